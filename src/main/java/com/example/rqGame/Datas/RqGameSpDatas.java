/*
 * Persists SDK state through SPUtils in two stores: general local data, and a numbered queue of
 * pending event reports. Queued events are saved under keys 1, 2, 3 and so on and mirrored in the
 * localEventApi map. eventApiIndex is the last key used, startIndex is how many have been sent,
 * and one send chain walks the keys in order. The class also counts online seconds on a Handler
 * timer and reports them in 60-second chunks. init must run before any storage method, since each
 * one uses the saved context.
 */
package com.example.rqGame.Datas;

import android.content.Context;
import android.os.Handler;

import com.example.rqGame.Api.RqGameApiMgr;
import com.example.rqGame.Constants.RqGameConstants;
import com.example.rqGame.RqGame;
import com.example.rqGame.RqGameInside;
import com.example.rqGame.Utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RqGameSpDatas {
    public static final String TAG = "RqGameSpDatas";

    public static Context mContext;

    //获取缓存数据，初始化
    public static int eventApiIndex;
    /**
     * Queue cap. eventApiIndex is raised before this is checked, so keys 1 to 4999 can be stored
     * and the next add clears the whole queue.
     */
    public static int maxEventAPINum = 5000;
    public static void init(Context context){
        mContext = context;
        eventApiIndex = (int)getLocalData("eventApiIndex", 0);
        localEventApi = getEventApiData();

        while (true){
            // Skips keys already sent and removed in an earlier run, stopping at the first stored
            // key or at eventApiIndex. Example: eventApiIndex 5 with keys 3, 4 and 5 stored gives
            // startIndex 2.
            if (startIndex >= eventApiIndex || localEventApi.get("" + ( startIndex + 1)) != null){
                break;
            }
            startIndex++;
        }
    }

    //写入存储的数据
    public static void putLocalData(String key, Object value) {
        SPUtils.put(mContext, RqGameConstants.SP_LOCAL_DATA, key, value);
    }

    //获取存储的数据
    public static Object getLocalData(String key, Object defaultValue) {
        return SPUtils.get(mContext, RqGameConstants.SP_LOCAL_DATA, key, defaultValue);
    }

    //写入手机信息
    public static void putMobliePhoneInfo(){
        putLocalData("product", RqGameDatas.getProduct());
        putLocalData("imei", RqGameDatas.getImei());
        putLocalData("mac", RqGameDatas.getMac());
        putLocalData("channel", RqGameDatas.getChannelName());
        putLocalData("androidId", RqGameDatas.getAndroidId());
    }

    //获取手机信息
    public static void getMobliePhoneInfo(){
        RqGameDatas.setProduct((String)getLocalData("product", ""));
        RqGameDatas.setImei((String)getLocalData("imei", ""));
        RqGameDatas.setMac((String)getLocalData("mac", ""));
        RqGameDatas.setChannelName((String)getLocalData("channel", ""));
        RqGameDatas.setOaid((String)getLocalData("oaid", ""));
        RqGameDatas.setAndroidId((String)getLocalData("androidId", ""));
    }

    //注册成功
    public static void isRegistered(int pid){
        // A non-positive pid is ignored, so a failed registration never marks the user as
        // registered.
        if (pid <= 0){
            return;
        }
        RqGameDatas.setPid(pid);
        putLocalData("isRegistered", true);
        putLocalData("pid", pid);
        //回调返回PID
        if (RqGameMgr.instance.getPidEvent != null){
            RqGameMgr.instance.getPidEvent.cb("" + pid);
        }
    }

    //获取用户信息
    public static void getUserInfo(){
        getMobliePhoneInfo();
        // The stored pid defaults to 0 when absent, which getPid treats as not yet known.
        int pid = (int)getLocalData("pid", 0);
        RqGameDatas.setPid(pid);
    }

    private static int onlineTime = 0;      //用户游戏时长（秒）
    /**
     * Seconds counted since the last onlinetime report; reset at each 60-second report and by
     * restartRecordTime.
     */
    private static int tempTime;
    private static int recordInInterval = 60;  //记录在线时长的时间间隔（秒）
    private static boolean online = true;

    //获取上次游戏的时长
    public static int getLastGameOnlineTime(){
        return (int)getLocalData("onlineTime", 0);
    }

    //记录用户游戏的时长
    public static void recordOnlineTime() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the ticks run on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //每一秒执行一次
                handler.postDelayed(this, 1000);
                // The tick keeps rescheduling while paused; only the counting stops. Example:
                // stopping after 75 online seconds reports 60 at the minute mark, then 15 from
                // stopRecordTime.
                if (online){
                    onlineTime++;

                    //进行计时
                    tempTime ++;
                    if (tempTime == recordInInterval){
                        tempTime = 0;
                        RqGame.instance.sendEvent(RqGame.SendEventName.onlinetime, "" + recordInInterval);
                        RqGameInside.log(null, "记录在线时长:" + recordInInterval + ",总时长：" + onlineTime);
                    }
                }
            }
        }, 0);
    }

    //停止游戏时长统计
    public static void stopRecordTime(){
        online = false;
        // Reports the partial chunk so seconds since the last full minute are not lost;
        // restartRecordTime then zeroes it so it is not reported again.
        if (tempTime > 0){
            RqGame.instance.sendEvent(RqGame.SendEventName.onlinetime, "" + tempTime);
        }
        RqGameInside.log(null, "记录在线时长:" + tempTime + ",总时长：" + onlineTime);
    }

    //重新开始游戏时长统计
    public static void restartRecordTime(){
        online = true;
        tempTime = 0;
        RqGameInside.log(null, "继续计时");
    }

    /**
     * API补传机制
     * */
    public static void putEventApiData(String key, Object value) {
        SPUtils.put(mContext, RqGameConstants.SP_EVENT_API_DATA, key, value);
    }

    //获取API本地数据
    public static Map<String,String> getEventApiData(){
        Map<String, ?> allEntries = SPUtils.getAll(mContext, RqGameConstants.SP_EVENT_API_DATA);
        Map<String, String> eventApiMap = new HashMap<>();
        // Each value is turned into text with toString, so every entry reads back as its JSON
        // string.
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            eventApiMap.put(entry.getKey(), entry.getValue().toString());
        }
        return eventApiMap;
    }

    //删除单条API信息
    public static void removeEventApiData(String index){
        SPUtils.remove(mContext, RqGameConstants.SP_EVENT_API_DATA, index);
    }

    //清除API信息
    public static void clearEventApiData(){
        SPUtils.clear(mContext, RqGameConstants.SP_EVENT_API_DATA);
    }


    //添加本地事件数据,格式为{"event":"level","value":"5","time":""}
    public static synchronized void addEventApiData(String eventName, String eventParam){
        // Name and value are escaped with JSONObject.quote; the time is the current epoch
        // milliseconds, stored as a string.
        String eventInfo = "{\"event\":" + JSONObject.quote("" + eventName) + ",\"value\":" + JSONObject.quote("" + eventParam) + ",\"time\":\"" + System.currentTimeMillis() + "\"}";
        eventApiIndex ++;
        if (eventApiIndex >= maxEventAPINum){
            eventAPIOverflow();
            return;
        }
        RqGameInside.log(null, "添加本地缓存事件数据，事件名称:" + eventName + ",参数:" + eventParam + ",时间戳:" + System.currentTimeMillis() + ",事件编号:" + eventApiIndex);
        // Stored and mirrored under the same key, with the index persisted, so init after a
        // restart rebuilds the same queue.
        putEventApiData(eventApiIndex +"", eventInfo);
        localEventApi.put(eventApiIndex +"", eventInfo);
        putLocalData("eventApiIndex", eventApiIndex);
        //发送事件
        sendAllEventApi();
    }

    private static int resendInterval = 30;  //补发事件的时间间隔（秒）

    //定时补发本地缓存的事件
    public static void startResendEventApi(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first pass runs 30 seconds after start and then every 30 seconds, starting
                // the send chain when none is running.
                handler.postDelayed(this, resendInterval * 1000);
                sendAllEventApi();
            }
        }, resendInterval * 1000);
    }

    //尝试发送所有事件
    public static volatile boolean isResending = false;
    public static synchronized void sendAllEventApi(){
        // Only one send chain runs at a time. The flag is cleared only when the queue has been
        // fully sent. Events are added on the game's thread while sends succeed on OkHttp's, so
        // adding, starting and advancing the chain hold one lock.
        if (isResending){
            return;
        }
        isResending = true;
        sendEventApi();
    }


    private static int startIndex = 0;
    private static Map<String, String> localEventApi;

    //发送本地事件数据
    private static void sendEventApi(){
        // Every queued key has been sent, so numbering restarts at 1 and the reset index is
        // persisted for the next launch.
        if (startIndex == eventApiIndex){
            isResending = false;
            eventApiIndex = 0;
            startIndex = 0;
            putLocalData("eventApiIndex", eventApiIndex);
            return;
        }
        //获取从当前待发送编号
        String localEventInfo = localEventApi.get((startIndex + 1) + "");
        if (localEventInfo == null){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(localEventInfo);
            String eventName = jsonObject.optString("event", "null");
            String eventParam = jsonObject.optString("value", "null");
            String eventTime = jsonObject.optString("time", "null");
            // RqGameApiMgr sends the event; the chain moves to the next key only through
            // sendEventApiSuccess.
            RqGameApiMgr.instance.spendLocalEventApi(eventName, eventParam, eventTime);
        } catch (JSONException e) {
            RqGameInside.log(null, e.toString());
            // An entry that cannot be parsed can never be sent: it is dropped so the chain goes on.
            sendEventApiSuccess();
        }
    }

    //事件发送成功
    public static synchronized void sendEventApiSuccess(){
        //删除事件数据
        removeEventApiData((startIndex + 1) + "");
        // Example: with startIndex 0 and eventApiIndex 2, key 1 is removed, startIndex becomes 1
        // and key 2 is sent. Its success makes startIndex equal 2, which resets both counters to
        // 0.
        localEventApi.remove((startIndex + 1) + "");
        startIndex++;
        //继续发送下一条数据
        sendEventApi();
    }

    //事件发送溢出
    private static void eventAPIOverflow(){
        RqGameInside.log(null, "发送EventAPI溢出上限,清空所有上报事件");
        //清空所有自定义事件的上报
        clearEventApiData();
        localEventApi.clear();
        // Resets the numbering as an emptied queue would, persists it, and reports an exception
        // event to the game.
        eventApiIndex = 0;
        startIndex = 0;
        putLocalData("eventApiIndex", 0);
        //回调
        RqGame.instance.sendEvent(RqGame.SendEventName.exception, null);
    }
}
