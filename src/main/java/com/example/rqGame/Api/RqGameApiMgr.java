/*
 * Builds the register, login and event-report requests from device and channel data held in
 * RqGameDatas and sends them through RqGameApiBase. Each public method picks a GET query string or
 * a POST form by isPOST, which is set to true and never changed here, so the form variants are the
 * ones that run. Register and login use the retrying loop calls, while event reports go through
 * the non-retrying event calls that update RqGameSpDatas. Login and event sending need a positive
 * pid from RqGameDatas.
 */
package com.example.rqGame.Api;

import com.example.rqGame.Constants.RqGameConstants;
import com.example.rqGame.Datas.RqGameDatas;
import com.example.rqGame.Datas.RqGameSpDatas;
import com.example.rqGame.RqGame;
import com.example.rqGame.RqGameInside;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RqGameApiMgr {
    public static final String TAG = "RqGameApiMgr";
    /**
     * Eager singleton; the private constructor leaves this as the only instance.
     */
    public static RqGameApiMgr instance = new RqGameApiMgr();
    private boolean isPOST = true;

    private RqGameApiMgr() {
    }

    public void register() {
        RqGameInside.log(null, "进行注册");
        RqGame.Event cb = new RqGame.Event() {
            @Override
            public void cb(String data) {
                RqGameInside.log(null, "注册反馈信息：" + data);
                try {
                    JSONObject resultData = new JSONObject(data);
                    // data is the unwrapped response text; a reply without pid yields 0, which is
                    // still passed on, e.g. a reply {} hands 0 to isRegistered.
                    int pid = resultData.optInt("pid", 0);
                    RqGameSpDatas.isRegistered(pid);
                } catch (JSONException e) {
                    RqGameInside.log(null, e.toString());
                }
            }
        };
        if (isPOST) {
            registerWithPost(cb);
        } else {
            registerWithGet(cb);
        }
    }

    private void registerWithGet(RqGame.Event cb) {
        String str = "";
        str += RqGameConstants.apiPath();
        str += "?action=register";
        str += "&channel=" + RqGameDatas.getChannelName();
        str += "&product=" + RqGameDatas.getProduct();
        str += "&imei=" + RqGameDatas.getImei();
        str += "&mac=" + RqGameDatas.getMac();
        str += "&oaid=" + RqGameDatas.getOaid();
        str += "&md5=0";
        str += "&androidid=" + RqGameDatas.getAndroidId();
        RqGameApiBase.loopSpendGetApi(str, cb);
    }

    private void registerWithPost(RqGame.Event cb) {
        RequestBody body = new FormBody.Builder()
                .add("action", "register")
                .add("channel", RqGameDatas.getChannelName())
                .add("product", RqGameDatas.getProduct())
                .add("imei", RqGameDatas.getImei())
                .add("mac", RqGameDatas.getMac())
                .add("oaid", RqGameDatas.getOaid())
                .add("md5", "0")
                .add("androidid", RqGameDatas.getAndroidId())
                .add("ver", "101")
                .build();
        RqGameApiBase.loopSpendPostApi(RqGameConstants.apiPath(), body, cb);
    }

    public void login(int onlineTime) {
        // A pid of 0 or less stops login before any request is built, and only a log line records
        // it.
        if (RqGameDatas.getPid() <= 0) {
            RqGameInside.log(null, "进行登录失败,当前用户PID异常, pid:" + RqGameDatas.getPid());
            return;
        }
        RqGameInside.log(null, "进行登录");
        // The reply is only logged; because login uses the retrying loop call, a network failure
        // sends it again.
        RqGame.Event cb = new RqGame.Event() {
            @Override
            public void cb(String data) {
                RqGameInside.log(null, "登录反馈信息：" + data);
            }
        };
        if (isPOST) {
            loginWithPost(onlineTime, cb);
        } else {
            loginWithGet(onlineTime, cb);
        }
    }

    private void loginWithGet(int onlineTime, RqGame.Event cb) {
        String str = "";
        str += RqGameConstants.apiPath();
        str += "?action=login";
        str += "&pid=" + RqGameDatas.getPid();
        str += "&onlinetime=" + onlineTime;
        RqGameApiBase.loopSpendGetApi(str, cb);
    }

    private void loginWithPost(int onlineTime, RqGame.Event cb) {
        RequestBody body = new FormBody.Builder()
                .add("action", "login")
                .add("pid", RqGameDatas.getPid() + "")
                .add("onlinetime", onlineTime + "")
                .build();
        RqGameApiBase.loopSpendPostApi(RqGameConstants.apiPath(), body, cb);
    }

    //添加本地缓存事件，由补传机制按编号发送
    public void addLocalEvent(String eventName, String eventParam) {
        RqGameSpDatas.addEventApiData(eventName, eventParam);
    }

    public void spendLocalEventApi(String eventName, String value, String timeStr) {
        if (RqGameDatas.getPid() <= 0) {
            RqGameInside.log(null, "发送本地缓存事件失败，当前用户PID异常, pid:" + RqGameDatas.getPid());
            // The flag is cleared here because no request runs, so no event callback will clear it
            // later.
            RqGameSpDatas.isResending = false;
            return;
        }
        RqGameInside.log(null, "发送本地缓存事件数据," + "事件名称:" + eventName + "," + "参数:" + value + "," + "时间戳:" + timeStr);
        // This receives the fixed status text produced by spendPostEventApi or spendGetEventApi,
        // not the server body.
        RqGame.Event cb = new RqGame.Event() {
            @Override
            public void cb(String data) {
                RqGameInside.log(null, "发送本地缓存事件反馈信息：" + data);
            }
        };
        if (isPOST) {
            spendLocalEventApiWithPost(eventName, value, timeStr, cb);
        } else {
            spendLocalEventApiWithGet(eventName, value, timeStr, cb);
        }
    }

    private void spendLocalEventApiWithGet(String eventName, String value, String timeStr, RqGame.Event cb) {
        String str = "";
        str += RqGameConstants.apiPath();
        str += "?action=event";
        str += "&event=" + eventName;
        str += "&pid=" + RqGameDatas.getPid();
        str += "&value=" + value;
        str += "&time=" + timeStr;
        RqGameApiBase.spendGetEventApi(str, cb);
    }

    private void spendLocalEventApiWithPost(String eventName, String value, String timeStr, RqGame.Event cb) {
        RequestBody body = new FormBody.Builder()
                .add("action", "event")
                .add("event", eventName)
                .add("pid", RqGameDatas.getPid() + "")
                .add("value", value + "")
                .add("time", timeStr + "")
                .build();
        RqGameApiBase.spendPostEventApi(RqGameConstants.apiPath(),body, cb);
    }
}
