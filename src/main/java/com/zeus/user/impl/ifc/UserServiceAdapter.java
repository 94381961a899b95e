/*
 * Extended by each channel plugin to supply login and real-name certification. isSupportMethod
 * lets callers ask by operation name whether the channel handles an operation, and destroy
 * releases what init set up.
 */
package com.zeus.user.impl.ifc;

import android.content.Context;

/**
 * 渠道用户服务，每个渠道插件实现一个
 */
public abstract class UserServiceAdapter {

    public abstract void init(Context context);

    public abstract void login(OnChannelLoginListener listener);

    public abstract void realNameCertification(OnChannelRealNameCertificationListener listener);

    /**
     * @param method operation name, e.g. "login"
     */
    public abstract boolean isSupportMethod(String method);

    public abstract void destroy();
}
