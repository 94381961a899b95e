/*
 * Receives the MSA SDK identifier callback started by OaidHelper.init. When the supplied OAID
 * passes OaidHelper.isValidOaid, it writes the value into OaidHelper's shared field and persists
 * it under "zeus_oaid".
 */
package com.zeus.core.impl.oaid;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

final class OaidListener implements IIdentifierListener {

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        LogUtils.d(OaidHelper.TAG, "[MdidSdk OnSupport] isSupport=" + isSupport);
        try {
            if (idSupplier != null && idSupplier.getOAID() != null) {
                // Unlike cacheOaid, this overwrites any value already held. An invalid OAID still
                // reaches the success log and returns, leaving the shared field unchanged.
                if (OaidHelper.isValidOaid(idSupplier.getOAID())) {
                    OaidHelper.oaid = idSupplier.getOAID();

                    // 1.保存缓存
                    ZeusCache.getInstance().saveString("zeus_oaid", OaidHelper.oaid);
                }

                LogUtils.d(OaidHelper.TAG, "[MdidSdk OnSupport success] oaid=" + OaidHelper.oaid);
                return;
            }
            LogUtils.w(OaidHelper.TAG, "[MdidSdk OnSupport failed] idSupplier or oaid is null.");
        } catch (Exception e) {
            LogUtils.w(OaidHelper.TAG, "[MdidSdk OnSupport exception] " + e.getMessage());
        }
    }
}
