// Stand-in for the HMS in-app purchase part: a failed purchase call, with its status.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    private final Status mStatus;

    public IapApiException(Status status, String message) {
        super(status.getStatusCode(), message);
        mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }
}
