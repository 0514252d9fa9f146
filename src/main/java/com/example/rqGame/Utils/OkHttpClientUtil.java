/*
 * Keeps one process-wide OkHttpClient with 10-second connect, read and write timeouts.
 * createOkHttpClient builds it only on the first call, and genericClient returns null until that
 * call has happened.
 */
package com.example.rqGame.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientUtil {
    private static OkHttpClient okHttpClient;

    //创建共用的OkHttpClient
    public static void createOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static OkHttpClient genericClient() {
        return okHttpClient;
    }
}
