// Stand-in for the HMS game-service part: answers the player of the signed-in account, or fails
// when no account has signed in.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class PlayersClient {

    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        if (account == null) {
            return new Task<>(null, new ApiException(-1, "not signed in"));
        }
        return new Task<>(new Player(account, System.currentTimeMillis()), null);
    }
}
