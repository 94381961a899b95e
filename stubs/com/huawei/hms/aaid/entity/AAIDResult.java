// Stand-in for the HMS instance-id part: the AAID answered by HmsInstanceId.getAAID().
package com.huawei.hms.aaid.entity;

public class AAIDResult {
    private final String mId;

    public AAIDResult(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
