/*
 * Runs one in-app purchase through the Huawei IAP client and reports the outcome through
 * HuaweiPayManager. onCreate reads the pay info from the launching intent and picks one of two
 * paths. The catalog (pms) path first checks the product with obtainProductInfo and then calls
 * createPurchaseIntent. The other path calls createPurchaseIntentWithPrice directly. Both hand
 * their task to pay(), which launches the payment screen from the returned Status.
 * onActivityResult records the result in the order cache database, checks the signature with the
 * public key, and reports success, cancel or failure. Each success, cancel or failure report is
 * followed by finish().
 */
package com.zeus.huawei.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.HuaweiBaseActivity;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One instance serves one order. The fields are set in onCreate and read again later by the
 * asynchronous listeners and by onActivityResult.
 */
public class HuaweiPayActivity extends HuaweiBaseActivity {

    private static final String TAG = HuaweiPayActivity.class.getName();

    /**
     * Request code for the payment screen started from pay(). onActivityResult matches it to parse
     * the purchase result.
     */
    private static final int HUAWEI_PAY_REQUEST_CODE = 110011;
    /**
     * Request code for the resolution started when the purchase intent fails with 60050 or 60055.
     * A returnCode of 0 coming back under it resends the stored request.
     */
    private static final int HUAWEI_PAY_CONTINUE = 100100;

    /**
     * zeus订单号
     */
    private String mZeusOrderId;

    /**
     * 支付公钥
     */
    private String mPublicKey;

    /**
     * Set only on the priced path. Its being non-null tells onActivityResult which request to
     * resend and which product id to match.
     */
    private PurchaseIntentWithPriceReq mReq;

    /**
     * Set only on the catalog path. onCreate sets at most one of mReq and mPMSReq.
     */
    private PurchaseIntentReq mPMSReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while parsing the intent or building a request fails the order with -2.
        // mZeusOrderId is still null if parsing itself threw.
        try {
            HuaweiPayInfo payInfo = HuaweiIntentUtils.parsePayInfo(getIntent());
            // Kept in fields because the listeners and onActivityResult report against this order
            // and verify with this key long after onCreate returns.
            mZeusOrderId = payInfo.zeusOrderId;
            mPublicKey = payInfo.publicKey;
            String developerPayload = payInfo.developerPayload;
            LogUtils.d(TAG, "[onCreate] zeusOrderId=" + mZeusOrderId);
            LogUtils.d(TAG, "[onCreate] developerPayload=" + developerPayload);
            // 调用华为支付
            if (payInfo.pms) {
                mPMSReq = new PurchaseIntentReq();
                mPMSReq.setProductId(payInfo.productId);
                mPMSReq.setPriceType(payInfo.priceType);
                // TextUtils.isEmpty is true for null as well, so a missing payload is never passed
                // through as null.
                mPMSReq.setDeveloperPayload(TextUtils.isEmpty(developerPayload) ? "" : developerPayload);
                obtainProductInfo(mPMSReq, payInfo.publicKey);
            } else {
                mReq = new PurchaseIntentWithPriceReq();
                mReq.setPriceType(payInfo.priceType);
                mReq.setProductId(payInfo.productId);
                mReq.setProductName(payInfo.productName);
                mReq.setAmount(payInfo.amount);
                mReq.setCountry(payInfo.country);
                mReq.setCurrency(payInfo.currency);
                mReq.setSdkChannel(payInfo.sdkChannel);
                mReq.setServiceCatalog(payInfo.serviceCatalog);
                mReq.setDeveloperPayload(TextUtils.isEmpty(developerPayload) ? "" : developerPayload);
                noPMSPay(mReq, payInfo.publicKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HuaweiPayManager.payFailed(this, mZeusOrderId, -2, "[pay exception] " + e.getMessage());
            this.finish();
        }
    }

    /**
     * Starts the priced purchase. It is also called again from onActivityResult after a successful
     * login resolution. The product id is handed to pay() for the owned-purchase match.
     */
    private void noPMSPay(PurchaseIntentWithPriceReq req, final String publicKey) {
        LogUtils.d(TAG, "[noPMSPay] " + req.getDeveloperPayload());
        // 发起支付请求
        LogUtils.d(TAG, "[createPurchaseIntentWithPrice] " + req);
        pay(Iap.getIapClient(this).createPurchaseIntentWithPrice(req), req.getProductId(), publicKey);
    }

    /**
     * Asks for product info on the single requested id. Only a status 0 entry for that id moves on
     * to pmsPay; every other outcome fails with code -1 and finishes.
     */
    private void obtainProductInfo(PurchaseIntentReq purchaseIntentReq, final String publicKey) {
        LogUtils.d(TAG, "[obtainProductInfo] " + purchaseIntentReq);
        final List<String> productIdList = new ArrayList<>();
        productIdList.add(purchaseIntentReq.getProductId());
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(purchaseIntentReq.getPriceType());
        req.setProductIds(productIdList);
        Iap.getIapClient(this).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                LogUtils.d(TAG, "[obtainProductInfo onSuccess] " + result);
                // A null or empty list is handled in the else branch below as product not found.
                List<ProductInfo> productList = result.getProductInfoList();
                boolean isFind = false;
                if (null != productList && productList.size() > 0) {
                    for (ProductInfo productInfo : productList) {
                        String productId = productInfo.getProductId();
                        // Entries with another id are skipped. The first entry with the requested
                        // id decides the outcome, and break ends the loop.
                        if (purchaseIntentReq.getProductId().equals(productId)) {
                            isFind = true;
                            int status = productInfo.getStatus();
                            LogUtils.d(TAG, "[obtainProductInfo onSuccess] " + "status=" + status);
                            // Only 0 moves on to payment. 1, 3 and any other value each fail with
                            // code -1 and their own message.
                            if (status == 0) {
                                // 商品有效
                                pmsPay(purchaseIntentReq, publicKey);
                            } else if (status == 1) {
                                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -1, "[obtainProductInfo] 商品已被删除");
                                HuaweiPayActivity.this.finish();
                            } else if (status == 3) {
                                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -1, "[obtainProductInfo] 商品已下线");
                                HuaweiPayActivity.this.finish();
                            } else {
                                // 商品无效
                                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -1, "[obtainProductInfo] 商品无效");
                                HuaweiPayActivity.this.finish();
                            }
                            break;
                        }
                    }
                    // Reached when the list has entries but none carries the requested id.
                    if (!isFind) {
                        HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -1, "[obtainProductInfo] 未找到商品信息");
                        HuaweiPayActivity.this.finish();
                    }
                } else {
                    HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -1, "[obtainProductInfo] 未找到商品信息");
                    HuaweiPayActivity.this.finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "[obtainProductInfo onFailure] " + e);
                // An IapApiException carries the status code, which goes into the failure message.
                // Other exceptions fail with a plain message; both use -1.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    String msg = apiException.getMessage();
                    HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -1, "[obtainProductInfo onFailure] 获取商品信息失败：code=" + returnCode + ",msg=" + msg);
                    HuaweiPayActivity.this.finish();
                } else {
                    HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -1, "[obtainProductInfo onFailure] 获取商品信息失败");
                    HuaweiPayActivity.this.finish();
                }
            }
        });
    }

    /**
     * Starts the catalog purchase once obtainProductInfo has found the product with status 0. It
     * is also called again after a successful login resolution.
     */
    private void pmsPay(PurchaseIntentReq req, final String publicKey) {
        LogUtils.d(TAG, "[pmsPay] " + req.getDeveloperPayload());
        // 发起支付请求
        LogUtils.d(TAG, "[createPurchaseIntent] " + req);
        pay(Iap.getIapClient(this).createPurchaseIntent(req), req.getProductId(), publicKey);
    }

    /**
     * Shared by both paths. On success it saves a channel order id and launches the payment screen
     * under HUAWEI_PAY_REQUEST_CODE. On failure it branches on the status code. productId and
     * publicKey are captured for the owned-purchase check in the failure branch.
     */
    private void pay(Task<PurchaseIntentResult> task, final String productId, final String publicKey) {
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                LogUtils.d(TAG, "[PurchaseIntentResult onSuccess] " + result);
                if (result != null) {
                    LogUtils.d(TAG, "[PurchaseIntentResult onSuccess] " + result.getPaymentData());
                    try {
                        // The payment data is parsed as JSON. requestId is used as the channel
                        // order id, and orderId when requestId is null or empty. A parse or
                        // database error is ignored here, so the screen is still launched below.
                        JSONObject jsonObject = JSON.parseObject(result.getPaymentData());
                        String channelOrderId = jsonObject.getString("requestId");
                        if (TextUtils.isEmpty(channelOrderId)) {
                            channelOrderId = jsonObject.getString("orderId");
                        }
                        // Only an existing cache row for this order is updated; this path never
                        // inserts one.
                        HuaweiOrderCacheModel orderModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(mZeusOrderId);
                        if (orderModel != null) {
                            orderModel.setChannelOrderId(channelOrderId);
                            HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(orderModel);
                        }
                    } catch (Exception e) {

                    }
                    // The event is sent whether or not the channel order id was stored.
                    HuaweiPayManager.payEvent("call_channel_pay", mZeusOrderId, result.getPaymentData());
                    Status status = result.getStatus();
                    // If the status is null, has no resolution, or sending its intent throws, the
                    // payment screen never opens and the order fails with -3. Otherwise the
                    // outcome arrives in onActivityResult.
                    if (!startResolutionForResult(HuaweiPayActivity.this, status, HUAWEI_PAY_REQUEST_CODE)) {
                        HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -3, "[PurchaseIntentWithPriceReq] startResolutionForResult failed");
                        HuaweiPayActivity.this.finish();
                    }
                } else {
                    HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -5, "[PurchaseIntentWithPriceReq] result is null.");
                    HuaweiPayActivity.this.finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "[PurchaseIntentResult onFailure] " + e);
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    // These two codes are logged as not logged in or agreement not accepted. Their
                    // resolution runs under HUAWEI_PAY_CONTINUE so the same request can be sent
                    // again afterwards; with no resolution the order fails with -6.
                    if (60050 == returnCode || 60055 == returnCode) {
                        LogUtils.e(TAG, "[PurchaseIntentResult onFailure] Account not login or user not accepted the IAP agreement");
                        Status status = apiException.getStatus();
                        if (!startResolutionForResult(HuaweiPayActivity.this, status, HUAWEI_PAY_CONTINUE)) {
                            HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -6, "[PurchaseIntentResult onFailure] Account not login or user not accepted the IAP agreement");
                            HuaweiPayActivity.this.finish();
                        }
                    } else if (60051 == returnCode || -1 == returnCode) {
                        HuaweiPayManager.getPurchase(HuaweiPayActivity.this, new HuaweiPayManager.OnGetPurchaseCallback() {
                            @Override
                            public void onGetPurchase(List<String> inAppPurchaseDataList, List<String> inAppDataSignatureList) {
                                // Data and signature lists are read by the same index, so the
                                // signature list must be at least as long as the data list. The
                                // first matching record finishes the activity and returns, which
                                // skips the failure report below.
                                for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                    String inAppPurchaseData = inAppPurchaseDataList.get(i);
                                    String inAppDataSignature = inAppDataSignatureList.get(i);
                                    try {
                                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                        int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                                        String pId = inAppPurchaseDataBean.getProductId();
                                        String productName = inAppPurchaseDataBean.getProductName();
                                        String huaweiOrderId = inAppPurchaseDataBean.getOrderID();
                                        String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                                        String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
                                        LogUtils.d(TAG, "[getPurchase success] huaweiOrderId=" + huaweiOrderId);
                                        LogUtils.d(TAG, "[getPurchase success] developerPayload=" + developerPayload);
                                        // A record counts only if its product id equals the
                                        // requested one, its purchase state is 0, and its
                                        // signature verifies against publicKey. A record whose
                                        // JSON fails to parse is printed and skipped.
                                        if (productId.equals(pId) && purchaseState == 0
                                                && CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature, publicKey)) {
                                            HuaweiOrderCacheModel orderModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(mZeusOrderId);
                                            if (orderModel != null) {
                                                orderModel.setChannelOrderId(huaweiOrderId);
                                                orderModel.setProductId(pId);
                                                orderModel.setProductName(productName);
                                                orderModel.setInAppPurchaseData(inAppPurchaseData);
                                                orderModel.setInAppDataSignature(inAppDataSignature);
                                                // Stored as ORDER_PRODUCT_OWNED, the same state the
                                                // owned-purchase scan in onActivityResult writes.
                                                orderModel.setPurchaseState(PurchaseState.ORDER_PRODUCT_OWNED);
                                                HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(orderModel);
                                            }
                                            HuaweiPayManager.paySuccess(HuaweiPayActivity.this, publicKey, inAppPurchaseData, inAppDataSignature, huaweiOrderId, mZeusOrderId, purchaseToken);
                                            HuaweiPayActivity.this.finish();
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Reached when no record matched, including when the list is
                                // empty.
                                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -7, "[onGetPurchase success] purchase state error");
                                HuaweiPayActivity.this.finish();
                            }

                            @Override
                            public void onFailed(int returnCode, String errMsg) {
                                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -7, "[getPurchase onFailed] code=" + returnCode + ",msg=" + errMsg);
                                HuaweiPayActivity.this.finish();
                            }
                        });
                    } else {
                        // Any other status code fails with -7 and puts the code into the message.
                        HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -7, "[PurchaseIntentResult onFailure] returnCode=" + returnCode);
                        HuaweiPayActivity.this.finish();
                    }
                } else {
                    // A non-IapApiException has no status code, so only its message is reported,
                    // with -8.
                    HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -8, "[PurchaseIntentResult onFailure] other error:" + e.getMessage());
                    HuaweiPayActivity.this.finish();
                }
            }
        });
    }

    /**
     * Returns true only when a resolution intent was actually sent. A null status, a status
     * without a resolution, or a SendIntentException all return false, so callers can report
     * failure and finish.
     */
    private boolean startResolutionForResult(Activity activity, Status status, int requestCode) {
        if (status == null) {
            return false;
        }
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException exp) {
                LogUtils.e(TAG, "[startResolutionForResult SendIntentException] " + exp.getMessage());
            }
        } else {
            LogUtils.e(TAG, "[startResolutionForResult] intent is null");
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        if (requestCode == HUAWEI_PAY_REQUEST_CODE) {
            if (data != null) {
                // The parsed result gives a return code plus the raw purchase JSON and its
                // signature. The JSON is then parsed again to fill the order cache.
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
                int returnCode = purchaseResultInfo.getReturnCode();
                String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                LogUtils.d(TAG, "[returnCode] " + returnCode);
                LogUtils.d(TAG, "[inAppPurchaseData] " + inAppPurchaseData);
                // Declared outside the try so that paySuccess below can still run, with these left
                // null, if the JSON does not parse.
                String huaweiOrderId = null;
                String purchaseToken = null;
                try {
                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    huaweiOrderId = inAppPurchaseDataBean.getOrderID();
                    purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                    String payOrderId = inAppPurchaseDataBean.getPayOrderId();
                    String pId = inAppPurchaseDataBean.getProductId();
                    String productName = inAppPurchaseDataBean.getProductName();
                    String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
                    long price = inAppPurchaseDataBean.getPrice();
                    LogUtils.d(TAG, "[inAppPurchaseDataBean.getOrderID()] " + huaweiOrderId);
                    LogUtils.d(TAG, "[inAppPurchaseDataBean.getPayOrderId()] " + payOrderId);
                    LogUtils.d(TAG, "[inAppPurchaseDataBean.getDeveloperPayload()] " + developerPayload);
                    // An existing cache row is updated. Otherwise a new row keyed by mZeusOrderId
                    // is inserted, with price and payload as well. Either way, once the JSON
                    // parses the row holds state PAY_RETURN.
                    HuaweiOrderCacheModel orderModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(mZeusOrderId);
                    if (orderModel != null) {
                        orderModel.setChannelOrderId(huaweiOrderId);
                        orderModel.setProductId(pId);
                        orderModel.setProductName(productName);
                        orderModel.setInAppPurchaseData(inAppPurchaseData);
                        orderModel.setInAppDataSignature(inAppDataSignature);
                        orderModel.setPurchaseState(PurchaseState.PAY_RETURN);
                        HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(orderModel);
                    } else {
                        orderModel = new HuaweiOrderCacheModel();
                        orderModel.setZeusOrderId(mZeusOrderId);
                        orderModel.setChannelOrderId(huaweiOrderId);
                        // The long price is cast to int, which keeps only the low 32 bits of
                        // values outside the int range.
                        orderModel.setPrice((int) price);
                        orderModel.setProductId(pId);
                        orderModel.setProductName(productName);
                        orderModel.setDeveloperPayload(developerPayload);
                        orderModel.setInAppPurchaseData(inAppPurchaseData);
                        orderModel.setInAppDataSignature(inAppDataSignature);
                        orderModel.setPurchaseState(PurchaseState.PAY_RETURN);
                        HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(orderModel);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                HuaweiPayManager.payEvent("channel_pay_return", mZeusOrderId, inAppPurchaseData);
                // 60000 is reported through payCancel with code -9 rather than as a failure.
                if (returnCode == 60000) {
                    HuaweiPayManager.payEvent("channel_pay_return_cancel", mZeusOrderId, inAppPurchaseData);
                    HuaweiPayManager.payCancel(HuaweiPayActivity.this, mZeusOrderId, -9, "[pay cancel] ");
                    HuaweiPayActivity.this.finish();
                } else if (returnCode == 0) {
                    HuaweiPayManager.payEvent("channel_pay_return_success", mZeusOrderId, inAppPurchaseData);
                    // 已支付
                    boolean doCheck = CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature, mPublicKey);
                    if (doCheck) {
                        HuaweiPayManager.payEvent("channel_pay_check_sign_success", mZeusOrderId, inAppPurchaseData);
                        HuaweiPayManager.paySuccess(HuaweiPayActivity.this, mPublicKey, inAppPurchaseData, inAppDataSignature, huaweiOrderId, mZeusOrderId, purchaseToken);
                        HuaweiPayActivity.this.finish();
                    } else {
                        HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, 10, "[pay successful,sign failed] ");
                        HuaweiPayActivity.this.finish();
                    }
                } else {
                    // 查询已购买的商品以确认支付结果
                    HuaweiPayManager.getPurchase(this, new HuaweiPayManager.OnGetPurchaseCallback() {
                        @Override
                        public void onGetPurchase(List<String> inAppPurchaseDataList, List<String> inAppDataSignatureList) {
                            // Any other return code is settled by scanning owned purchases. The
                            // first record whose product id matches mReq or mPMSReq, with purchase
                            // state 0 and a valid signature, completes the order. With no match,
                            // including an empty list, the order fails with -11.
                            for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                                String inAppPurchaseData = inAppPurchaseDataList.get(i);
                                String inAppDataSignature = inAppDataSignatureList.get(i);
                                try {
                                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                    int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                                    String pId = inAppPurchaseDataBean.getProductId();
                                    String productName = inAppPurchaseDataBean.getProductName();
                                    String huaweiOrderId = inAppPurchaseDataBean.getOrderID();
                                    String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                                    String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
                                    LogUtils.d(TAG, "[getPurchase success] purchaseState=" + purchaseState);
                                    LogUtils.d(TAG, "[getPurchase success] productId=" + pId);
                                    LogUtils.d(TAG, "[getPurchase success] huaweiOrderId=" + huaweiOrderId);
                                    LogUtils.d(TAG, "[getPurchase success] developerPayload=" + developerPayload);
                                    // The cache row is rewritten from each record as it is
                                    // scanned, before the match test below. It therefore ends up
                                    // holding the matched record, or the last parseable one if
                                    // none matched.
                                    HuaweiOrderCacheModel orderModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(mZeusOrderId);
                                    if (orderModel != null) {
                                        orderModel.setChannelOrderId(huaweiOrderId);
                                        orderModel.setProductId(pId);
                                        orderModel.setProductName(productName);
                                        orderModel.setInAppPurchaseData(inAppPurchaseData);
                                        orderModel.setInAppDataSignature(inAppDataSignature);
                                        orderModel.setPurchaseState(PurchaseState.ORDER_PRODUCT_OWNED);
                                        HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(orderModel);
                                    }
                                    if (((mReq != null && mReq.getProductId().equals(pId))
                                            || (mPMSReq != null && mPMSReq.getProductId().equals(pId)))
                                            && purchaseState == 0
                                            && CipherUtil.doCheck(inAppPurchaseData, inAppDataSignature, mPublicKey)) {
                                        HuaweiPayManager.paySuccess(HuaweiPayActivity.this, mPublicKey, inAppPurchaseData, inAppDataSignature, huaweiOrderId, mZeusOrderId, purchaseToken);
                                        HuaweiPayActivity.this.finish();
                                        return;
                                    }
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                            }
                            HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -11, "[pay result status unknown] " + returnCode);
                            HuaweiPayActivity.this.finish();
                        }

                        @Override
                        public void onFailed(int code, String errMsg) {
                            // A failed lookup also reports -11, quoting the payment screen's
                            // return code rather than the lookup's own code.
                            HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -11, "[pay result status unknown] " + returnCode);
                            HuaweiPayActivity.this.finish();
                        }
                    });
                }
            } else {
                // A null result intent fails with -12 and leaves the cache untouched.
                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -12, "[pay result data is null] ");
                HuaweiPayActivity.this.finish();
            }
        } else if (requestCode == HUAWEI_PAY_CONTINUE) {
            // Starts at 1, so a null intent counts as not resolved. With an intent, a missing
            // extra reads as -1. Only 0 resends the purchase.
            int returnCode = 1;
            if (data != null) {
                returnCode = data.getIntExtra("returnCode", -1);
            }
            if (returnCode == 0) {
                // mReq is checked first; whichever request onCreate built is sent again with its
                // original parameters and mPublicKey.
                if (mReq != null) {
                    noPMSPay(mReq, mPublicKey);
                } else if (mPMSReq != null) {
                    pmsPay(mPMSReq, mPublicKey);
                } else {
                    // Reached only if onCreate built neither request, giving -13.
                    HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -13, "[pay failed] pay params error after login,returnCode=" + returnCode);
                    HuaweiPayActivity.this.finish();
                }
            } else {
                // Any nonzero code, including the defaults above, fails with -14.
                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -14, "[pay failed] user cancel login,returnCode=" + returnCode);
                HuaweiPayActivity.this.finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true marks Back and Home events as handled, so they skip the default handling.
        // Back therefore does not close the activity while the payment runs. Every other key
        // passes to the superclass.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) { //拦截返回键和HOME键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
