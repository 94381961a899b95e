/*
 * Binds to the HMS ex-splash service and makes a single enableUserInfo call on it. If the call is
 * requested before the binding is up, the flag is stored and the call is replayed from
 * onServiceConnected. After the call runs, the connection unbinds itself through the stored
 * Context and drops the service reference.
 */
package com.zeus.ads.huawei.exsplash;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.ads.ExSplashService;
import com.zeus.log.api.LogUtils;

public class ExSplashServiceConnection implements ServiceConnection {

    private static final String TAG = ExSplashServiceConnection.class.getName();

    private ExSplashService mExSplashService;

    private boolean mConnected = false;

    /**
     * Set when enableUserInfo runs before the connection exists, so that onServiceConnected can
     * replay it with mEnable.
     */
    private boolean mNeedCallApi = false;

    private boolean mEnable;

    private Context mContext;


    public ExSplashServiceConnection(Context context) {
        this.mContext = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.d(TAG, "[onServiceConnected] " + name);
        mExSplashService = ExSplashService.Stub.asInterface(service);
        LogUtils.d(TAG, "[onServiceConnected] " + mExSplashService);
        mConnected = true;

        //call api Interface
        if (mNeedCallApi) {
            // Replays the deferred request with the last stored flag; with two early calls, only
            // the second value is sent.
            enableUserInfo(mEnable);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.d(TAG, "[onServiceDisconnected] " + name);
    }

    public void enableUserInfo(boolean enable) {
        mEnable = enable;
        if (mConnected) {
            mNeedCallApi = false;

            if (mExSplashService != null) {
                try {
                    LogUtils.d(TAG, "[enableUserInfo] " + enable);
                    mExSplashService.enableUserInfo(enable);
                } catch (RemoteException e) {
                    LogUtils.w(TAG, "[enableUserInfo error] " + e.getMessage());
                } finally {
                    // Unbinding sits in finally, so it happens whether the remote call succeeds or
                    // throws. mConnected stays true afterwards, so later calls find
                    // mExSplashService null and make no remote call.
                    if (mContext != null) {
                        //释放
                        mContext.unbindService(this);
                    }
                }
                mExSplashService = null;
            }
        } else {
            // Not bound yet: only record the request; mEnable above already holds the value to
            // send.
            mNeedCallApi = true;
        }
    }
}
