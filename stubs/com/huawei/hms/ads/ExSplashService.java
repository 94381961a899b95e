package com.huawei.hms.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the HMS ads kit: the remote interface of the external splash service. The service
 * lives in another app, which is absent here; a service that a test binds is a Stub, and
 * asInterface hands it back as the interface. Any other binder (or none) gives null.
 */
public interface ExSplashService {

    void enableUserInfo(boolean enable) throws RemoteException;

    abstract class Stub extends Binder implements ExSplashService {

        public static ExSplashService asInterface(IBinder binder) {
            return binder instanceof ExSplashService ? (ExSplashService) binder : null;
        }
    }
}
