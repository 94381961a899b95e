// Stand-in for the HMS update part: the version an update offers and whether it is compulsory.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private final int mVersionCode;
    private final int mIsCompulsoryUpdate;

    public ApkUpgradeInfo(int versionCode, int isCompulsoryUpdate) {
        mVersionCode = versionCode;
        mIsCompulsoryUpdate = isCompulsoryUpdate;
    }

    public int getIsCompulsoryUpdate_() {
        return mIsCompulsoryUpdate;
    }

    @Override
    public String toString() {
        return "新版本：" + mVersionCode;
    }
}
