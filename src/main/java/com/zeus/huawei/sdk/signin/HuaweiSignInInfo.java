/*
 * Holds a signed-in player's identifiers, access token, display data and signature fields, filled
 * in by the receiver after a successful player lookup and handed to HuaweiSingInCallback. toString
 * prints every field, the access token included.
 */
package com.zeus.huawei.sdk.signin;

public class HuaweiSignInInfo {
    public String accessToken;
    public String unionId;
    public String openId;
    public String openIdSign;
    public String displayName;
    public String playerId;
    /**
     * Stored as text; the receiver converts the player's int level, so level 5 becomes "5".
     */
    public String playerLevel;
    public String sign;
    public String signTs;
    /**
     * The receiver sets both flags to true without any check of its own.
     */
    public boolean isRealNameCertification;
    public boolean isAdult;

    @Override
    public String toString() {
        return "HuaweiSignInInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", unionId='" + unionId + '\'' +
                ", openId='" + openId + '\'' +
                ", openIdSign='" + openIdSign + '\'' +
                ", displayName='" + displayName + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerLevel='" + playerLevel + '\'' +
                ", sign='" + sign + '\'' +
                ", signTs='" + signTs + '\'' +
                ", isRealNameCertification=" + isRealNameCertification +
                ", isAdult=" + isAdult +
                '}';
    }
}
