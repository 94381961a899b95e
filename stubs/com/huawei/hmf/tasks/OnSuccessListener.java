// Stand-in for the HMS tasks part: called with the result of a task that succeeded.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
