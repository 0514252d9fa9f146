/*
 * Holds the vivo ad configuration and routes show and close requests to the per-type ad
 * singletons. RqVivoAd forwards each of its static calls to the shared instance here. Callers must
 * call init with the Application first, then initAd with an Activity and the ad unit IDs, because
 * initAd refuses to run otherwise. The splash branch of showAd also depends on the Activity that
 * initAd stores. Callback events and the splash and icon settings sit in public fields that later
 * calls overwrite.
 */
package com.taldalor.rqvivoad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.example.rqGame.RqGame;
import com.taldalor.rqvivoad.Ad.Banner;
import com.taldalor.rqvivoad.Ad.Icon;
import com.taldalor.rqvivoad.Ad.Interstitial;
import com.taldalor.rqvivoad.Ad.Reward;
import com.taldalor.rqvivoad.Ad.Splash.SplashActivity;
import com.taldalor.rqvivoad.Constant.VivoAdType;
import com.vivo.mobilead.manager.VivoAdManager;

public class RqVivoAdMgr {
    public static RqVivoAdMgr instance = new RqVivoAdMgr();
    private boolean init = false;

    public Activity activity;    //activity对象

    public String splashId;      //开屏广告ID
    public String bannerId;      //banner广告ID
    public String interstitialId;//插屏视频广告ID
    public String interstitialImgId;//插屏图片广告ID
    public String rewardId;      //激励视频广告ID
    public String iconId;        //ICON广告ID
    public int waitTime = 10000; //开屏广告等待时间

    /**
     * Each event field holds the callback passed to the most recent showAd of its type, so a new
     * showAd of that type replaces the earlier callback.
     */
    public RqGame.Event splashEv;      //开屏广告回调
    public RqGame.Event interstitialEv;//插屏视频广告回调
    public RqGame.Event interstitialImgEv;//插屏图片广告回调
    public RqGame.Event rewardEv;      //激励视频广告回调

    public String appTitle = "广告联盟";  //开屏应用标题
    public String appDesc = "娱乐休闲首选游戏";    //开屏应用简介

    public boolean isSetIconPosition = false;
    public int iconX;
    public int iconY;

    public void init(Application application, String appId) {
        // Only the first call reaches VivoAdManager. Later calls are ignored, even with a
        // different appId.
        if(!init) {
            init = true;
            //初始化vivo广告
            VivoAdManager.getInstance().init(application, appId);
        }
    }

    public void initAd(Activity activity, String splashId, String bannerId, String interstitialId, String interstitialImgId, String rewardId, String iconId) {
        // If init has not run, the method logs and returns before storing anything. The activity
        // and every ID keep their previous values (null on first use), and no ad type is
        // initialised.
        if(!init) {
            RqVivoAd.LogError("未执行RqVivoAd.init()进行注册");
            return;
        }

        this.activity = activity;

        //开屏广告
        this.splashId = splashId;
        //banner广告
        this.bannerId = bannerId;
        //插屏广告
        this.interstitialId = interstitialId;
        //插屏广告
        this.interstitialImgId = interstitialImgId;
        //激励广告
        this.rewardId = rewardId;
        //icon广告
        this.iconId = iconId;

        //初始化banner
        Banner.instance.init();
        //初始化插屏广告
        Interstitial.instance.init();
        //初始化激励广告
        Reward.instance.init();
        //初始化ICON广告
        Icon.instance.init();
    }

    /**
     * 展示广告
     * @param type 广告类型
     */
    public void showAd(int type, RqGame.Event event) {
        // Types outside the six cases are ignored. Banner and icon requests drop the event
        // argument, since only the other four types have a callback field to keep it in.
        switch (type) {
            case VivoAdType.BANNER:
                Banner.instance.show();
                break;
            case VivoAdType.INTERSTITIAL: //插屏视频
                interstitialEv = event;
                Interstitial.instance.showVideo();
                break;
            case VivoAdType.INTERSTITIALIMAGE: //插屏图片
                interstitialImgEv = event;
                Interstitial.instance.showImage();
                break;
            case VivoAdType.SPLASH: //开屏
                splashEv = event;
                // Starts SplashActivity from the Activity saved by initAd, so initAd must have run
                // before a splash is shown.
                instance.activity.startActivity(new Intent(instance.activity, SplashActivity.class));
                break;
            case VivoAdType.REWARD: //激励视频
                rewardEv = event;
                Reward.instance.show();
                break;
            case VivoAdType.ICON:
                Icon.instance.show();
                break;
        }
    }

    /**
     * 关闭广告
     * @param type 广告类型
     */
    public void closeAd(int type) {
        // Only banner and icon can be closed here; any other type passes through with no effect.
        switch (type) {
            case VivoAdType.BANNER:
                Banner.instance.hide();
                break;
            case VivoAdType.ICON:
                Icon.instance.hide();
                break;
        }
    }

    /**
     * 设置开屏标题和描述
     * @param appTitle
     * @param appDesc
     */
    public void setSplashText(String appTitle, String appDesc) {
        this.appTitle = appTitle;
        this.appDesc = appDesc;
    }

    /**
     * 设置Icon广告位置
     * @param x
     * @param y
     */
    public void setIconPosition(int x, int y) {
        // The flag records that coordinates were supplied, so a deliberate (0, 0) can be told
        // apart from the unset default values.
        isSetIconPosition = true;
        iconX = x;
        iconY = y;
    }
}
