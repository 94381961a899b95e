// Stand-in for the HMS tasks part: a task that completes once, on the main looper, with a result or
// an exception, and calls the listeners added before or after it completed.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<T>> mSuccessListeners = new ArrayList<>();
    private final List<OnFailureListener> mFailureListeners = new ArrayList<>();
    private boolean mComplete;
    private T mResult;
    private Exception mException;

    /**
     * Completes on the main looper: with the exception when it is not null, else with the result.
     */
    public Task(final T result, final Exception exception) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (Task.this) {
                    mResult = result;
                    mException = exception;
                    mComplete = true;
                }
                deliver();
            }
        });
    }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        mSuccessListeners.add(listener);
        postIfComplete();
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        mFailureListeners.add(listener);
        postIfComplete();
        return this;
    }

    // 已完成后再添加的监听，同样在主线程回调
    private void postIfComplete() {
        if (mComplete) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }
    }

    private void deliver() {
        List<OnSuccessListener<T>> successListeners;
        List<OnFailureListener> failureListeners;
        synchronized (this) {
            successListeners = new ArrayList<>(mSuccessListeners);
            failureListeners = new ArrayList<>(mFailureListeners);
            mSuccessListeners.clear();
            mFailureListeners.clear();
        }
        if (mException == null) {
            for (OnSuccessListener<T> listener : successListeners) {
                listener.onSuccess(mResult);
            }
        } else {
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(mException);
            }
        }
    }
}
