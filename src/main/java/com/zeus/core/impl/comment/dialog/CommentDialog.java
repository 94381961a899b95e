/*
 * Builds a comment prompt dialog whose layout and three clickable views are looked up by resource
 * name at runtime, then sizes its window once the content is set. onCreate inflates the layout and
 * attaches the gift, action and close views to listener objects that each receive this dialog.
 * onContentChanged, which Android calls when setContentView replaces the content, widens the
 * window according to the orientation flag given to the constructor. setListener stores the
 * listener in a package-visible field and returns the dialog, so it can be chained after
 * construction.
 */
package com.zeus.core.impl.comment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zeus.core.impl.module.comment.CommentListener;
import com.zeus.core.impl.ui.dialog.BaseDialog;

public class CommentDialog extends BaseDialog {

    /**
     * Package-visible, and null until setListener is called.
     */
    CommentListener listener;

    /**
     * Defaults to portrait sizing.
     */
    public CommentDialog(Context context) {
        this(context, false);
    }

    public CommentDialog(Context context, boolean landscape) {
        super(context, landscape);
    }

    public CommentDialog setListener(CommentListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Landscape width comes from the screen height: 80% of heightPixels, truncated, then
            // times 3/2 in integer math, so a 1080-pixel-high screen gives 864 * 3 / 2 = 1296.
            // Portrait uses 90% of the width, so a 1080-wide screen gives 972.
            if (mLandscape) {
                lp.width = (int) (0.8d * mContext.getResources().getDisplayMetrics().heightPixels) * 3 / 2;
            } else {
                lp.width = (int) (0.9d * mContext.getResources().getDisplayMetrics().widthPixels);
            }
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names resolve against the host package, and getIdentifier returns 0 when a name is
        // absent. The layout's root must be a LinearLayout, or the cast throws.
        int layoutID = mContext.getResources().getIdentifier("zeus_dialog_comment", "layout", mContext.getPackageName());
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(layoutID, null, false);
        setContentView(layout);

        layout.findViewById(mContext.getResources().getIdentifier("zeus_dialog_comment_gift", "id", mContext.getPackageName())).setOnClickListener(new GiftClickListener(this));
        layout.findViewById(mContext.getResources().getIdentifier("zeus_dialog_comment_action", "id", mContext.getPackageName())).setOnClickListener(new ActionClickListener(this));
        layout.findViewById(mContext.getResources().getIdentifier("zeus_dialog_comment_close", "id", mContext.getPackageName())).setOnClickListener(new CloseClickListener(this));
    }
}
