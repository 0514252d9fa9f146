package com.taldalor.rqvivoad;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.example.rqGame.RqGame;

/**
 * Static facade; every call forwards to the RqVivoAdMgr.instance singleton.
 */
public class RqVivoAd {
    public static final String TAG = "RqVivoAd";

    /**
     * g广告联盟初始化
     * @param application
     * @param appId
     */
    public static void init(Application application, String appId) {
        // Only the first call initialises the vivo SDK; later calls are ignored.
        RqVivoAdMgr.instance.init(application, appId);
    }

    /**
     * 初始化广告数据
     *
     * @param activity
     * @param splashId          开屏广告ID
     * @param bannerId          banner广告ID
     * @param interstitialId    插屏视频广告ID
     * @param interstitialImgId 插屏图片广告ID
     * @param rewardId          激励视频广告ID
     * @param iconId            ICON广告ID
     */
    public static void initAd(Activity activity, String splashId, String bannerId, String interstitialId, String interstitialImgId, String rewardId, String iconId) {
        // Must follow init, otherwise an error is logged and nothing is stored.
        RqVivoAdMgr.instance.initAd(activity, splashId, bannerId, interstitialId, interstitialImgId, rewardId, iconId);
    }

    /**
     * 展示广告
     *
     * @param type 广告类型
     */
    public static void showAd(int type, RqGame.Event event) {
        // Types: 0 banner, 1 interstitial video, 2 interstitial image, 4 splash, 5 reward, 6 icon;
        // other values do nothing.
        RqVivoAdMgr.instance.showAd(type, event);
    }

    /**
     * 关闭广告
     *
     * @param type 广告类型
     */
    public static void closeAd(int type) {
        // Only types 0 and 6 can be closed.
        RqVivoAdMgr.instance.closeAd(type);
    }

    /**
     * 设置开屏广告的文字
     * @param appTitle
     * @param appDesc
     */
    public static void setSplashText(String appTitle, String appDesc) {
        RqVivoAdMgr.instance.setSplashText(appTitle, appDesc);
    }

    /**
     * 设置icon位置
     * @param x
     * @param y
     */
    public static void setIconPosition(int x, int y) {
        RqVivoAdMgr.instance.setIconPosition(x, y);
    }

    /**
     * Any exception thrown while logging is swallowed.
     */
    public static void LogError(String msg) {
        try {
            Log.e(TAG + "Error", msg);
        }catch (Exception e){

        }
    }
}
