/*
 * Reads device and install identifiers from Android system services, secure settings and the
 * manifest. Every reader except getPackageName maps a null value or any exception to an empty
 * string, so callers get "" rather than null or a thrown error.
 */
package com.example.rqGame.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Android refuses some ids (permissions, newer SDKs): those read as an empty string.
 */
public class MobilePhoneInfoUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission getDeviceId throws a SecurityException, which the
            // catch below turns into "".
            return orEmpty(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMac(Context context) {
        try {
            // A null WifiManager or connection info raises a NullPointerException here, and the
            // catch answers "" for it too.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return orEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    //渠道：清单中的 UMENG_CHANNEL
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no manifest meta-data has a null metaData bundle, answered with ""; a
            // missing or non-string UMENG_CHANNEL makes getString return null, which orEmpty also
            // maps to "".
            return info.metaData == null ? "" : orEmpty(info.metaData.getString("UMENG_CHANNEL"));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
