// Stand-in for the HMS game-service part: the player of a signed-in account. The player id is
// derived from the open id; the signs are digests of the ids and the sign time (no key involved).
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player {
    private final AuthAccount mAccount;
    private final String mPlayerId;
    private final String mSignTs;

    public Player(AuthAccount account, long signTs) {
        mAccount = account;
        mPlayerId = digest("player:" + account.getOpenId());
        mSignTs = String.valueOf(signTs);
    }

    private static String digest(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public String getAccessToken() {
        return mAccount.getAccessToken();
    }

    public String getUnionId() {
        return mAccount.getUnionId();
    }

    public String getOpenId() {
        return mAccount.getOpenId();
    }

    public String getOpenIdSign() {
        return digest(mAccount.getOpenId() + mSignTs);
    }

    public String getDisplayName() {
        return mAccount.getDisplayName();
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    // 新玩家从1级开始
    public int getLevel() {
        return 1;
    }

    public String getPlayerSign() {
        return digest(mPlayerId + mSignTs);
    }

    public String getSignTs() {
        return mSignTs;
    }

    @Override
    public String toString() {
        return "Player{playerId=" + mPlayerId + ", displayName=" + mAccount.getDisplayName() + "}";
    }
}
