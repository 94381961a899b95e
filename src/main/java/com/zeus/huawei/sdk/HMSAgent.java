/*
 * Static entry point that connects the game layer to Huawei Mobile Services. init() sets up the
 * sign-in and pay managers, optional analytics and the Jos app client. When the Jos init succeeds
 * it sets a shared flag, and that flag gates the floating buoy shown on resume and hidden on
 * pause. A failed Jos init shows one shared error dialog whose retry button runs initHMS again,
 * and a later success closes and drops that dialog. checkUpdate asks for app update info and shows
 * Huawei's update dialog when it arrives. Game.queryPayOrderInfo caches each owned purchase, then
 * verifies and consumes the first valid one and reports the result through the callback.
 */
package com.zeus.huawei.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.pay.CipherUtil;
import com.zeus.huawei.sdk.pay.HuaweiPayCallback;
import com.zeus.huawei.sdk.pay.HuaweiPayInfo;
import com.zeus.huawei.sdk.pay.HuaweiPayManager;
import com.zeus.huawei.sdk.pay.HuaweiPayResult;
import com.zeus.huawei.sdk.pay.HuaweiQueryOrderInfoCallback;
import com.zeus.huawei.sdk.pay.PurchaseState;
import com.zeus.huawei.sdk.realname.HuaweiRealNameCertificationCallback;
import com.zeus.huawei.sdk.signin.HuaweiSignInManager;
import com.zeus.huawei.sdk.signin.HuaweiSingInCallback;
import com.zeus.log.api.LogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HMSAgent {
  private static final String TAG = HMSAgent.class.getName();

  /**
   * Kept static so the asynchronous Jos init success can notify the latest caller of init(). This
   * includes a success that follows a retry from the error dialog. Each init() call replaces the
   * stored callback.
   */
  private static HuaweiInitCallback sHuaweiInitCallback = null;
  /**
   * Set only when the Jos init succeeds and never reset in this class. showFloatWindow and
   * hideFloatWindow do nothing until it is true.
   */
  private static boolean sHasInit;

  /**
   * One dialog shared by all failure branches, so repeated failures reuse it instead of stacking
   * new ones. It is created, shown and cleared only inside main-thread runnables.
   */
  private static HuaweiErrorDialog sHuaweiErrorDialog = null;

  public static void setApplication(Application application) {
    HuaweiMobileServicesUtil.setApplication(application);
  }

  /**
   * Sign-in receives the application context, while pay and the Jos init receive the activity
   * itself. The Jos init finishes asynchronously, so the callback usually fires after this method
   * returns.
   */
  public static void init(final Activity activity, HuaweiInitCallback callback,
      boolean enableAnalytics) {
    sHuaweiInitCallback = callback;
    HuaweiSignInManager.init(activity.getApplicationContext());
    HuaweiPayManager.init(activity);
    // 初始化华为服务
    initHMS(activity);
    // 控制是否保存日志
    if (enableAnalytics) {
      // getInstance is called only to start analytics on this activity; the returned instance is
      // not kept.
      HiAnalyticsTools.enableLog();
      HiAnalytics.getInstance(activity);
    }
    // The instance id and the AAID are only logged and never stored. The AAID arrives later
    // through the task listeners, with failures logged as warnings.
    HmsInstanceId instance = HmsInstanceId.getInstance(activity);
    String id = instance.getId();
    LogUtils.d(TAG, "[getId] " + id);
    instance.getAAID().addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
      @Override
      public void onSuccess(AAIDResult aaidResult) {
        String id = aaidResult.getId();
        LogUtils.d(TAG, "[getAAID] success:" + id);
      }
    }).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        LogUtils.w(TAG, "[getAAID] failure:" + e);
      }
    });
  }

  /**
   * Also the target of the error dialog's retry button, so it can run many times with the same
   * activity. Each run registers fresh listeners.
   */
  private static void initHMS(final Activity activity) {
    JosAppsClient josAppsClient = JosApps.getJosAppsClient(activity);
    AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
    // HMS resource loading is pointed at this activity before the client init starts.
    ResourceLoaderUtil.setmContext(activity);
    // If the anti-addiction callback's onExit fires, the whole app exits.
    josAppsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
      @Override
      public void onExit() {
        LogUtils.e(TAG, "[JosAppsClient onExit] ");
        AppUtils.exitApp();
      }
    })).addOnSuccessListener(new OnSuccessListener<Void>() {
      @Override
      public void onSuccess(Void aVoid) {
        LogUtils.d(TAG, "[JosAppsClient init success] ");
        // The flag is set before showFloatWindow is called below, so that call passes its gate.
        sHasInit = true;
        // Posted to the main thread with a 500 ms delay because the dialog is a UI object. The
        // retry button has usually dismissed it already, so the main effect is clearing the shared
        // reference; a later failure then builds a new dialog.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
          @Override
          public void run() {
            if (sHuaweiErrorDialog != null) {
              sHuaweiErrorDialog.dismiss();
              sHuaweiErrorDialog.cancel();
              sHuaweiErrorDialog = null;
            }
          }
        }, 500);
        if (sHuaweiInitCallback != null) {
          sHuaweiInitCallback.onInitSuccess();
        }
        showFloatWindow(activity);
      }
    }).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        LogUtils.e(TAG, "[JosAppsClient init failed] " + e);
        // Only ApiException failures get further handling; any other exception is only logged.
        if (e instanceof ApiException) {
          final ApiException apiException = (ApiException) e;
          int statusCode = apiException.getStatusCode();
          // Status 7400 or 7401 exits the app with no dialog.
          if (statusCode == 7400 || statusCode == 7401) {
            AppUtils.exitApp();
          } else if (statusCode == 907135003 // 可升级HMS Core解决
              || statusCode == 8000) {
            // Status 907135003 or 8000 shows a message asking the user to install or upgrade HMS
            // Core and retry.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
              @Override
              public void run() {
                // Reuses the existing dialog when there is one. The isShowing check stops a second
                // failure from resetting a dialog the user can already see.
                if (sHuaweiErrorDialog == null) {
                  sHuaweiErrorDialog = new HuaweiErrorDialog(activity);
                }
                if (sHuaweiErrorDialog != null && !sHuaweiErrorDialog.isShowing()) {
                  sHuaweiErrorDialog.setMsg("华为初始化失败，需要安装或者升级华为HMS Core后才能使用，请重试！");
                  sHuaweiErrorDialog.setOnRetryClickListener(new HuaweiErrorDialog.OnRetryClickListener() {
                    @Override
                    public void onClick() {
                      // Retry runs the whole Jos init again with the same activity, which either
                      // succeeds or comes back to this handler.
                      initHMS(activity);
                    }
                  });
                  sHuaweiErrorDialog.show();
                }
              }
            });
          } else if (statusCode == 7002) {
            // Status 7002 shows the same dialog with a message to check the network connection.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
              @Override
              public void run() {
                if (sHuaweiErrorDialog == null) {
                  sHuaweiErrorDialog = new HuaweiErrorDialog(activity);
                }
                if (sHuaweiErrorDialog != null && !sHuaweiErrorDialog.isShowing()) {
                  sHuaweiErrorDialog.setMsg("华为初始化失败，请检查网络连接后再重试！");
                  sHuaweiErrorDialog.setOnRetryClickListener(new HuaweiErrorDialog.OnRetryClickListener() {
                    @Override
                    public void onClick() {
                      initHMS(activity);
                    }
                  });
                  sHuaweiErrorDialog.show();
                }
              }
            });
          } else {
            // Any other status code shows a message that covers both the network and whether HMS
            // Core is installed.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
              @Override
              public void run() {
                if (sHuaweiErrorDialog == null) {
                  sHuaweiErrorDialog = new HuaweiErrorDialog(activity);
                }
                if (sHuaweiErrorDialog != null && !sHuaweiErrorDialog.isShowing()) {
                  sHuaweiErrorDialog.setMsg("华为初始化失败，请检查网络连接，或者华为HMS Core是否安装！");
                  sHuaweiErrorDialog.setOnRetryClickListener(new HuaweiErrorDialog.OnRetryClickListener() {
                    @Override
                    public void onClick() {
                      initHMS(activity);
                    }
                  });
                  sHuaweiErrorDialog.show();
                }
              }
            });
          }
        }
      }
    });
  }

  /**
   * Tears down only the sign-in and pay managers. sHasInit, the stored init callback and the error
   * dialog are left as they are.
   */
  public static void destroy() {
    HuaweiSignInManager.destroy();
    HuaweiPayManager.destroy();
  }

  /**
   * The result comes back through HuaweiCheckUpdateCallBack, which holds the activity only weakly.
   */
  public static void checkUpdate(final Activity activity) {
    JosApps.getAppUpdateClient(activity).checkAppUpdate(activity,
        new HuaweiCheckUpdateCallBack(activity));
  }

  /**
   * Returns silently if the activity has been collected or no info arrived. The update is shown as
   * compulsory only when getIsCompulsoryUpdate_() returns exactly 1.
   */
  private static void checkUpdatePop(Activity activity, ApkUpgradeInfo info) {
    if (activity == null || info == null) {
      return;
    }
    LogUtils.d(TAG, "[huawei check update pop show] ");
    JosApps.getAppUpdateClient(activity)
        .showUpdateDialog(activity, info, info.getIsCompulsoryUpdate_() == 1);
  }

  private static class HuaweiCheckUpdateCallBack implements CheckUpdateCallBack {
    /**
     * A weak reference, so a pending update check does not keep a finished activity alive. get()
     * may then return null, and checkUpdatePop ignores that.
     */
    private final WeakReference<Activity> mReference;

    HuaweiCheckUpdateCallBack(Activity activity) {
      mReference = new WeakReference<>(activity);
    }

    @Override
    public void onUpdateInfo(Intent intent) {
      if (intent != null) {
        try {
          // These extras are read and then unused; only the serialized upgrade info decides what
          // happens.
          int status = intent.getIntExtra("status", -1);
          int failcause = intent.getIntExtra("failcause", -1);
          String failReason = intent.getStringExtra("failreason");
          boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
          int rtnCode = intent.getIntExtra("buttonstatus", -1);
          Serializable serializable = intent.getSerializableExtra("updatesdk_update_info");
          // The instanceof check also rejects a missing extra, because null is not an instance of
          // any type.
          if (serializable instanceof ApkUpgradeInfo) {
            LogUtils.d(TAG, "[huawei check update success] ");
            final ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) serializable;
            checkUpdatePop(mReference.get(), upgradeInfo);
          } else {
            LogUtils.d(TAG, "[huawei check update failed] ");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * This callback and the two error callbacks below only log; no retry or user-facing message
     * follows.
     */
    @Override
    public void onMarketInstallInfo(Intent intent) {
      LogUtils.d(TAG, "[huawei check update failed] AppGallery is not installed");
    }

    @Override
    public void onMarketStoreError(int code) {
      LogUtils.d(TAG, "[huawei check update failed] onMarketStoreError, status: " + code);
    }

    @Override
    public void onUpdateStoreError(int code) {
      LogUtils.d(TAG, "[huawei check update failed] onUpdateStoreError, status: " + code);
    }
  }

  /**
   * Lifecycle hooks for the host activity. Both do nothing until the Jos init has succeeded.
   */
  public static void onResume(Activity activity) {
    showFloatWindow(activity);
  }

  private static void showFloatWindow(Activity activity) {
    if (sHasInit) {
      Games.getBuoyClient(activity).showFloatWindow();
      LogUtils.i(TAG, "[showFloatWindow] ");
    }
  }

  public static void onPause(Activity activity) {
    hideFloatWindow(activity);
  }

  private static void hideFloatWindow(Activity activity) {
    if (sHasInit) {
      Games.getBuoyClient(activity).hideFloatWindow();
      LogUtils.i(TAG, "[hideFloatWindow] ");
    }
  }

  /**
   * Every result is logged and then passed to the pay manager only.
   */
  public static void onActivityResult(Activity activity, int requestCode, int resultCode,
      Intent data) {
    LogUtils.d(TAG,
        "[onActivityResult] " + "requestCode=" + requestCode + ",resultCode=" + resultCode
            + ",data=" + data);
    HuaweiPayManager.onActivityResult(activity, requestCode, resultCode, data);
  }

  private static final int HUAWEI_REAL_NAME_CERTIFICATION_CODE = 111111;

  public static void realNameCertification(Activity activity,
      HuaweiRealNameCertificationCallback callback) {
  }

  /**
   * Login and pay simply delegate to the managers; queryPayOrderInfo does the purchase recovery.
   */
  public static class Game {
    public static void login(Activity activity, HuaweiSingInCallback callback) {
      HuaweiSignInManager.login(activity, callback);
    }

    public static void pay(Activity activity, HuaweiPayInfo payInfo, HuaweiPayCallback callback) {
      HuaweiPayManager.pay(activity, payInfo, callback);
    }

    /**
     * Walks the owned purchases returned by getPurchase and stops at the first one with state 0
     * and a signature that verifies against wholeKey. That purchase is consumed and reported. If
     * the list is empty or null, if no entry qualifies, or if every entry throws,
     * onQueryOrderFailed(-1, "") fires.
     */
    public static void queryPayOrderInfo(final Context context, final String wholeKey,
        final HuaweiQueryOrderInfoCallback callback) {
      HuaweiPayManager.getPurchase(context, new HuaweiPayManager.OnGetPurchaseCallback() {
        @Override
        public void onGetPurchase(List<String> inAppPurchaseDataList,
            List<String> inAppPurchaseDataSignatureList) {
          boolean hasOrder = false;
          if (inAppPurchaseDataList != null && inAppPurchaseDataList.size() > 0) {
            for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
              final String inAppPurchaseData = inAppPurchaseDataList.get(i);
              // The signature is read at the same index, so both lists must have the same length
              // and order.
              String inAppPurchaseDataSignature = inAppPurchaseDataSignatureList.get(i);
              try {
                LogUtils.d(TAG, "[queryPayOrderInfo] " + inAppPurchaseData);
                InAppPurchaseData inAppPurchaseData1 = new InAppPurchaseData(inAppPurchaseData);
                final int purchaseState = inAppPurchaseData1.getPurchaseState();
                final int price = (int) inAppPurchaseData1.getPrice();
                final String productId = inAppPurchaseData1.getProductId();
                final String productName = inAppPurchaseData1.getProductName();

                final String purchaseToken = inAppPurchaseData1.getPurchaseToken();
                final String huaweiOrderId = inAppPurchaseData1.getOrderID();
                String developerPayload = inAppPurchaseData1.getDeveloperPayload();

                LogUtils.d(TAG, "[queryPayOrderInfo] huaweiOrderId=" + huaweiOrderId);
                LogUtils.d(TAG, "[queryPayOrderInfo] developerPayload=" + developerPayload);

                // The payload is read as JSON. Its developerPayload field is the game's own
                // payload, and zeusOrderId links the purchase to the cache. Example:
                // {"developerPayload":"abc","zeusOrderId":"z1"} gives abc and z1. If zeusOrderId
                // is missing, the inner payload is kept but the id stays empty. If the payload is
                // not JSON, the raw string is kept.
                String gameDeveloperPayload = developerPayload;
                String zeusOrderId = "";
                if (!TextUtils.isEmpty(developerPayload)) {
                  try {
                    JSONObject object = new JSONObject(developerPayload);
                    if (object.has("developerPayload")) {
                      gameDeveloperPayload = object.getString("developerPayload");
                    }
                    zeusOrderId = object.getString("zeusOrderId");
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }

                // Looks up the cached order by Zeus order id, then by Huawei order id, then by
                // product id, and takes the first match.
                HuaweiOrderCacheModel orderCacheModel =
                    HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
                if (orderCacheModel == null) {
                  orderCacheModel = HuaweiDatabaseManager.getInstance()
                      .queryOrderCacheModelByHuaweiOrderId(huaweiOrderId);
                }
                if (orderCacheModel == null) {
                  orderCacheModel =
                      HuaweiDatabaseManager.getInstance().queryOrderCacheModelByProductId(productId);
                }

                String gameOrderId = "";
                // On a match, the cached game and Zeus order ids replace the payload's id. The row
                // is marked owned and stores the raw purchase data and its signature.
                if (orderCacheModel != null) {
                  gameOrderId = orderCacheModel.getGameOrderId();
                  zeusOrderId = orderCacheModel.getZeusOrderId();
                  orderCacheModel.setChannelOrderId(huaweiOrderId);
                  orderCacheModel.setInAppPurchaseData(inAppPurchaseData);
                  orderCacheModel.setInAppDataSignature(inAppPurchaseDataSignature);
                  orderCacheModel.setPurchaseState(PurchaseState.ORDER_PRODUCT_OWNED);
                  HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(orderCacheModel);
                } else {
                  // With no match, a new cache row is built from the purchase itself, and the game
                  // order id stays empty.
                  orderCacheModel = new HuaweiOrderCacheModel();
                  orderCacheModel.setZeusOrderId(zeusOrderId);
                  orderCacheModel.setChannelOrderId(huaweiOrderId);
                  orderCacheModel.setPrice(price);
                  orderCacheModel.setProductId(productId);
                  orderCacheModel.setProductName(productName);
                  orderCacheModel.setDeveloperPayload(developerPayload);
                  orderCacheModel.setInAppPurchaseData(inAppPurchaseData);
                  orderCacheModel.setInAppDataSignature(inAppPurchaseDataSignature);
                  orderCacheModel.setPurchaseState(PurchaseState.ORDER_PRODUCT_OWNED);
                  HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(orderCacheModel);
                }
                // Caching and this event happen before the state and signature check, so purchases
                // that are skipped are still stored and reported.
                HuaweiPayManager.payEvent("channel_query_pay_success", zeusOrderId,
                    inAppPurchaseData);
                // Only purchase state 0 with a signature that verifies against wholeKey goes on to
                // consumption; anything else moves to the next entry.
                if (purchaseState != 0 || !CipherUtil.doCheck(inAppPurchaseData,
                    inAppPurchaseDataSignature, wholeKey)) {
                  continue;
                } else {
                  HuaweiPayManager.payEvent("channel_query_pay_check_sign_success",
                      zeusOrderId, inAppPurchaseData);
                }
                // Copied into final locals so the anonymous consume callback can capture them.
                final String finalDeveloperPayload = gameDeveloperPayload;
                final String finalZeusOrderId = zeusOrderId;
                final String finalGameOrderId = gameOrderId;
                // Consumption is asynchronous, so its success or failure callback arrives after
                // this loop has ended.
                HuaweiPayManager.consumePurchase(context, wholeKey, inAppPurchaseData,
                    inAppPurchaseDataSignature, new HuaweiPayManager.OnConsumePurchaseCallback() {
                      @Override
                      public void onSuccess(
                          ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                        HuaweiPayManager.payEvent("channel_query_pay_consume_success",
                            finalZeusOrderId, consumeOwnedPurchaseResult.getConsumePurchaseData());
                        if (callback != null) {
                          HuaweiPayResult payResult = new HuaweiPayResult();
                          payResult.zeusOrderId = finalZeusOrderId;
                          payResult.gameOrderId = finalGameOrderId;
                          payResult.huaweiOrderId = huaweiOrderId;
                          payResult.price = price;
                          payResult.productId = productId;
                          payResult.productName = productName;
                          payResult.developerPayload = finalDeveloperPayload;
                          payResult.purchaseToken = purchaseToken;
                          callback.onQueryOrderSuccess(payResult);
                        }
                      }

                      @Override
                      public void onFailed(int retCode, String message) {
                        HuaweiPayManager.payEvent("channel_query_pay_consume_failed",
                            finalZeusOrderId, inAppPurchaseData);
                        if (callback != null) {
                          callback.onQueryOrderFailed(retCode, message);
                        }
                      }
                    });
                // Set as soon as consumption starts. The -1 failure below is then skipped even if
                // the consume later fails, because that outcome is reported through onFailed
                // instead.
                hasOrder = true;
                break;
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
          if (!hasOrder && callback != null) {
            callback.onQueryOrderFailed(-1, "");
          }
        }

        // getPurchase itself failed, so its code and message go straight to the callback.
        @Override
        public void onFailed(int retCode, String message) {
          if (callback != null) {
            callback.onQueryOrderFailed(retCode, message);
          }
        }
      });
    }
  }
}
