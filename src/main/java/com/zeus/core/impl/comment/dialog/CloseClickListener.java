/*
 * Dismisses the dialog before notifying, so it closes even with no listener set, and onCloseClick
 * runs only after dismissal.
 */
package com.zeus.core.impl.comment.dialog;

import android.view.View;

/**
 * 关闭按钮：关闭弹窗并通知监听。
 */
final class CloseClickListener implements View.OnClickListener {

    private final CommentDialog dialog;

    CloseClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onCloseClick();
        }
    }
}
