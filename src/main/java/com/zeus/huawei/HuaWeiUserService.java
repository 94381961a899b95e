/*
 * Adapts the channel user-service calls to the HuaWeiSDK singleton. init calls initSDK and opens
 * the order cache database, and onPrivacyPolicyAgree calls initHuaweiSDK. login and
 * realNameCertification hand their listeners straight to the SDK, destroy closes the database, and
 * isSupportMethod checks a fixed list of names.
 */
package com.zeus.huawei;

import android.content.Context;

import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.utils.StringUtils;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;
import com.zeus.user.impl.ifc.UserServiceAdapter;

public class HuaWeiUserService extends UserServiceAdapter implements PrivatePolicyCallback {
    /**
     * Names accepted by isSupportMethod, matched through StringUtils.contain against the requested
     * method name.
     */
    private String[] supportedMethods = {
            "login",
            "submitExtraData",
            "userAuth",
            "realNameCertification"};

    @Override
    public void init(Context context) {
        HuaWeiSDK.getInstance().initSDK();
        // The database manager keeps the first context it receives, and destroy releases the
        // database again.
        HuaweiDatabaseManager.getInstance().init(context);
    }

    @Override
    public void onPrivacyPolicyAgree() {
        HuaWeiSDK.getInstance().initHuaweiSDK();
    }

    @Override
    public void login(OnChannelLoginListener listener) {
        HuaWeiSDK.getInstance().login(listener);
    }

    @Override
    public void realNameCertification(OnChannelRealNameCertificationListener listener) {
        HuaWeiSDK.getInstance().realNameCertification(listener);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return StringUtils.contain(supportedMethods, method);
    }

    @Override
    public void destroy() {
        HuaweiDatabaseManager.getInstance().destroy();
    }
}
