/*
 * Click callbacks for the comment dialog's gift, action and close buttons.
 */
package com.zeus.core.impl.module.comment;

/**
 * 评论弹窗的点击回调。
 */
public interface CommentListener {

    void onGiftClick();

    void onActionClick();

    void onCloseClick();
}
