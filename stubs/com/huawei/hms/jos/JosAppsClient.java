// Stand-in for the HMS game-service part: init succeeds unless a test has set the status code the
// next init fails with.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class JosAppsClient {
    private static int sNextFailure;

    /** Test hook: the status code the next init fails with (0: it succeeds). */
    public static void setNextFailure(int statusCode) {
        sNextFailure = statusCode;
    }

    public Task<Void> init(AppParams params) {
        int code = sNextFailure;
        sNextFailure = 0;
        return new Task<>(null, code == 0 ? null : new ApiException(code, "init failed"));
    }
}
