/*
 * Turns the FAQ response into a list of QuestionCategory objects for a Callback. The body must
 * parse and carry code 1 and a non-empty data array. An array item becomes a category only if it
 * has a categoryId, a categoryName and a non-empty questions array. Within a category, only pairs
 * whose question and answer are both non-empty are kept. A null body, a bad code or empty data
 * fails with -2, and exceptions fail with -3.
 */
package com.zeus.core.impl.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.support.faq.Question;
import com.zeus.core.impl.support.faq.QuestionCategory;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;

final class CommonQuestionCallback implements RequestCallback {

    final Callback callback;

    CommonQuestionCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (response == null) {
                if (callback != null) {
                    callback.onFailed(-2, "response is null.");
                }
                return;
            }
            LogUtils.d(LogTags.TAG, "[load common question response] " + response);
            JSONObject respObj = JSON.parseObject(response);
            int statusCode = respObj.getIntValue("code");
            String msg = respObj.getString("msg");
            if (statusCode != 1) {
                if (callback != null) {
                    callback.onFailed(-2, msg);
                }
                return;
            }

            JSONArray array = respObj.getJSONArray("data");
            // An empty array fails instead of producing an empty list.
            if (array == null || array.size() <= 0) {
                if (callback != null) {
                    callback.onFailed(-2, "data is null");
                }
                return;
            }

            List<QuestionCategory> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                String categoryId = object.getString("categoryId");
                String categoryName = object.getString("categoryName");
                JSONArray questions = object.getJSONArray("questions");
                // Invalid items are skipped without notice, so the list can end up empty. For
                // example, three items that all lack categoryName give onSuccess with zero
                // categories.
                if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(categoryName)) {
                    continue;
                }
                if (questions == null || questions.size() <= 0) {
                    continue;
                }
                // A category is added even if every one of its questions is then filtered out,
                // which leaves its questions list empty.
                QuestionCategory category = new QuestionCategory();
                category.categoryId = categoryId;
                category.categoryName = categoryName;
                List<Question> questionList = new ArrayList<>();
                category.questions = questionList;
                // Items missing either text are dropped one by one; the rest keep their server
                // order.
                for (int j = 0; j < questions.size(); j++) {
                    JSONObject item = questions.getJSONObject(j);
                    String question = item.getString("question");
                    String answer = item.getString("answer");
                    if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer)) {
                        continue;
                    }
                    Question que = new Question();
                    que.question = question;
                    que.answer = answer;
                    questionList.add(que);
                }
                list.add(category);
            }

            if (callback != null) {
                callback.onSuccess(list);
            }
        } catch (Exception e) {
            LogUtils.e(LogTags.TAG, "JSONException", e);
            if (callback != null) {
                callback.onFailed(-3, e.getMessage());
            }
        }
    }

    @Override
    public void onFailed(int errCode, String message) {
        if (callback != null) {
            callback.onFailed(errCode, message);
        }
    }
}
