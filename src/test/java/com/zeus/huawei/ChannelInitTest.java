/*
 * Drives the channel's start when its first initialisation fails. A login asked before init waits,
 * each failure code shows its own tip in an error dialog, and tapping the dialog's button retries
 * init with the next failure code set on JosAppsClient. Once a retry succeeds, the dialog closes,
 * the waiting login opens the sign-in page and the float window follows the game activity's pause
 * and resume. The test ends by checking which user-service methods are supported and that, after
 * destroy, an order-cache insert returns false.
 */
package com.zeus.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.example.MainActivity;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest extends HuaweiFlow {

    /** Taps retry on the init error dialog, the next init failing with the given code (0: none). */
    private static Dialog retry(Dialog dialog, int nextFailure) {
        // The failure code is set before the click because the click starts the next init attempt.
        // Idle then runs that attempt, so the latest dialog reflects its outcome and the caller
        // checks whether it is showing.
        JosAppsClient.setNextFailure(nextFailure);
        // The retry button is the view with id zeus_huawei_error_dialog_exit, looked up by name
        // through view.
        view(dialog, "zeus_huawei_error_dialog_exit").performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String tips(Dialog dialog) {
        return view(dialog, "zeus_huawei_error_dialog_tips_text").getText().toString();
    }

    @Test
    public void initFailsRetriesThenRunsPendingLoginAndFloatWindow() {
        // 初始化前的登录等待初始化
        askLogin();
        // 上次启动已同意隐私协议：Activity创建时初始化，且只初始化一次
        ZeusSDK.getInstance().setAgreePrivacyPolicy(true);
        // This must be set before setup, because init runs while the activity is created once
        // privacy was agreed.
        JosAppsClient.setNextFailure(7002);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Assigned to the inherited field so openPage can read the activities this game started.
        game = controller.get();
        idle();
        // initSDK移除的两个权限不再申请
        assertEquals("[android.permission.INTERNET, android.permission.ACCESS_NETWORK_STATE]",
                Arrays.toString(shadowOf(game).getLastRequestedPermission().requestedPermissions));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(tips(dialog), tips(dialog).contains("请检查网络连接后再重试"));
        assertFalse(BuoyClient.isFloatWindowShowing());
        // While init has not succeeded, the waiting login has started no sign-in page.
        assertNull(openPage());

        // Each code gives a different tip with the dialog still showing: 7002 the network check,
        // 907135003 the HMS Core upgrade, 1 the HMS Core install check.
        dialog = retry(dialog, 907135003);
        assertTrue(dialog.isShowing());
        assertTrue(tips(dialog), tips(dialog).contains("升级华为HMS Core"));
        dialog = retry(dialog, 1);
        assertTrue(dialog.isShowing());
        assertTrue(tips(dialog), tips(dialog).contains("HMS Core是否安装"));

        // 重试成功：关闭对话框，执行等待的登录，显示浮标
        dialog = retry(dialog, 0);
        // Code 0 lets the next init succeed, which closes the dialog and runs the login queued by
        // askLogin.
        assertFalse(dialog.isShowing());
        assertNotNull(openPage());
        assertTrue(BuoyClient.isFloatWindowShowing());
        // Pause hides the float window and resume shows it again, so it tracks the activity.
        controller.pause();
        assertFalse(BuoyClient.isFloatWindowShowing());
        controller.resume();
        assertTrue(BuoyClient.isFloatWindowShowing());

        service = ZeusPlatform.getInstance().getUserService();
        assertTrue(service.isSupportMethod("realNameCertification"));
        assertFalse(service.isSupportMethod("pay"));
        // After destroy, inserting an empty order model returns false.
        service.destroy();
        assertFalse(HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(new HuaweiOrderCacheModel()));
    }
}
