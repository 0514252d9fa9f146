/*
 * Receives WeChat SDK callbacks in an Activity. onCreate passes the launching Intent to the API
 * object held by RqWxInside, which then calls onReq or onResp on this activity. When a successful
 * authorisation carries the state "wechat_sdk_bind", its code is exchanged for the user's WeChat
 * info, and the game is then asked to fetch user info. Every response ends by finishing the
 * activity.
 */
package com.zentalio.tthym.vivo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.example.rqGame.RqGame;
import com.example.rqWx.RqWxInside;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.GameHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final static String TAG = WXEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RqWxInside.instance.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Denied and cancelled responses do nothing beyond the finish() at the end.
        switch(baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes that every successful response reaching this point is a login
                // authorisation.
                SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                String code = sendAuthResp.code;
                String state = sendAuthResp.state;
                // Successful responses with any other state skip the user-info lookup and only
                // finish.
                if (state.equals("wechat_sdk_bind")) {
                    RqWxInside.instance.getUserWxInfo(code, new RqGame.Event() {
                        @Override
                        public void cb(String json) {
                            try {
                                JSONObject data = new JSONObject(json);
                                // Missing keys fall back to the string "null" rather than to Java
                                // null.
                                String openId = data.optString("openId", "null");
                                String nickname = data.optString("nickname", "null");
                                String iconAddress = data.optString("iconAddress", "null");

                                Log.e(TAG, "name:" + openId);
                                GameHelper.getUserInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                break;
            default:
                break;
        }
        // Runs for every error code, so the activity closes after each response.
        finish();
    }
}
