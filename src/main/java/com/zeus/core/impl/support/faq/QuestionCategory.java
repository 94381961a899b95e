/*
 * A named FAQ category with its questions, as delivered to the common-questions request's
 * callback.
 */
package com.zeus.core.impl.support.faq;

import java.util.List;

/**
 * 常见问题分类。
 */
public class QuestionCategory {

    public String categoryId;

    public String categoryName;

    public List<Question> questions;
}
