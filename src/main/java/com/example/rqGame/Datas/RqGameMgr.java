/*
 * Runs the SDK calls through one shared instance. userInit must run first: it sets up OAID
 * support, constants, storage and the HTTP client. It then either collects device info and calls
 * RqGameApiMgr.register for a new user, or restores the stored user and fires the login event.
 * Last, it starts the online-time and event-resend timers. Uploaded events pass a duplicate filter
 * before being queued by RqGameApiMgr, and the pid callback and the JSON builder pool are exposed
 * here.
 */
package com.example.rqGame.Datas;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.JLibrary;
import com.example.rqGame.Api.RqGameApiMgr;
import com.example.rqGame.Constants.RqGameConstants;
import com.example.rqGame.RqGame;
import com.example.rqGame.RqGameInside;
import com.example.rqGame.Utils.MiitHelper;
import com.example.rqGame.Utils.MobilePhoneInfoUtil;
import com.example.rqGame.Utils.OkHttpClientUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RqGameMgr {
    public static final String TAG = "RqGameMgr";

    public static RqGameMgr instance = new RqGameMgr();

    private RqGameMgr(){

    }

    public Context mContext;

    /**
     * Set by userInit; userUploadEvent drops every event while it is false.
     */
    private boolean isInit = false;

    public void initOAID(Context context){
        try {
            // Exceptions from the OAID library are only logged, letting initialization continue.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    //开发者初始化
    public void userInit(Context context, String productId) {
        mContext = context;
        isInit = true;
        initOAID(context);
        RqGameConstants.init(productId);
        // Storage must be set up before the isRegistered read below, since every local read and
        // write goes through the context saved here.
        RqGameSpDatas.init(context);
        OkHttpClientUtil.createOkHttpClient();
        //读取本地手机信息
        if ((boolean)RqGameSpDatas.getLocalData("isRegistered", false) == false){
            //都需要获取手机信息
            initMobilePhoneInfo(context);
            //未注册
            RqGameApiMgr.instance.register();
        }else{
            //已注册
            RqGameSpDatas.getUserInfo();
            //回调返回PID
            RqGame.instance.sendEvent(RqGame.SendEventName.login, null);
        }
        //记录用户在线时长
        RqGameSpDatas.recordOnlineTime();
        //启动API的补传机制
        RqGameSpDatas.startResendEventApi();
    }


    //初始化手机信息
    private void initMobilePhoneInfo(Context context){
        // Fresh device values are logged and written to local storage. On registered launches
        // RqGameSpDatas.getUserInfo restores them instead of querying the device again.
        RqGameDatas.setImei(MobilePhoneInfoUtil.getImei(context));
        RqGameDatas.setMac(MobilePhoneInfoUtil.getMac(context));
        RqGameDatas.setChannelName(MobilePhoneInfoUtil.getChannel(context));
        RqGameDatas.setProduct(MobilePhoneInfoUtil.getPackageName(context));
        RqGameDatas.setAndroidId(MobilePhoneInfoUtil.getAndroidId(context));
        RqGameInside.log(null, "PRODUCT:" + RqGameDatas.getProduct());
        RqGameInside.log(null, "IMEI:" + RqGameDatas.getImei());
        RqGameInside.log(null, "MAC:" + RqGameDatas.getMac());
        RqGameInside.log(null, "CHANNEL:" + RqGameDatas.getChannelName());
        RqGameInside.log(null, "ANDROIDID:" + RqGameDatas.getAndroidId());
        //写入本地
        RqGameSpDatas.putMobliePhoneInfo();
        // The OAID comes back through the appIdsUpdater callback, which saves it under the key
        // oaid, apart from putMobliePhoneInfo.
        getOAID(context);
    }

    private void getOAID(Context context){
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(context);
    }

    /**
     * 监听接口
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String oaid) {
            RqGameDatas.setOaid(oaid);
            RqGameInside.log(null, "OAID:" + RqGameDatas.getOaid());
            RqGameSpDatas.putLocalData("oaid", oaid);
        }
    };

    //事件上报处理
    public void userUploadEvent(String eventName, String eventParam) {
        if (!isInit){
            RqGameInside.log(null, "未进行RqGame.init()");
            return;
        }
        // Names are lowercased, so MaxLevel and maxlevel share one duplicate-filter entry and one
        // queued event name.
        String eName = eventName.toLowerCase();

        try{
            //针对wxName进行编码
            if (eName.equals("wxname")){
                eventParam = URLEncoder.encode(eventParam, "utf-8");
            }
            //进行比较，若相同则不上传
            if (eName.equals("wxname") || eName.equals("maxlevel") || eName.equals("target")){
                // For these three names an unchanged value is dropped. An encoding or storage
                // failure is only logged, and the event is still queued.
                if (judgeReturnUploadEvent(eName, eventParam) == true){
                    return;
                }
            }
        }catch (Exception e){
            RqGameInside.log(null, e.toString());
        }
        //添加进缓存，到达一定时间后进行上报
        RqGameApiMgr.instance.addLocalEvent(eName, eventParam);
    }

    //自定义事件防重逻辑
    private Map<String, String> tempMap = new HashMap<>();
    /**
     * Returns true when eventParam equals the last value seen for the name: first in tempMap, or
     * on the first call for a name, in local storage. Example: after a restart with maxlevel 5
     * stored, uploading 5 is skipped, while 6 is saved and queued.
     */
    private boolean judgeReturnUploadEvent(String eventName, String eventParam){
        String localEventparam = tempMap.get(eventName);
        if (localEventparam == null){
            localEventparam = (String) RqGameSpDatas.getLocalData(eventName, "");
            // Caching the new value before comparing is harmless: a match leaves it equal to the
            // stored value, and a mismatch overwrites it below.
            tempMap.put(eventName, eventParam);
        }
        if (eventParam.equals(localEventparam)){
            return true;
        }else{
            RqGameSpDatas.putLocalData(eventName, eventParam);
            tempMap.put(eventName, eventParam);
            return false;
        }
    }

    /**
     * 获取小游戏的PID
     * */
    public RqGame.Event getPidEvent = null;
    /**
     * Keeps the callback so RqGameSpDatas.isRegistered can answer once registration yields a pid;
     * a pid already above 0 is answered at once.
     */
    public void getPid(RqGame.Event event){
        getPidEvent = event;
        if (RqGameDatas.getPid() > 0){
            getPidEvent.cb("" + RqGameDatas.getPid());
        }
    }

    /**
     * 获取渠道号
     * */
    public String getChannel() {
        return RqGameDatas.getChannelName();
    }

    //日志输出
    public void log(String tag, String msg){
        // Only runs when RqGame.DEBUG is set. Every message goes to the error level, with a
        // default tag and a placeholder text for null messages.
        if (RqGame.DEBUG){
            if (tag == null){
                tag = "RqGame";
            }
            if (msg == null){
                Log.e(tag, "输出日志内容为null");
            }else{
                Log.e(tag, msg);
            }
        }
    }

    //停止记录用户游戏时长
    public void stopRecordTime(){
        RqGameSpDatas.stopRecordTime();
    }
    //继续记录用户游戏时长
    public void restartRecordTime(){
        RqGameSpDatas.restartRecordTime();
    }

    /**
     * Pass-throughs to the shared JsonStrObjectMgr pool; each borrowed object should be handed
     * back with revertJsonStrObject.
     */
    public JsonStrObject getJsonStrObject(){
        return JsonStrObjectMgr.getJsonStrObject();
    }
    public void revertJsonStrObject(JsonStrObject jsonStrObject){
        JsonStrObjectMgr.revertJsonStrObject(jsonStrObject);
    }
}
