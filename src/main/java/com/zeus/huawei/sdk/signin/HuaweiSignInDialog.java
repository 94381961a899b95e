/*
 * Shows a prompt with a tip text and one button that closes the dialog and then calls an
 * OnLoginListener. The layout and view ids are looked up by name at runtime, so the app must
 * provide resources named zeus_huawei_login_dialog, zeus_huawei_login_tips_text and
 * zeus_huawei_login_btn. The window is centred and set to wrap content in the constructor, and its
 * width is then replaced in onContentChanged.
 */
package com.zeus.huawei.sdk.signin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.impl.ui.dialog.BaseDialog;

public class HuaweiSignInDialog extends BaseDialog {
    private TextView mTipsView;
    private String mTipsText;
    private OnLoginListener mLoginListener;

    public HuaweiSignInDialog(Context context) {
        // Height and gravity set here stay in force, but the wrap-content width is overwritten
        // once the content view is set.
        super(context, false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                mContext.getResources().getIdentifier("zeus_huawei_login_dialog", "layout", mContext.getPackageName()), null, false);
        setContentView(dialogView);

        mTipsView = findViewById(
                mContext.getResources().getIdentifier("zeus_huawei_login_tips_text", "id", mContext.getPackageName())
        );
        // Tip text only takes effect if setTipsText was called before the first show(), since
        // onCreate runs then; a null or empty text keeps the layout's own text.
        if (!TextUtils.isEmpty(mTipsText))
            mTipsView.setText(mTipsText);

        TextView loginBtn = findViewById(
                mContext.getResources().getIdentifier("zeus_huawei_login_btn", "id", mContext.getPackageName())
        );
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after the dialog is closed and only if one was set; without
                // one the button just closes the dialog.
                HuaweiSignInDialog.this.dismiss();
                HuaweiSignInDialog.this.cancel();
                if (mLoginListener != null) {
                    mLoginListener.onLogin();
                }
            }
        });
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Landscape width is 70% of the screen height. For example, a height of 1080 px gives
            // 756 px. Portrait uses 70% of the width, so 720 px gives 504 px.
            if (mLandscape) {
                params.width = (int) (
                        mContext.getResources().getDisplayMetrics().heightPixels * 0.7);
            } else {
                params.width = (int) (
                        mContext.getResources().getDisplayMetrics().widthPixels * 0.7);
            }
            window.setAttributes(params);
        }
    }

    /**
     * Returns this so the listener and tip text can be chained before show(), as the sign-in
     * activity does.
     */
    public HuaweiSignInDialog setOnLoginListener(OnLoginListener listener) {
        this.mLoginListener = listener;
        return this;
    }

    public HuaweiSignInDialog setTipsText(String tipsText) {
        this.mTipsText = tipsText;
        return this;
    }

    public interface OnLoginListener {
        void onLogin();
    }

}
