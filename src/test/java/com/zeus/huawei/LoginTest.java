/*
 * Follows a full sign-in on the page, then two silent logins. The first login fills the channel
 * user info and its JSON extra from the account intent, and answers real-name requests made before
 * and after it. A second login with the same account asks no account sign-in. After another
 * account is set directly through AccountAuthManager, the next login returns that user without
 * accessToken and shows the update dialog once AppUpdateClient reports a newer version.
 */
package com.zeus.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.zeus.huawei.sdk.signin.HuaweiSignInActivity;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends HuaweiFlow {

    @Test
    public void signInPageThenSilentLoginsAndRealName() throws Exception {
        startGame();
        // Asked before any login, this request is held and answered only after login, so events
        // stays empty here.
        realName();
        assertTrue(events.isEmpty());

        HuaweiSignInActivity page = login();
        signIn(page, account("open-a", "Alice", "token-a"));
        assertTrue(page.isFinishing());
        ChannelUserInfo a = users.get(0);
        assertEquals("huawei", a.getChannelName());
        assertEquals("Alice", a.getChannelUserName());
        JSONObject extra = new JSONObject(a.getChannelExtraInfo());
        assertEquals("v2", extra.getString("ver"));
        assertEquals("Alice", extra.getString("nickName"));
        // playerId in the extra equals the channel user id.
        assertEquals(a.getChannelUserId(), extra.getString("playerId"));
        assertEquals("1", extra.getString("playerLevel"));
        // ts and gameAuthSign are only checked to be non-empty.
        assertFalse(extra.getString("ts").isEmpty() || extra.getString("gameAuthSign").isEmpty());
        assertEquals("token-a", extra.getString("accessToken"));
        assertEquals("u-open-a", extra.getString("unionId"));
        assertEquals("open-a", extra.getString("openId"));
        // 登录前的实名请求在登录后回答；登录后直接回答
        realName();
        // Two answers: one for the held request and one for the request made just now.
        assertEquals("[age 18, age 18]", events.toString());
        // 没有新版本：不弹更新
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 再次登录静默通过，同一用户
        page = login();
        // The page opened but asked no account sign-in, so the login went through silently.
        assertNull(signInPage(page));
        assertEquals(a.getChannelUserId(), users.get(1).getChannelUserId());

        // 换成另一个账号（无accessToken），并有新版本
        AccountAuthManager.parseAuthResultFromIntent(account("open-b", "Bob", null));
        // Sets version 2 as the latest for the update check. The account parsed just above is the
        // one the next silent login sees.
        AppUpdateClient.setLatestVersion(2, false);
        // Bob arrives through the silent path as the third recorded user.
        login();
        ChannelUserInfo b = users.get(2);
        assertNotEquals(a.getChannelUserId(), b.getChannelUserId());
        assertEquals("Bob", b.getChannelUserName());
        assertFalse(new JSONObject(b.getChannelExtraInfo()).has("accessToken"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Unchanged, since no real-name request was made after the second one.
        assertEquals("[age 18, age 18]", events.toString());
    }
}
