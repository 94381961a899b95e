/*
 * Passes the gift button click to the dialog's listener when one is set; the dialog is not
 * dismissed, so repeated clicks each reach the listener.
 */
package com.zeus.core.impl.comment.dialog;

import android.view.View;

/**
 * 礼物按钮：通知监听，弹窗保持打开。
 */
final class GiftClickListener implements View.OnClickListener {

    private final CommentDialog dialog;

    GiftClickListener(CommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onGiftClick();
        }
    }
}
