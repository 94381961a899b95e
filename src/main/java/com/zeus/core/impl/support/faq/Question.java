/*
 * One FAQ entry: a question text and its answer.
 */
package com.zeus.core.impl.support.faq;

/**
 * 常见问题：问题与回答。
 */
public class Question {

    public String question;

    public String answer;
}
