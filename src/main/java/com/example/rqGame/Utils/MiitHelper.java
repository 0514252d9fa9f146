/*
 * Obtains the OAID through the MSA SDK and passes it to a caller-supplied AppIdsUpdater.
 * getDeviceIds starts the SDK with this object as its listener, and the SDK later calls OnSupport
 * with a supplier from which the OAID is read.
 */
package com.example.rqGame.Utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.IdSupplier;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.example.rqGame.RqGameInside;

//通过MSA SDK获取OAID
public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        // The returned code is only logged; the id itself arrives later through OnSupport, not
        // from this call.
        int code = MdidSdkHelper.InitSdk(cxt, true, this);
        RqGameInside.log(null, "MdidSdkHelper.InitSdk:" + code);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A missing supplier or null OAID ends here silently, so the updater is called only with a
        // non-null id.
        if (supplier == null || supplier.getOAID() == null) {
            return;
        }
        if (_listener != null) {
            _listener.OnIdsAvalid(supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String oaid);
    }
}
