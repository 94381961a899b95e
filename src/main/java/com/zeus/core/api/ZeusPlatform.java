/*
 * Facade the game calls. init(Application) starts the core SDK, Huawei services, the user service
 * and the ad plug-in, and registers for activity lifecycle callbacks. init(Activity) records the
 * game activity, requests the manifest permissions and replays stored privacy consent. Agreement
 * is saved and then pushed to both plug-ins, after which OAID is initialized. Lifecycle events
 * reach ActivityLifecycleManager only for the recorded activity, whose reference is cleared on
 * destroy. init(Application) must come first, because consent notification reads the SDK context
 * and the plug-in fields it sets.
 */
package com.zeus.core.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.ads.huawei.HuaweiAd;
import com.zeus.ads.huawei.HuaweiAdProxyApplication;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.base.SpecialPrivatePolicyCallback;
import com.zeus.core.impl.location.CityCodeHelper;
import com.zeus.core.impl.oaid.OaidHelper;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.huawei.HuaWeiUserService;
import com.zeus.huawei.sdk.HMSAgent;
import com.zeus.user.impl.ifc.UserServiceAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏接入入口：启动SDK、同意隐私协议、转发onActivityResult
 */
public class ZeusPlatform {

    private static final ZeusPlatform sInstance = new ZeusPlatform();

    private Activity mActivity;
    private UserServiceAdapter mUserService;
    private IAdPluginAdapter mAdPlugin;

    public static ZeusPlatform getInstance() {
        return sInstance;
    }

    /**
     * 在 Application.onCreate 中调用
     */
    public void init(Application application) {
        // Stores the application and reads the permissions it requests; init(Activity) asks for
        // these later.
        ZeusSDK.getInstance().init(application);
        HMSAgent.setApplication(application);
        new HuaweiAdProxyApplication().onProxyCreate(application);
        mUserService = new HuaWeiUserService();
        mUserService.init(application);
        mAdPlugin = new HuaweiAd();
        Map<String, String> config = new HashMap<>();
        config.put("adAppId", ParamsUtils.getString("adAppId"));
        // The plug-in receives only adAppId, read from ParamsUtils.
        mAdPlugin.init(application, config);
        // Without this, resume, pause and destroy of the game activity would never reach
        // ActivityLifecycleManager; create and activity results are forwarded by hand instead.
        application.registerActivityLifecycleCallbacks(new GameActivityCallbacks());
        CityCodeHelper.refreshLocation();
    }

    /**
     * 在游戏Activity的 onCreate 中调用
     */
    public void init(Activity activity) {
        mActivity = activity;
        List<String> permissions = ZeusSDK.getInstance().getPermissions();
        // Runtime permission requests need API 23 or above; below that, or with an empty list,
        // nothing is requested. Plug-ins may already have trimmed the list through
        // removePermission.
        if (Build.VERSION.SDK_INT >= 23 && !permissions.isEmpty()) {
            activity.requestPermissions(permissions.toArray(new String[0]), 0);
        }
        // Dispatched by hand because the registered lifecycle callbacks leave onActivityCreated
        // empty.
        ActivityLifecycleManager.getInstance().onCreate(activity);
        // Agreement stored at an earlier start: the plug-ins hear it again here.
        if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
            notifyPrivacyPolicyAgree();
        }
    }

    /**
     * 用户同意隐私协议（保存在本地）
     */
    public void agreePrivacyPolicy() {
        // Saved before notifying, so that after a restart init(Activity) finds the flag and
        // replays the agreement.
        ZeusSDK.getInstance().setAgreePrivacyPolicy(true);
        notifyPrivacyPolicyAgree();
    }

    /**
     * The game must forward this from its activity, because the registered lifecycle callbacks do
     * not receive activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 当前游戏Activity，未创建或已销毁时为null
     */
    public Activity getActivity() {
        return mActivity;
    }

    public UserServiceAdapter getUserService() {
        return mUserService;
    }

    public IAdPluginAdapter getAdPlugin() {
        return mAdPlugin;
    }

    private void notifyPrivacyPolicyAgree() {
        // Each plug-in gets at most one call: SpecialPrivatePolicyCallback wins when both
        // interfaces are implemented, and a null plug-in fails instanceof and is skipped.
        // mActivity may be null if agreement comes before init(Activity).
        for (Object plugin : new Object[]{mUserService, mAdPlugin}) {
            if (plugin instanceof SpecialPrivatePolicyCallback) {
                ((SpecialPrivatePolicyCallback) plugin).onPrivacyPolicyAgree(mActivity);
            } else if (plugin instanceof PrivatePolicyCallback) {
                ((PrivatePolicyCallback) plugin).onPrivacyPolicyAgree();
            }
        }
        // Runs after the plug-ins have heard the agreement, on every notification, including the
        // replay in init(Activity).
        OaidHelper.init(ZeusSDK.getInstance().getContext());
    }

    /**
     * 把游戏Activity的 resume/pause/destroy 转给 ActivityLifecycleManager
     */
    private class GameActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only the activity passed to init(Activity) counts; resume events of any other
            // activity are ignored.
            if (activity == mActivity) {
                ActivityLifecycleManager.getInstance().onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == mActivity) {
                ActivityLifecycleManager.getInstance().onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) {
                ActivityLifecycleManager.getInstance().onDestroy();
                // Cleared so that getActivity returns null, and a later agreement passes null to
                // SpecialPrivatePolicyCallback.
                mActivity = null;
            }
        }
    }
}
