// Stand-in for the HMS account part: a signed-in account.
package com.huawei.hms.support.account.result;

/**
 * Unlike the real class, this stub has no email, avatar, ID token or authorization code.
 */
public class AuthAccount {
    private final String mOpenId;
    private final String mUnionId;
    private final String mDisplayName;
    private final String mAccessToken;

    public AuthAccount(String openId, String unionId, String displayName, String accessToken) {
        mOpenId = openId;
        mUnionId = unionId;
        mDisplayName = displayName;
        mAccessToken = accessToken;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getUnionId() {
        return mUnionId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public String toString() {
        return "AuthAccount{openId=" + mOpenId + ", displayName=" + mDisplayName + "}";
    }
}
