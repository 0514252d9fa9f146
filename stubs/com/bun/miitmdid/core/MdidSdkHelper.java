/*
 * Stand-in for the MSA device-id SDK (not the real SDK): plays the device, whose OAID is a stable
 * id made from what Android tells of this device.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String device = Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
