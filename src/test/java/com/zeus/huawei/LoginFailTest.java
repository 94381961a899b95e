/*
 * Checks a failed sign-in after the game activity was destroyed and recreated in the same process.
 * Status 2012 from the account page shows a login dialog on the page, whose button closes it
 * without telling the game anything. Another status finishes the page, fails the pending real-name
 * request and shows a login-failed dialog on the game. That dialog's button opens a new sign-in
 * page, which then succeeds.
 */
package com.zeus.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.huawei.hms.support.account.AccountAuthManager;
import com.zeus.huawei.sdk.signin.HuaweiSignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFailTest extends HuaweiFlow {

    @Test
    public void failedSignInOffersRetry() {
        startGame();
        // the game activity is created again in the same process: logins still get their result
        gameController.destroy();
        startGame();
        realName();
        HuaweiSignInActivity page = login();
        // 2012：登录页上弹登录对话框，按钮重新登录（又打开登录页）
        signIn(page, new Intent().putExtra(AccountAuthManager.EXTRA_STATUS_CODE, 2012));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog shows, the page has asked no new account sign-in; this call also
        // empties the page's queue.
        assertNull(signInPage(page));
        view(dialog, "zeus_huawei_login_btn").performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Neither listener has been called yet: no user, no failure, no real-name answer.
        assertTrue(users.isEmpty() && events.isEmpty());

        // 其他状态：登录失败，游戏页弹登录失败对话框，待实名的请求失败；按钮再次登录
        signIn(page, new Intent().putExtra(AccountAuthManager.EXTRA_STATUS_CODE, 5));
        // Status 5 is not 2012 here, so the page finishes instead of offering its dialog.
        assertTrue(page.isFinishing());
        // Only the real-name request reports a failure; the login listener's onLoginFailed is not
        // called.
        assertEquals("[real name failed]", events.toString());
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("华为账号登录失败，请重新登录~", view(dialog, "zeus_huawei_login_tips_text").getText().toString());
        view(dialog, "zeus_huawei_login_btn").performClick();
        // The button starts login again from the game activity, so openPage finds a fresh sign-in
        // page.
        page = openPage();
        assertNotNull(page);
        signIn(page, account("open-c", "Carol", "token-c"));
        // Carol is at index 0 because no login succeeded before.
        assertEquals("Carol", users.get(0).getChannelUserName());
    }
}
