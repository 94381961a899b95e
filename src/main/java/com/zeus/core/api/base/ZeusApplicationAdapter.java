/*
 * Base for plug-in Application proxies; onProxyCreate receives the real Application at startup.
 */
package com.zeus.core.api.base;

import android.app.Application;

/**
 * 插件的Application代理，SDK在应用启动时调用 onProxyCreate
 */
public abstract class ZeusApplicationAdapter {

    public abstract void onProxyCreate(Application application);
}
