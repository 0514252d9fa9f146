/*
 * Public entry point of the SDK: a singleton that forwards its calls to RqGameMgr, gated by the
 * static OPEN switch that init sets.
 */
package com.example.rqGame;

import android.content.Context;

import com.example.rqGame.Datas.RqGameMgr;

public class RqGame {
    private static final String TAG = "RqGame";
    public static RqGame instance = new RqGame();
    public static boolean DEBUG = false;//log开关
    public static boolean OPEN = false;//SDK 开关

    private RqGame() {
    }

    /**
     * @param context   上下文对象
     * @param appId     上报接口使用的标识
     * @param isHaveLog 是否打开SDK的log
     * @param isOpen    SDK 开关状态,为false时SDK不工作
     */
    public void init(Context context, String appId, boolean isHaveLog, boolean isOpen) {//SDK 初始化
        //接收到开关状态
        OPEN = isOpen;
        // OPEN is stored before this check, so a closed init also makes sendEvent and getPid
        // return at once, while DEBUG keeps its earlier value.
        if (!OPEN) {
            return;
        }
        try {
            DEBUG = isHaveLog;
            // Exceptions thrown during setup are logged and not passed on to the host app.
            RqGameMgr.instance.userInit(context, appId);
        } catch (Exception e) {
            RqGameInside.log(null, e.toString());
        }
    }

    /**
     * @param name  发送事件的名称
     * @param value 事件使用的参数
     */
    public void sendEvent(SendEventName name, String value) {
        if (!OPEN) {
            return;
        }
        try {
            // The enum constant's name becomes the event name, e.g. SendEventName.cash is sent as
            // cash.
            RqGameMgr.instance.userUploadEvent(name.toString(), value);
        } catch (Exception e) {
            RqGameInside.log(null, e.toString());
        }
    }

    public void getPid(Event ev) {
        // When the SDK is closed, ev is never invoked, so a caller waiting on it gets no reply.
        if (!OPEN) {
            return;
        }
        RqGameMgr.instance.getPid(ev);
    }

    /**
     * Unlike the other calls, the timer controls ignore OPEN and always reach RqGameMgr.
     */
    public void stopRecordTime() {
        RqGameMgr.instance.stopRecordTime();
    }

    public void restartRecordTime() {
        RqGameMgr.instance.restartRecordTime();
    }

    public interface Event {
        void cb(String data);
    }

    public enum SendEventName {
        actorid,
        login,
        exception,
        onlinetime,
        splash,
        intervedio,//插屏视频
        inter,
        target,
        cash,
        pay,
        rewardvediofinish,//完整观看激励视频之后调用发送
        rewardvediounfinish,
        maxlevel
    }
}
