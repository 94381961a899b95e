// Stand-in for the HMS game-service part: init always succeeds.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

public class JosAppsClient {

    public Task<Void> init(AppParams params) {
        return new Task<>(null, null);
    }
}
