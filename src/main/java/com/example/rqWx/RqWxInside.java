/*
 * Holds the app's WeChat OpenSDK handle and the last user profile fetched for a login code. init
 * registers the app id, and getUserWxInfo posts the code with the current pid to the report
 * server. The reply is stored and then handed to the caller's event.
 */
package com.example.rqWx;

import android.content.Context;

import com.example.rqGame.Api.RqGameApiBase;
import com.example.rqGame.Constants.RqGameConstants;
import com.example.rqGame.Datas.RqGameDatas;
import com.example.rqGame.RqGame;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class RqWxInside {
    private static final String TAG = "RqWxInside";
    /**
     * An eagerly created singleton; the private constructor below keeps this the only instance.
     */
    public static RqWxInside instance = new RqWxInside();

    private IWXAPI wxApi;
    /**
     * Each server reply overwrites this as it arrives, whatever its content.
     */
    private String userInfo = "";    //最近一次取到的微信用户信息(JSON)

    private RqWxInside() {
    }

    //用微信AppId注册，启动时调用一次
    public void init(Context context, String wxAppId) {
        wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
        wxApi.registerApp(wxAppId);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public String getUserInfo() {
        return userInfo;
    }

    /**
     * 用登录code换取用户信息。AppSecret不放在应用里，由上报服务器(action=wxinfo)代为换取，
     * 返回 {"openId":..,"nickname":..,"iconAddress":..}
     */
    public void getUserWxInfo(String code, final RqGame.Event ev) {
        RequestBody body = new FormBody.Builder()
                .add("action", "wxinfo")
                .add("code", code)
                .add("pid", RqGameDatas.getPid() + "")
                .build();
        RqGameApiBase.loopSpendPostApi(RqGameConstants.apiPath(), body, new RqGame.Event() {
            @Override
            public void cb(String data) {
                // Stored before ev.cb runs, so getUserInfo already returns the new reply inside
                // the caller's callback.
                userInfo = data;
                ev.cb(data);
            }
        });
    }
}
