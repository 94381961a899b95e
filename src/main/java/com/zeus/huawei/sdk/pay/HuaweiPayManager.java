/*
 * Drives Huawei in-app purchases for the SDK. init registers a local-broadcast receiver, and pay
 * checks the order info and starts the pay activity. The outcome comes back through paySuccess,
 * payFailed or payCancel, each of which posts an HUAWEI_PAY_ACTION broadcast that the receiver
 * turns into a caller callback. paySuccess first records the result in the order cache, then
 * either verifies and reports at once (one publisher) or verifies and consumes the purchase
 * through the IAP client before reporting. isBillingSupported sets the shared area flag that pay
 * checks first, and payEvent reads the cached order for each analytics event.
 */
package com.zeus.huawei.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.support.api.client.Status;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;

import java.util.List;

/**
 * Desc：华为支付统一管理类
 */
public class HuaweiPayManager {
    private static final String TAG = HuaweiPayManager.class.getName();

    /**
     * Application context captured by init; it is the context used to register and unregister
     * sReceiver.
     */
    private static Context sContext = null;
    /**
     * Starts true and is only changed by the isEnvReady task in isBillingSupported: false on
     * status 60054, true again on a later success; while false every pay call fails at once with
     * code -1.
     */
    private static boolean sAreaSupport = true;
    private static final int LOGIN_CODE = 1010110;

    public static final int PRODUCT_TYPE_CONSUMABLE = 0; //消耗品
    public static final String HUAWEI_PAY_ACTION = "HUAWEI_PAY_ACTION"; //Desc:广播Action
    public static final String HUAWEI_PAY_EVENT = "HUAWEI_PAY_EVENT"; //Desc:广播事件
    public static final String HUAWEI_PAY_SUCCESS = "HUAWEI_PAY_SUCCESS"; //Desc:支付成功

    public static final String HUAWEI_PAY_MSG = "HUAWEI_PAY_MSG"; //Desc:Message
    public static final String HUAWEI_PAY_CODE = "HUAWEI_PAY_CODE"; //Desc:Code

    public static final String HUAWEI_PAY_FAILED = "HUAWEI_PAY_FAILED"; //Desc:支付失败
    public static final String HUAWEI_PAY_CANCEL = "HUAWEI_PAY_CANCEL"; //Desc:支付取消
    public static final String HUAWEI_PAY_ZEUS_ORDER_ID = "HUAWEI_PAY_ZEUS_ORDER_ID"; //Desc:ZEUSORDER
    public static final String HUAWEI_PAY_ORDER_ID = "HUAWEI_PAY_ORDER_ID"; //Desc:HUAWEIORDER

    public static final String HUAWEI_PAY_PURCHASE_TOKEN = "HUAWEI_PAY_PURCHASE_TOKEN"; //Desc:purchaseToken
    /**
     * One receiver shared by all pay calls; it keeps only the callback of the latest pay call, so
     * starting a second payment before the first result arrives replaces the first callback.
     */
    private static HuaweiPayReceiver sReceiver = null;

    public static void init(Activity activity) {
        sContext = activity.getApplicationContext();
        // The sReceiver null check makes repeated init calls register a single receiver, and a
        // null application context skips registration entirely.
        if (null != sContext && null == sReceiver) {
            sReceiver = new HuaweiPayReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HUAWEI_PAY_ACTION);
            LocalBroadcastManager.getInstance(sContext).registerReceiver(sReceiver, intentFilter);
            LogUtils.d(TAG, "[pay receiver register] ");
        }
    }

    public static void destroy() {
        if (null != sContext && null != sReceiver) {
            LocalBroadcastManager.getInstance(sContext).unregisterReceiver(sReceiver);
            LogUtils.d(TAG, "[pay receiver unregister] ");
        }
        // Cleared even when nothing was unregistered, so a following init always registers a fresh
        // receiver.
        sReceiver = null;
    }

    /**
     * The checks run in a fixed order and the first one that fails reports code -1 straight to the
     * callback, with no broadcast and no analytics event; only when all pass is the pay activity
     * started, and its outcome reaches the callback later through the receiver.
     */
    public static void pay(Activity activity, HuaweiPayInfo info, HuaweiPayCallback callback) {
        if (!sAreaSupport) {
            if (null != callback) {
                callback.onPayFailed(-1, "[pay failed] 当前地区不支持华为IAP");
            }
            return;
        }

        // The callback is handed to the receiver before any check, and only when init has already
        // created the receiver; without it, later success, failure or cancel broadcasts have no
        // listener.
        if (null != sReceiver) {
            sReceiver.setPayCallback(activity, info, callback);
        }

        if (null == activity) {
            if (null != callback) {
                callback.onPayFailed(-1, "[pay failed] activity is null");
            }
            return;
        }

        if (null == info) {
            if (null != callback) {
                callback.onPayFailed(-1, "[pay failed] pay info is null");
            }
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so either value fails this and the following
        // field checks.
        if (TextUtils.isEmpty(info.productId)) {
            if (null != callback) {
                callback.onPayFailed(-1, "[pay failed] productId is null");
            }
            return;
        }

        if (TextUtils.isEmpty(info.productName)) {
            if (null != callback) {
                callback.onPayFailed(-1, "[pay failed] productName is null");
            }
            return;
        }

        if (TextUtils.isEmpty(info.sdkChannel)) {
            if (null != callback) {
                callback.onPayFailed(-1, "[pay failed] sdkChannel is null");
            }
            return;
        }

        if (TextUtils.isEmpty(info.serviceCatalog)) {
            if (null != callback) {
                callback.onPayFailed(-1, "[pay failed] serviceCatalog is null");
            }
            return;
        }

        if (TextUtils.isEmpty(info.zeusOrderId)) {
            if (null != callback) {
                callback.onPayFailed(-1, "[pay failed] zeusOrderId is null");
            }
            return;
        }

        // Returns immediately; the pay result is delivered asynchronously by the started activity
        // through paySuccess, payFailed or payCancel.
        activity.startActivity(HuaweiIntentUtils.createPayIntent(activity, info));
    }

    /**
     * 调用isEnvReady接口，检查运行环境是否支持华为IAP
     *
     * @param activity activity
     */
    public static void isBillingSupported(Activity activity) {
        LogUtils.d(TAG, "[call isEnvReady] ");
        // The check is asynchronous: sAreaSupport only changes when the task completes, so a pay
        // call made before then still sees the previous value.
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {

                LogUtils.d(TAG, "[IsEnvReadyResult onSuccess] " + result.toString());
                sAreaSupport = true;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Exceptions that are not IapApiException leave sAreaSupport unchanged.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();

                    LogUtils.d(TAG, "[IsEnvReadyResult onFailure] " + returnCode);
                    // Status 60050 is logged but leaves sAreaSupport as it was; only 60054 blocks
                    // later pay calls.
                    if (status.getStatusCode() == 60050) {
                        //用户没有登录华为ID
                    } else if (status.getStatusCode() == 60054) { //Desc:当前地区不支持华为IAP
                        sAreaSupport = false;
                    }
                }
            }
        });
    }

    /**
     * Desc:支付取消
     */
    public static void payCancel(Context context,
                                 String zeusOrderId, int code, String msg) {
        LogUtils.i(TAG, "[payCancel]"
                + " context=" + context
                + ", zeusOrderId=" + zeusOrderId
                + ", code=" + code
                + ", msg=" + msg);

        // The detail string combines both values, e.g. code 2 and msg "x" give "code=2,msg=x"; the
        // event is only sent when zeusOrderId has a cached order row.
        payEvent("channel_pay_cancel", zeusOrderId, "code=" + code + ",msg=" + msg);

        // With a null context only the analytics event is recorded, no broadcast is sent and the
        // pay callback never fires.
        if (null != context) {
            Intent intent = new Intent();
            intent.setAction(HUAWEI_PAY_ACTION);
            intent.putExtra(HUAWEI_PAY_EVENT, HUAWEI_PAY_CANCEL);
            intent.putExtra(HUAWEI_PAY_ZEUS_ORDER_ID, zeusOrderId);
            intent.putExtra(HUAWEI_PAY_CODE, code);
            intent.putExtra(HUAWEI_PAY_MSG, msg);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Desc:支付失败
     */
    public static void payFailed(Context context,
                                 String zeusOrderId, int code, String msg) {
        LogUtils.i(TAG, "[payFailed]"
                + " context=" + context
                + ", zeusOrderId=" + zeusOrderId
                + ", code=" + code
                + ", msg=" + msg);

        // Failure events carry the same "code=..,msg=.." detail as cancel events, so the two
        // differ only by event name.
        payEvent("channel_pay_failed", zeusOrderId, "code=" + code + ",msg=" + msg);

        if (null != context) {
            Intent intent = new Intent();
            intent.setAction(HUAWEI_PAY_ACTION);
            intent.putExtra(HUAWEI_PAY_EVENT, HUAWEI_PAY_FAILED);
            intent.putExtra(HUAWEI_PAY_ZEUS_ORDER_ID, zeusOrderId);
            intent.putExtra(HUAWEI_PAY_CODE, code);
            intent.putExtra(HUAWEI_PAY_MSG, msg);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Desc:支付成功，返回数据
     */
    public static void paySuccess(Context context,
                                  String publicKey,
                                  String inAppPurchaseData,
                                  String inAppDataSignature,
                                  String orderId,
                                  String zeusOrderId,
                                  String purchaseToken) {
        LogUtils.d(TAG, "[paySuccess] " + context);
        LogUtils.d(TAG, "[paySuccess] " + publicKey);
        LogUtils.d(TAG, "[paySuccess] " + inAppPurchaseData);
        LogUtils.d(TAG, "[paySuccess] " + inAppDataSignature);
        LogUtils.d(TAG, "[paySuccess] " + orderId);
        LogUtils.d(TAG, "[paySuccess] " + zeusOrderId);
        LogUtils.d(TAG, "[paySuccess] " + purchaseToken);

        // Any missing value ends the method silently: no cache update, no analytics event and no
        // broadcast, so the pay callback is never invoked for this order.
        if (null == context
                || TextUtils.isEmpty(publicKey)
                || TextUtils.isEmpty(inAppPurchaseData)
                || TextUtils.isEmpty(inAppDataSignature)
                || TextUtils.isEmpty(orderId)
                || TextUtils.isEmpty(zeusOrderId)
                || TextUtils.isEmpty(purchaseToken)) {

            return;
        }

        //Desc:更新订单
        HuaweiOrderCacheModel cacheModel
                = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
        // The cache row is written before any signature check, so its stored state is SUCCESS
        // whatever the later verification or consume returns.
        if (null != cacheModel) {
            cacheModel.setChannelOrderId(orderId);
            cacheModel.setInAppPurchaseData(inAppPurchaseData);
            cacheModel.setInAppDataSignature(inAppDataSignature);
            cacheModel.setPurchaseState(PurchaseState.SUCCESS);
            HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(cacheModel);
        }

        // Sent after the cache update so payEvent, which reads the cached row, reports the new
        // channel order id.
        payEvent("channel_return_success", zeusOrderId, inAppPurchaseData);

        //Desc:指定发行商--不消耗
        if ("qixunxinyou".equals(ZeusSDK.getInstance().getGamePublisher())) {
            if (!CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature, publicKey)) {
                LogUtils.d(TAG, "[paySuccess verify signature failed] " + inAppPurchaseData);
                payFailed(context, zeusOrderId, -3, "[paySuccess verify signature failed] " + inAppPurchaseData);
                return;
            }
            Intent intent = new Intent();
            intent.setAction(HUAWEI_PAY_ACTION);
            intent.putExtra(HUAWEI_PAY_EVENT, HUAWEI_PAY_SUCCESS);
            intent.putExtra(HUAWEI_PAY_ZEUS_ORDER_ID, zeusOrderId);
            intent.putExtra(HUAWEI_PAY_ORDER_ID, orderId);
            intent.putExtra(HUAWEI_PAY_PURCHASE_TOKEN, purchaseToken);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }

        //Desc:消耗
        consumeInAppPurchase(context, publicKey, inAppPurchaseData, inAppDataSignature,
                zeusOrderId, orderId, purchaseToken);
    }

    /**
     * Wraps consumePurchase with analytics events. Success broadcasts the same success intent as
     * the non-consume path. Any failure, including signature failure (-3) and IAP errors (-1, -2)
     * from consumePurchase, goes through payFailed with that code, so both a consume-failed and a
     * pay-failed event are recorded.
     */
    private static void consumeInAppPurchase(Context context,
                                             String publicKey,
                                             String inAppPurchaseData,
                                             String inAppDataSignature,
                                             String zeusOrderId,
                                             String orderId,
                                             String purchaseToken) {
        payEvent("channel_pay_consume", zeusOrderId, inAppPurchaseData);

        consumePurchase(context, publicKey, inAppPurchaseData, inAppDataSignature, new OnConsumePurchaseCallback() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                payEvent("channel_pay_consume_success", zeusOrderId, inAppPurchaseData);

                //Desc:消耗成功
                Intent intent = new Intent();
                intent.setAction(HUAWEI_PAY_ACTION);
                intent.putExtra(HUAWEI_PAY_EVENT, HUAWEI_PAY_SUCCESS);
                intent.putExtra(HUAWEI_PAY_ZEUS_ORDER_ID, zeusOrderId);
                intent.putExtra(HUAWEI_PAY_ORDER_ID, orderId);
                intent.putExtra(HUAWEI_PAY_PURCHASE_TOKEN, purchaseToken);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onFailed(int returnCode, String msg) {
                payEvent("channel_pay_consume_failed", zeusOrderId, inAppPurchaseData);
                payFailed(context, zeusOrderId, returnCode, msg);
            }
        });
    }

    /**
     * 查询用户在应用内已拥有的消耗型商品
     *
     * @param callback OnGetPurchaseCallback
     */
    public static void getPurchase(Context context, final OnGetPurchaseCallback callback) {
        // Result codes: -1 when either list is null or empty, -2 when the result is null or its
        // returnCode is not 0, -3 for an IapApiException and -4 for any other exception; on
        // success both lists are passed on as the IAP client returned them.
        LogUtils.d(TAG, "[call getPurchase] ");

        // Obtain the IAP  client
        IapClient iapClient = Iap.getIapClient(context);

        //Obtain OwnedPurchasesReq for consumable products
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Limits the query to consumable products (price type 0).
        req.setPriceType(PRODUCT_TYPE_CONSUMABLE);

        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {

                // 判断returnCode, 0代表查询成功
                if (null != result && result.getReturnCode() == 0) {
                    LogUtils.i(TAG, "[getPurchases success] " + result);
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignatureList = result.getInAppSignature();

                    LogUtils.i(TAG, "[getPurchases success] inAppPurchaseDataList=" + inAppPurchaseDataList);
                    LogUtils.i(TAG, "[getPurchases success] inAppSignatureList=" + inAppSignatureList);

                    // Both lists must be non-empty; if either one is empty, nothing is passed on,
                    // even when the other holds data.
                    if (null != inAppPurchaseDataList && inAppPurchaseDataList.size() > 0
                            && null != inAppSignatureList && inAppSignatureList.size() > 0) {

                        if (null != callback) {
                            callback.onGetPurchase(inAppPurchaseDataList, inAppSignatureList);
                        }
                    } else {
                        LogUtils.d(TAG, "[getPurchases list is null] " + result);
                        if (null != callback) {
                            callback.onFailed(-1, "[getPurchases list is null] " + result);
                        }
                    }
                } else {
                    LogUtils.d(TAG, "[getPurchases failed] " + result);
                    if (null != callback) {
                        callback.onFailed(-2, "[getPurchases failed] " + result);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    LogUtils.d(TAG, "[getPurchases onFailure] returnCode=" + returnCode);
                    if (null != callback) {
                        callback.onFailed(-3, "[getPurchases onFailure] returnCode=" + returnCode);
                    }
                } else {
                    LogUtils.d(TAG, "[getPurchases onFailure] " + e.getMessage());
                    if (null != callback) {
                        callback.onFailed(-4, "[getPurchases onFailure] " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 校验签名后，消耗已购买的消耗型商品
     *
     * @param publicKey                 公钥
     * @param inAppPurchaseData         InAppPurchaseData
     * @param inAppPurchaseSign         InAppPurchaseDataSign
     * @param onConsumePurchaseCallback OnConsumePurchaseCallback
     */
    public static void consumePurchase(final Context context,
                                       String publicKey,
                                       String inAppPurchaseData,
                                       String inAppPurchaseSign,
                                       final OnConsumePurchaseCallback onConsumePurchaseCallback) {
        // The signature is checked locally before any request; a failed check reports -3 and never
        // reaches the IAP client.
        LogUtils.i(TAG, "[call consumePurchase] ");
        // Obtain the IAP  client
        IapClient iapClient = Iap.getIapClient(context);

        if (CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseSign, publicKey)) {
            LogUtils.i(TAG, "[consumePurchase signature verify success] ");

            // The consume request is keyed only by the purchase token parsed out of
            // inAppPurchaseData.
            Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(
                    createConsumePurchaseReq(inAppPurchaseData));

            task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                @Override
                public void onSuccess(ConsumeOwnedPurchaseResult result) {
                    LogUtils.i(TAG, "[consumePurchase success] " + result.getConsumePurchaseData());
                    if (onConsumePurchaseCallback != null) {
                        onConsumePurchaseCallback.onSuccess(result);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The raw exception message is shown to the user as a toast before the failure
                    // is reported to the callback.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    if (e instanceof IapApiException) {
                        IapApiException apiException = (IapApiException) e;
                        int returnCode = apiException.getStatusCode();
                        LogUtils.d(TAG, "[consumePurchase onFailure] returnCode=" + returnCode);
                        if (null != onConsumePurchaseCallback) {
                            // The IAP return code appears only inside the message; the callback
                            // code is always -1 for IAP errors and -2 for other exceptions.
                            onConsumePurchaseCallback.onFailed(-1, "[consumePurchase onFailure] returnCode=" + returnCode);
                        }
                    } else {
                        LogUtils.d(TAG, "[consumePurchase onFailure] " + e.getMessage());
                        if (null != onConsumePurchaseCallback) {
                            onConsumePurchaseCallback.onFailed(-2, "[consumePurchase onFailure] " + e.getMessage());
                        }
                    }
                }
            });
        } else {
            LogUtils.d(TAG, "[consumePurchase verify signature failed] " + inAppPurchaseData);
            if (null != onConsumePurchaseCallback) {
                onConsumePurchaseCallback.onFailed(-3, "[consumePurchase verify signature failed] " + inAppPurchaseData);
            }
        }
    }

    /**
     * Parses the purchase data JSON to read its purchase token; if parsing throws, the stack trace
     * is printed and the request carries an empty token instead of failing here.
     */
    public static ConsumeOwnedPurchaseReq createConsumePurchaseReq(String inAppPurchaseData) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        req.setPurchaseToken(purchaseToken);
        return req;
    }

    /**
     * Receives the owned-purchase query result from getPurchase: the data and signature lists on
     * success, or a negative code and message.
     */
    public interface OnGetPurchaseCallback {
        void onGetPurchase(List<String> inAppPurchaseDataList, List<String> inAppSignatureList);

        void onFailed(int code, String msg);
    }

    /**
     * Receives the consume outcome from consumePurchase; onFailed codes are -1 or -2 for request
     * errors and -3 for a failed signature check.
     */
    public interface OnConsumePurchaseCallback {
        void onSuccess(ConsumeOwnedPurchaseResult result);

        void onFailed(int code, String msg);
    }

    /**
     * Only logs its arguments; it takes no part in reporting a pay result, which reaches callers
     * through the broadcasts.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "[onActivityResult]"
                + " requestCode=" + requestCode
                + ",resultCode=" + resultCode
                + ",data=" + data);
    }

    /**
     * Desc:埋点
     *
     * @param eventName 事件名
     * @param detail    详情
     */
    public static void payEvent(String eventName, String zeusOrderId, String detail) {
        // Builds the event entirely from the cached order row, adding only the event name and the
        // detail. With an empty event name or no cached row for zeusOrderId, nothing is sent. The
        // platform is always "huawei".
        HuaweiOrderCacheModel cacheModel
                = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
        if (!TextUtils.isEmpty(eventName) && null != cacheModel) {
            PayEvent payEvent = new PayEvent();
            payEvent.setPayPlatform("huawei");
            payEvent.setPayEvent(eventName);
            payEvent.setPayScene(cacheModel.getPayScene());
            payEvent.setProductCategory(cacheModel.getProductCategory());
            payEvent.setZeusOrderId(cacheModel.getZeusOrderId());
            payEvent.setGameOrderId(cacheModel.getGameOrderId());
            payEvent.setChannelOrderId(cacheModel.getChannelOrderId());
            payEvent.setProductId(cacheModel.getProductId());
            payEvent.setProductName(cacheModel.getProductName());
            payEvent.setProductDesc(cacheModel.getProductDesc());
            payEvent.setPrice(cacheModel.getPrice());
            // The stored developer payload is sent here as-is, while the receiver unwraps a
            // JSON-wrapped payload before giving it to the caller.
            payEvent.setExtraMessage(cacheModel.getDeveloperPayload());
            payEvent.setDetail(detail);
            ChannelPayAnalytics.analytics(payEvent);
        }
    }
}
