/*
 * Passes the action button click to the dialog's listener when one is set and leaves the dialog
 * open; with no listener the click does nothing.
 */
package com.zeus.core.impl.comment.dialog;

import android.view.View;

/**
 * 评论按钮：通知监听，弹窗保持打开。
 */
final class ActionClickListener implements View.OnClickListener {

    private final CommentDialog dialog;

    ActionClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onActionClick();
        }
    }
}
