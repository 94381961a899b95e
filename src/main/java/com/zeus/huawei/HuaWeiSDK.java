/*
 * Connects the Zeus platform's channel login, real-name and payment interfaces to Huawei's HMS SDK
 * through HMSAgent, using a single lazily created instance. initSDK reads the channel parameters
 * and registers a lifecycle listener whose onCreate starts HMS init once the privacy policy is
 * agreed. The init callback sets mInit and replays any login that arrived too early. login,
 * realNameCertification and pay each keep one pending listener, and their result callbacks notify
 * it and then clear it. Each payment is written to a local order cache before HMS is called, and
 * reportOrderComplete later matches that cached purchase against HMS's owned purchases and
 * consumes it.
 */
package com.zeus.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.HMSAgent;
import com.zeus.huawei.sdk.HuaweiInitCallback;
import com.zeus.huawei.sdk.pay.HuaweiPayCallback;
import com.zeus.huawei.sdk.pay.HuaweiPayInfo;
import com.zeus.huawei.sdk.pay.HuaweiPayManager;
import com.zeus.huawei.sdk.pay.HuaweiPayResult;
import com.zeus.huawei.sdk.pay.HuaweiQueryOrderInfoCallback;
import com.zeus.huawei.sdk.pay.PurchaseState;
import com.zeus.huawei.sdk.signin.HuaweiSignInDialog;
import com.zeus.huawei.sdk.signin.HuaweiSignInInfo;
import com.zeus.huawei.sdk.signin.HuaweiSingInCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.OnQueryPayOrderInfoListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.ChannelLoginAnalytics;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Huawei SDK 接口
 * <p>
 * 此类为华为SDK聚合接口类，功能列表
 * - 初始化SDK
 * - SDK登录
 * - SDK支付
 * - 实名认证
 * </p>
 */
public class HuaWeiSDK {

    private static final String TAG = HuaWeiSDK.class.getName();

    // 华为渠道标识
    public static final String PAY_PLATFORM = "huawei";

    /**
     * Process-wide instance created on the first getInstance call; LOCK serialises that creation.
     */
    private static HuaWeiSDK sInstance;
    private static final Object LOCK = new Object();

    /**
     * Created once in the constructor and reused for every login attempt, whereas mConnectHandler
     * is replaced each time initHuaweiSDK actually starts HMS.
     */
    private HuaweiLoginHandler mLoginHandler;
    private HuaweiConnectHandler mConnectHandler;
    /**
     * Only one pending listener of each kind is held; a later non-null listener replaces the
     * stored one, and whichever is stored when the HMS result arrives is the one notified.
     */
    private OnChannelLoginListener mLoginListener;
    private OnChannelRealNameCertificationListener mOnChannelRealNameCertificationListener;
    private OnChannelPayListener mOnPayListener;
    /**
     * 支付公钥
     */
    private String mPublicKey;
    /**
     * Both come from parseSDKParams: mPMS is copied into every HuaweiPayInfo and mAnalytics is
     * passed to HMSAgent.init.
     */
    private boolean mPMS;
    private boolean mAnalytics;
    /**
     * 登录调用中
     */
    private boolean mLogining = false;
    /**
     * 待SDK初始化后直接登录
     */
    private boolean mToLogin;
    /**
     * 待登录后直接实名
     */
    private boolean mToRealName;
    /**
     * Set as soon as HMSAgent.init is requested, before any callback. mInit, by contrast, turns
     * true only in onInitSuccess.
     */
    private boolean mInitHuaweiSDK;
    /**
     * SDK初始化
     */
    private boolean mInit = false;
    /**
     * 是否登录
     */
    private boolean mLogin;
    /**
     * 生命周期resume
     */
    private boolean mOnResume;

    private HuaWeiSDK() {
        mLoginHandler = new HuaweiLoginHandler();
    }

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static HuaWeiSDK getInstance() {
        if (null == sInstance) {
            synchronized (LOCK) {
                if (null == sInstance) {
                    sInstance = new HuaWeiSDK();
                }
            }
        }
        return sInstance;
    }

    public String getPayPlatform() {
        return PAY_PLATFORM;
    }

    /**
     * 初始化SDK
     */
    public void initSDK() {
        LogUtils.i(TAG, "[huawei pay plugin init] v4.0.7");

        // 移除权限
        ZeusSDK.getInstance().removePermission("android.permission.WRITE_EXTERNAL_STORAGE");
        // Both permission removals run before any HMS work, and before parseSDKParams fills the
        // fields that initHuaweiSDK and realPay read.
        ZeusSDK.getInstance().removePermission("android.permission.READ_PHONE_STATE");

        // 解析参数
        parseSDKParams();

        DebugLogManager.log(LogType.PAY_PLAT, LogResult.UNKNOWN, getPayPlatform() + "正在初始化...");

        // 添加生命周期监控
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {

            // HMS is initialised here only when the privacy policy is already agreed; otherwise
            // nothing starts, and the public initHuaweiSDK can be called later to begin it.
            @Override
            public void onCreate(Activity activity) {
                if (ZeusSDK.getInstance().isAgreePrivacyPolicy()) {
                    initHuaweiSDK();
                }
            }

            // mOnResume tracks the foreground state. The resume and pause calls reach HMSAgent
            // only when the platform currently has an activity.
            @Override
            public void onResume() {
                mOnResume = true;
                Activity activity = ZeusPlatform.getInstance().getActivity();
                if (null != activity) {
                    HMSAgent.onResume(activity);
                }
            }

            @Override
            public void onPause() {
                mOnResume = false;
                Activity activity = ZeusPlatform.getInstance().getActivity();
                if (null != activity) {
                    HMSAgent.onPause(activity);
                }
            }

            // Forwarded with whatever activity the platform returns, so HMS can handle results of
            // screens it launched, such as sign-in or payment.
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                HMSAgent.onActivityResult(ZeusPlatform.getInstance().getActivity(), requestCode, resultCode, data);
            }

            @Override
            public void onDestroy() {
                HMSAgent.destroy();
                // A game activity created later, in the same process, initialises HMS again.
                mInitHuaweiSDK = false;
            }
        });

    }

    /**
     * 解析SDK参数
     */
    private void parseSDKParams() {
        // Missing keys are whatever ParamsUtils returns. mPublicKey is later used both for
        // payments and for queries and consumption.
        mPublicKey = ParamsUtils.getString("HuaWei_PublicKey");
        mPMS = ParamsUtils.getBoolean("HuaWei_PMS");
        mAnalytics = ParamsUtils.getBoolean("HuaWei_Analytics");
    }

    /**
     * 初始化华为SDK
     */
    public void initHuaweiSDK() {
        // The flag makes repeated onCreate calls harmless. If no activity is available, the flag
        // stays false, so a later call can still start init.
        if (!mInitHuaweiSDK) {
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (null != activity) {
                // The flag is set before HMSAgent.init so that a second call made while the first
                // init is pending does not start another one.
                mInitHuaweiSDK = true;
                mConnectHandler = new HuaweiConnectHandler();
                HMSAgent.init(activity, mConnectHandler, mAnalytics);
            }
        }
    }

    /**
     * 用户登录
     *
     * @param loginListener 登录回调通知
     */
    public void login(OnChannelLoginListener loginListener) {
        LogUtils.d(TAG, "[login] " + loginListener);
        // A null argument keeps the previously stored listener; the retry dialog and the init
        // replay rely on this by passing mLoginListener back in.
        if (loginListener != null) {
            mLoginListener = loginListener;
        }

        // Before onInitSuccess has run, the request is only remembered in mToLogin, and the
        // connect handler calls login again once init succeeds.
        if (!mInit) {
            mToLogin = true;
            return;
        }

        // Only one HMS sign-in is in flight at a time. A second call returns here, but its
        // listener has already replaced the stored one, so the running sign-in reports to the
        // newer caller.
        if (mLogining) {
            LogUtils.d(TAG, "[logining...] ");
            return;
        }

        mLogining = true;

        // Records the start of the channel login with an empty user id, before HMS is contacted.
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUserId("");
        loginEvent.setEvent("channel_login_start");
        ChannelLoginAnalytics.loginAnalytics(loginEvent);

        // 平台登录
        loginHuawei();
    }

    /**
     * 调用渠道SDK登录
     */
    private void loginHuawei() {
        LogUtils.d(TAG, "[login huawei sdk] ");
        // Without an activity, the in-flight flag is cleared so that a later login can try again;
        // the listener gets no callback in this case.
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (null != activity) {
            HMSAgent.Game.login(activity, mLoginHandler);
        } else {
            mLogining = false;
        }
    }

    /**
     * @param loginResult 登录成功游戏回调数据
     */
    private void handleAuthSuccess(HuaweiSignInInfo loginResult) {

        // Builds the extra info handed to the game. Any exception while building it is reported as
        // login failure 301.
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put("ver", "v2");
            extraJson.put("nickName", loginResult.displayName);
            // The game-sign fields are added only when playerId, signTs and sign are all
            // non-empty, so a partial set leaves out all four keys.
            if (!TextUtils.isEmpty(loginResult.playerId) && !TextUtils.isEmpty(loginResult.signTs) && !TextUtils.isEmpty(loginResult.sign)) {
                extraJson.put("ts", loginResult.signTs);
                extraJson.put("playerId", loginResult.playerId);
                extraJson.put("playerLevel", loginResult.playerLevel);
                extraJson.put("gameAuthSign", loginResult.sign);
            }

            // The token fields need both accessToken and openId. unionId is added alongside them
            // even when it is empty.
            if (!TextUtils.isEmpty(loginResult.accessToken) && !TextUtils.isEmpty(loginResult.openId)) {
                extraJson.put("accessToken", loginResult.accessToken);
                extraJson.put("unionId", loginResult.unionId);
                extraJson.put("openId", loginResult.openId);
            }

            if (null != mLoginListener) {
                ChannelUserInfo userInfo = new ChannelUserInfo();
                userInfo.setChannelName(PAY_PLATFORM);
                // Prefers playerId and falls back to openId: with playerId "" and openId "o1", the
                // channel user id becomes "o1".
                userInfo.setChannelUserId(!TextUtils.isEmpty(loginResult.playerId) ? loginResult.playerId : loginResult.openId);
                userInfo.setChannelUserName(loginResult.displayName);
                userInfo.setChannelExtraInfo(extraJson.toString());
                mLoginListener.onLoginSuccess(userInfo);
                // Clearing the listener after success means a repeated HMS success callback does
                // not notify the game twice.
                mLoginListener = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
            if (mLoginListener != null) {
                mLoginListener.onLoginFailed(301, "login failed");
                mLoginListener = null;
            }
        }
    }

    /**
     * 华为登录回调
     */
    private class HuaweiLoginHandler implements HuaweiSingInCallback {

        /**
         * The steps run in this order: clear the in-flight flag, mark the user as logged in,
         * record real-name status, run any deferred real-name request, notify the game, then check
         * billing support and updates.
         */
        @Override
        public void onSignInSuccess(HuaweiSignInInfo loginResult) {
            LogUtils.d(TAG, "[onSignInSuccess] " + loginResult);

            mLogining = false;
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setUserId("");
            loginEvent.setEvent("channel_login_return_success");
            ChannelLoginAnalytics.loginAnalytics(loginEvent);

            mLogin = true;
            mToLogin = false;

            // 已实名
            if (loginResult.isRealNameCertification) {
                // Certification is only ever set to true here, never reset on a sign-in that is
                // not certified.
                ZeusSDK.getInstance().setRealNameCertification(true);
            }

            if (loginResult.isRealNameCertification && loginResult.isAdult) {
                // The age is set to 18 only when the account is both certified and adult.
                ZeusSDK.getInstance().setPlayerAge(18);
            }

            // 确定要实名认证
            if (mToRealName) {
                // mLogin is already true at this point, so the deferred request goes through
                // realNameCertification's logged-in branch, and its listener is notified before
                // the login listener.
                mToRealName = false;
                realNameCertification(mOnChannelRealNameCertificationListener);
            }

            handleAuthSuccess(loginResult);

            // Billing support and update checks run only after a successful sign-in and only when
            // an activity exists.
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (null != activity) {
                HuaweiPayManager.isBillingSupported(activity);
                HMSAgent.checkUpdate(activity);
            }
        }

        /**
         * The login listener is not cleared here, so the dialog's retry calls login with the same
         * listener, which gets a result only when a later sign-in ends.
         */
        @Override
        public void onSignInFailed(int errCode, String msg) {
            LogUtils.e(TAG, "[onSignInFailed] code=" + errCode + ",msg=" + msg);

            // mLogining is cleared first so that the retry from the dialog is not rejected as a
            // login already in progress.
            mLogining = false;
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setUserId("");
            loginEvent.setEvent("channel_login_return_failed");
            loginEvent.setDetail("code=" + errCode + ",msg=" + msg);
            ChannelLoginAnalytics.loginAnalytics(loginEvent);

            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (null != activity) {
                new HuaweiSignInDialog(activity)
                        .setTipsText("华为账号登录失败，请重新登录~")
                        .setOnLoginListener(new HuaweiSignInDialog.OnLoginListener() {
                            @Override
                            public void onLogin() {
                                login(mLoginListener);
                            }
                        }).show();
            }

            // 待登录后实名
            if (mToRealName) {
                // A real-name request waiting for login fails together with the sign-in, and its
                // listener is dropped afterwards.
                mToRealName = false;
                if (null != mOnChannelRealNameCertificationListener) {
                    mOnChannelRealNameCertificationListener.onCertificationFailed();
                    mOnChannelRealNameCertificationListener = null;
                }
            }
        }
    }

    /**
     * 华为初始化回调
     */
    private class HuaweiConnectHandler implements HuaweiInitCallback {

        /**
         * This is the only place that sets mInit. A login that was requested before init is
         * replayed here with the stored listener.
         */
        @Override
        public void onInitSuccess() {
            LogUtils.d(TAG, "[HuaweiConnectHandler onInitSuccess] ");
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.OK, getPayPlatform() + "初始化成功");
            mInit = true;

            // 待登录
            if (mToLogin) {
                mToLogin = false;
                login(mLoginListener);
            }
        }

        /**
         * Only logs; it neither sets mInit nor replays a deferred login.
         */
        @Override
        public void onConnected() {
            LogUtils.d(TAG, "[HuaweiConnectHandler onConnected] ");
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.OK, getPayPlatform() + "初始化成功");
        }

        @Override
        public void onConnectedFailed(int errCode, String msg) {
            LogUtils.e(TAG, "[HuaweiConnectHandler onConnectedFailed] code=" + errCode + " ,msg=" + msg);
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.ERROR, getPayPlatform() + "初始化失败！code=" + errCode + " ,msg=" + msg);
            // Setting mToLogin means that a later onInitSuccess starts a login even if no login
            // was requested.
            mToLogin = true;
            // For 6003, the main-thread toast asks the player to check the APK signature against
            // the SHA256 fingerprint configured on Huawei's console.
            if (errCode == 6003) {
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("华为初始化失败，请检查apk签名和华为后台SHA256证书指纹是否正确!");
                    }
                });
            } else if (errCode == 6) {
                // For 6, login is called at once. If mInit is still false, that call only sets
                // mToLogin again and returns.
                login(mLoginListener);
            }
        }
    }

    /**
     * 实名认证
     *
     * @param listener 实名回调通知
     */
    public void realNameCertification(OnChannelRealNameCertificationListener listener) {
        // Before login, the listener is stored and the request deferred until sign-in ends; a
        // second early call replaces the stored listener.
        LogUtils.d(TAG, "[toRealNameCertification] ");

        if (!mLogin) {
            mOnChannelRealNameCertificationListener = listener;
            mToRealName = true;
            return;
        }

        // After login, a certified account reports the stored player age; otherwise the listener
        // is still told success, with age 18.
        if (ZeusSDK.getInstance().isRealNameCertification()) {
            if (listener != null) {
                listener.onCertificationSuccess(ZeusSDK.getInstance().getPlayerAge());
            }
        } else {
            if (listener != null) {
                listener.onCertificationSuccess(18);
            }
        }
    }

    /**
     * 调用官方SDK支付
     *
     * @param payInfo   支付信息
     * @param listener  支付回调
     */
    public void pay(PayInfo payInfo, OnChannelPayListener listener) {
        // A null listener keeps any earlier stored pay listener, which then receives this order's
        // result.
        if (listener != null) {
            mOnPayListener = listener;
        }
        realPay(payInfo);
    }

    /**
     * 正式调用官方SDK支付
     *
     * @param payInfo    支付信息
     */
    private void realPay(final PayInfo payInfo) {

        try {
            // The price is turned into a two-decimal amount string: 600 becomes "6.00" and 1
            // becomes "0.01".
            int price = payInfo.getPayParams().getPrice();

            HuaweiPayInfo huaweiPayInfo = new HuaweiPayInfo();
            huaweiPayInfo.productId = payInfo.getPayParams().getProductId();
            huaweiPayInfo.productName = payInfo.getPayParams().getProductName();
            huaweiPayInfo.amount = new DecimalFormat("0.00").format(price / 100.0f);

            // 透传参数
            String developerPayload = payInfo.getPayParams().getDeveloperPayload();
            // A null payload becomes "" so that the key is still present in the wrapped JSON.
            if (TextUtils.isEmpty(developerPayload)) {
                developerPayload = "";
            }

            // The payload sent to HMS is a JSON object that wraps the game's payload and the Zeus
            // order id, so both come back with the purchase.
            JSONObject extraJson = new JSONObject();
            extraJson.put("developerPayload", developerPayload);
            extraJson.put("zeusOrderId", payInfo.getZeusOrderId());

            huaweiPayInfo.developerPayload = extraJson.toString();

            // 华为支付扩展
            huaweiPayInfo.sdkChannel = "3";
            huaweiPayInfo.serviceCatalog = "X6";
            huaweiPayInfo.zeusOrderId = payInfo.getZeusOrderId();
            huaweiPayInfo.publicKey = mPublicKey;
            huaweiPayInfo.pms = mPMS;

            // The cache row is written with state PAY_ORDER and an empty channel order id before
            // HMS is invoked, so reportOrderComplete can later find it by Zeus order id; it stores
            // the wrapped payload.
            HuaweiOrderCacheModel orderCacheModel = new HuaweiOrderCacheModel();
            orderCacheModel.setPayScene(payInfo.getPayParams().getPayScene());
            orderCacheModel.setProductCategory(payInfo.getPayParams().getProductCategory());
            orderCacheModel.setGameOrderId(payInfo.getPayParams().getOrderId());
            orderCacheModel.setZeusOrderId(payInfo.getZeusOrderId());
            orderCacheModel.setChannelOrderId("");
            orderCacheModel.setProductId(payInfo.getPayParams().getProductId());
            orderCacheModel.setProductName(payInfo.getPayParams().getProductName());
            orderCacheModel.setProductDesc(payInfo.getPayParams().getProductDesc());
            orderCacheModel.setPrice(price);
            orderCacheModel.setDeveloperPayload(huaweiPayInfo.developerPayload);
            orderCacheModel.setPurchaseState(PurchaseState.PAY_ORDER);
            HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(orderCacheModel);

            // 调用系统购买方法，发起支付
            Activity activity = ZeusPlatform.getInstance().getActivity();
            // Each order gets its own callback holding its PayInfo, which supplies fallback values
            // when HMS returns empty fields.
            PayCallback callback = new PayCallback(payInfo);
            HMSAgent.Game.pay(activity, huaweiPayInfo, callback);
        } catch (Exception e) {
            // Exceptions here, including one thrown by HMSAgent.Game.pay, are reported with the
            // same code 12003 that HMS failures use.
            LogUtils.e(TAG, "Exception", e);
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, "pay failed.exception:" + e.getMessage());
                mOnPayListener = null;
            }
        }
    }

    /**
     * 华为支付回调
     */
    private class PayCallback implements HuaweiPayCallback {
        private PayInfo mPayInfo;

        PayCallback(PayInfo payInfo) {
            mPayInfo = payInfo;
        }

        /**
         * Each field comes from payResult when it is non-empty, or positive for price, and
         * otherwise from PayInfo. For example, gameOrderId "" with a PayInfo order id "G7" gives
         * "G7". The payload fallback is the game's own payload, not the wrapped JSON.
         */
        @Override
        public void onPaySuccess(HuaweiPayResult payResult) {

            String orderId = "";
            if (null != payResult && !TextUtils.isEmpty(payResult.gameOrderId)) {
                orderId = payResult.gameOrderId;
            } else if (null != mPayInfo) {
                orderId = mPayInfo.getPayParams().getOrderId();
            }

            String zeusOrderId = "";
            if (null != payResult && !TextUtils.isEmpty(payResult.zeusOrderId)) {
                zeusOrderId = payResult.zeusOrderId;
            } else if (null != mPayInfo) {
                zeusOrderId = mPayInfo.getZeusOrderId();
            }

            String channelOrderId = "";
            if (null != payResult && !TextUtils.isEmpty(payResult.huaweiOrderId)) {
                channelOrderId = payResult.huaweiOrderId;
            } else if (null != mPayInfo) {
                channelOrderId = mPayInfo.getChannelOrderId();
            }

            int price = 0;
            if (null != payResult && payResult.price > 0) {
                price = payResult.price;
            } else if (null != mPayInfo) {
                price = mPayInfo.getPayParams().getPrice();
            }

            String productId = "";
            if (null != payResult && !TextUtils.isEmpty(payResult.productId)) {
                productId = payResult.productId;
            } else if (null != mPayInfo) {
                productId = mPayInfo.getPayParams().getProductId();
            }

            String productName = "";
            if (null != payResult && !TextUtils.isEmpty(payResult.productName)) {
                productName = payResult.productName;
            } else if (null != mPayInfo) {
                productName = mPayInfo.getPayParams().getProductName();
            }

            String developerPayload = "";
            if (null != payResult && !TextUtils.isEmpty(payResult.developerPayload)) {
                developerPayload = payResult.developerPayload;
            } else if (null != mPayInfo) {
                developerPayload = mPayInfo.getPayParams().getDeveloperPayload();
            }

            // The purchase token has no PayInfo fallback, so it stays "" only when payResult
            // itself is null.
            String purchaseToken = "";
            if (null != payResult) {
                purchaseToken = payResult.purchaseToken;
            }

            if (mOnPayListener != null) {
                ChannelPayResult channelPayResult = new ChannelPayResult();
                channelPayResult.setOrderId(orderId);
                channelPayResult.setZeusOrderId(zeusOrderId);
                channelPayResult.setChannelOrderId(channelOrderId);
                channelPayResult.setPrice(price);
                channelPayResult.setProductId(productId);
                channelPayResult.setProductName(productName);
                channelPayResult.setDeveloperPayload(developerPayload);
                // Extra info is a fastjson string carrying purchaseToken and productId.
                com.alibaba.fastjson.JSONObject extraObj = new com.alibaba.fastjson.JSONObject();
                extraObj.put("purchaseToken", purchaseToken);
                extraObj.put("productId", productId);
                channelPayResult.setExtraInfo(extraObj.toJSONString());
                mOnPayListener.onPaySuccess(channelPayResult);
                mOnPayListener = null;
            }
        }

        @Override
        public void onPayCancel() {
            if (mOnPayListener != null) {
                mOnPayListener.onPayCancel();
                mOnPayListener = null;
            }
        }

        /**
         * The HMS code is folded into the message, while the listener always receives code 12003.
         */
        @Override
        public void onPayFailed(int failCode, String msg) {
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, "code=" + failCode + ",msg=" + msg);
                mOnPayListener = null;
            }
        }
    }

    /**
     * 查询所有没发货订单
     *
     * @param listener 查询回调通知
     */
    public void queryPayOrderInfo(OnQueryPayOrderInfoListener listener) {
        // Uses the application context and the configured public key. Each success callback wraps
        // one HMS order in a one-element list, and a failure is reported as 12001 with the HMS
        // message.
        HMSAgent.Game.queryPayOrderInfo(ZeusSDK.getInstance().getContext(), this.mPublicKey, new HuaweiQueryOrderInfoCallback() {

            @Override
            public void onQueryOrderSuccess(HuaweiPayResult queryOrderResult) {
                if (listener != null) {
                    List<ChannelPayResult> list = new ArrayList<>();
                    ChannelPayResult payResult = new ChannelPayResult();
                    // queryOrderResult is read without a null check, and fields are copied as-is,
                    // with none of the fallbacks used in onPaySuccess.
                    payResult.setOrderId(queryOrderResult.gameOrderId);
                    payResult.setZeusOrderId(queryOrderResult.zeusOrderId);
                    payResult.setChannelOrderId(queryOrderResult.huaweiOrderId);
                    payResult.setPrice(queryOrderResult.price);
                    payResult.setProductId(queryOrderResult.productId);
                    payResult.setProductName(queryOrderResult.productName);
                    payResult.setDeveloperPayload(queryOrderResult.developerPayload);
                    com.alibaba.fastjson.JSONObject extraObj = new com.alibaba.fastjson.JSONObject();
                    extraObj.put("purchaseToken", queryOrderResult.purchaseToken);
                    extraObj.put("productId", queryOrderResult.productId);
                    payResult.setExtraInfo(extraObj.toJSONString());
                    list.add(payResult);

                    listener.onQuerySuccess(list);
                }
            }

            @Override
            public void onQueryOrderFailed(int errorCode, String msg) {
                if (listener != null) {
                    listener.onQueryFailed(12001, msg);
                }
            }
        });
    }

    /**
     * 订单完成后消耗对应的华为购买记录
     *
     * @param payOrderInfo 支付订单信息
     * @param needReward 需要奖励
     */
    public void reportOrderComplete(PayOrderInfo payOrderInfo, boolean needReward) {
        // Returns silently without a context or order. needReward has no effect on what follows.
        final Context context = ZeusSDK.getInstance().getContext();
        if (null == payOrderInfo || context == null) {
            return;
        }

        final String zeusOrderId = payOrderInfo.getZeusOrderId();
        // The cache row is looked up by Zeus order id, then by Huawei order id, then by product
        // id; the first one found is used.
        HuaweiOrderCacheModel orderCacheModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
        if (null == orderCacheModel) {
            orderCacheModel = HuaweiDatabaseManager.getInstance().queryOrderCacheModelByHuaweiOrderId(payOrderInfo.getChannelOrderId());
        }

        if (null == orderCacheModel) {
            orderCacheModel = HuaweiDatabaseManager.getInstance().queryOrderCacheModelByProductId(payOrderInfo.getProductId());
        }

        LogUtils.d(TAG, "[reportOrderComplete] HuaweiOrderCacheModel=" + orderCacheModel);

        if (null != orderCacheModel) {
            final String inAppPurchaseData = orderCacheModel.getInAppPurchaseData();
            final String inAppDataSignature = orderCacheModel.getInAppDataSignature();
            // Consumption happens only when HMS currently owns a purchase whose data and signature
            // both exactly match the cached pair.
            HuaweiPayManager.getPurchase(context, new HuaweiPayManager.OnGetPurchaseCallback() {

                @Override
                public void onGetPurchase(List<String> purchases, List<String> signatures) {
                    boolean getPurchase = false;
                    if (null != purchases && purchases.size() > 0 && null != signatures && signatures.size() > 0) {
                        // The signatures list is read at the same index as purchases, so the two
                        // lists are treated as parallel.
                        for (int i = 0; i < purchases.size(); i++) {
                            String purchaseData = purchases.get(i);
                            String signature = signatures.get(i);
                            if (!TextUtils.isEmpty(purchaseData) && !TextUtils.isEmpty(signature)) {
                                if (purchaseData.equals(inAppPurchaseData) && signature.equals(inAppDataSignature)) {
                                    getPurchase = true;
                                    break;
                                }
                            }
                        }
                    }

                    // 找到与缓存订单一致的购买记录后进行消耗
                    if (getPurchase) {
                        // Analytics events mark the consume attempt and its outcome; a consume
                        // failure is only recorded as an event.
                        HuaweiPayManager.payEvent("channel_pay_consume", zeusOrderId, inAppPurchaseData);
                        HuaweiPayManager.consumePurchase(context, mPublicKey, inAppPurchaseData, inAppDataSignature, new HuaweiPayManager.OnConsumePurchaseCallback() {

                            @Override
                            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                                HuaweiPayManager.payEvent("channel_pay_consume_success", zeusOrderId, inAppPurchaseData);
                            }

                            @Override
                            public void onFailed(int errorCode, String msg) {
                                HuaweiPayManager.payEvent("channel_pay_consume_failed", zeusOrderId, inAppPurchaseData);
                            }
                        });
                    }
                }

                // A failed owned-purchase query ends the report with nothing consumed and no event
                // recorded.
                @Override
                public void onFailed(int errorCode, String msg) {

                }
            });
        }
    }

}
