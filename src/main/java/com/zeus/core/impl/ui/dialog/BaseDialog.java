/*
 * Dialog base with no title bar and a transparent window background, so subclasses draw their own
 * frame. It keeps the context and the landscape flag for sizing.
 */
package com.zeus.core.impl.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * SDK对话框基类：无标题、透明背景，子类自己设置窗口大小
 */
public class BaseDialog extends Dialog {

    protected Context mContext;
    protected boolean mLandscape;

    public BaseDialog(Context context, boolean landscape) {
        super(context);
        mContext = context;
        mLandscape = landscape;
        // Must run before any content is set, which is why it sits in the constructor ahead of
        // subclass code.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
