/*
 * Kinds of text checked for sensitive words: a nickname, a chat message or a comment.
 */
package com.zeus.core.api.base;

/**
 * 敏感词检查的文本类型。
 */
public enum ContentType {
    NICKNAME,
    CHAT,
    COMMENT
}
