/*
 * Reads and writes named private SharedPreferences files, choosing the typed setter or getter from
 * the runtime class of the value or default. Writes go through apply, so they show in memory at
 * once and reach disk in the background.
 */
package com.example.rqGame.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPUtils {

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    //按值的类型写入
    public static void put(Context context, String spName, String key, Object object) {
        SharedPreferences.Editor editor = sp(context, spName).edit();
        // Only Integer, Boolean, Long and Float get typed setters; any other object is cast to
        // String, so a Double throws ClassCastException, while null is written as a null string,
        // which removes the key.
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            editor.putString(key, (String) object);
        }
        editor.apply();
    }

    //按默认值的类型读取
    public static Object get(Context context, String spName, String key, Object defaultObject) {
        SharedPreferences sp = sp(context, spName);
        // The default's class picks the read type, so it must match the stored type: "pid" is
        // stored as an int and read with default 0, while a Long default would throw
        // ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public static Map<String, ?> getAll(Context context, String spName) {
        return sp(context, spName).getAll();
    }

    public static void remove(Context context, String spName, String key) {
        sp(context, spName).edit().remove(key).apply();
    }

    public static void clear(Context context, String spName) {
        sp(context, spName).edit().clear().apply();
    }
}
