package com.zeus.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.BuoyClient;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.example.MainActivity;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.signin.HuaweiSignInActivity;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.UserServiceAdapter;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {

    /** Shows the error dialog's message after the next init attempt fails (or succeeds). */
    private static String tips(Dialog dialog) {
        TextView view = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("zeus_huawei_error_dialog_tips_text", "id", dialog.getContext().getPackageName()));
        return view.getText().toString();
    }

    private static Dialog retry(Dialog dialog, int nextFailure) {
        JosAppsClient.setNextFailure(nextFailure);
        dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("zeus_huawei_error_dialog_exit", "id", dialog.getContext().getPackageName())).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void initFailsRetriesThenRunsPendingLoginAndFloatWindow() {
        UserServiceAdapter service = ZeusPlatform.getInstance().getUserService();
        // 初始化前的登录等待初始化
        service.login(new OnChannelLoginListener() {
            @Override
            public void onLoginSuccess(ChannelUserInfo info) {
            }

            @Override
            public void onLoginFailed(int code, String msg) {
            }
        });
        JosAppsClient.setNextFailure(7002);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(tips(dialog), tips(dialog).contains("请检查网络连接后再重试"));
        assertFalse(BuoyClient.isFloatWindowShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        dialog = retry(dialog, 907135003);
        assertTrue(dialog.isShowing());
        assertTrue(tips(dialog), tips(dialog).contains("升级华为HMS Core"));
        dialog = retry(dialog, 1);
        assertTrue(dialog.isShowing());
        assertTrue(tips(dialog), tips(dialog).contains("HMS Core是否安装"));

        // 重试成功：关闭对话框，执行等待的登录，显示浮标
        dialog = retry(dialog, 0);
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(HuaweiSignInActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(BuoyClient.isFloatWindowShowing());
        controller.pause();
        assertFalse(BuoyClient.isFloatWindowShowing());
        controller.resume();
        assertTrue(BuoyClient.isFloatWindowShowing());

        assertTrue(service.isSupportMethod("realNameCertification"));
        assertFalse(service.isSupportMethod("pay"));
        service.destroy();
        assertFalse(HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(new HuaweiOrderCacheModel()));
    }
}
