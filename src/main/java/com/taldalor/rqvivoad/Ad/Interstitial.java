/*
 * Drives both interstitial formats: init() creates one listener per format plus a media listener
 * for video playback, then starts both loads. A ready callback sets that format's CanShow flag,
 * and showImage() or showVideo() consumes it to display the ad, or else reports ec -2 to the game
 * unless that format is already on screen. Show, click, close and failure callbacks report to the
 * matching RqVivoAdMgr callback field only when it is set; close and failure then clear it, so the
 * game must set it again to hear about the next ad. Close reloads at once, failure after waitTime
 * on a background thread.
 */
package com.taldalor.rqvivoad.Ad;

import com.example.rqGame.Datas.JsonStrObject;
import com.example.rqGame.RqGame;
import com.example.rqGame.RqGameInside;
import com.taldalor.rqvivoad.Constant.VivoAdType;
import com.taldalor.rqvivoad.RqVivoAdMgr;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * Two independent slots, image and video, each with its own ad id, listener and ready/showing
 * flags. Results go to the game as JSON through interstitialImgEv for image or interstitialEv for
 * video.
 */
public class Interstitial {
    public static final String TAG = "Interstitial";
    /**
     * Eager singleton with a private constructor, so both slots and their flags are shared by
     * every caller.
     */
    public static Interstitial instance = new Interstitial();

    private UnifiedVivoInterstitialAdListener imageListener;
    private UnifiedVivoInterstitialAd vivoInterImgAd;
    private AdParams.Builder imageBuilder;

    private UnifiedVivoInterstitialAdListener videoListener;
    private UnifiedVivoInterstitialAd vivoInterAd;
    private AdParams.Builder videoBuilder;
    private MediaListener videoMediaListener;

    /**
     * CanShow is set when a load is ready and cleared when a show starts; IsShow is set by
     * onAdShow and cleared by onAdClose, and suppresses the ec -2 report while that format is on
     * screen.
     */
    private boolean imageCanShow = false;
    private boolean imageIsShow = false;
    private boolean videoCanShow = false;
    private boolean videoIsShow = false;

    private Interstitial() {

    }

    public void init() {
        // Both ad ids are read once here, so later changes in RqVivoAdMgr don't reach new loads.
        imageBuilder = new AdParams.Builder(RqVivoAdMgr.instance.interstitialImgId);
        videoBuilder = new AdParams.Builder(RqVivoAdMgr.instance.interstitialId);
        //图片广告创建
        imageListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                RqGameInside.instance.log(TAG, "onInterImgAdReady");
                imageCanShow = true;
            }

            @Override
            public void onAdClick() {
                RqGameInside.instance.log(TAG, "onInterImgAdClick");
                if (RqVivoAdMgr.instance.interstitialImgEv != null) {
                    // Each object from getJsonStrObject is passed back to revertJsonStrObject
                    // after its string is sent; every report in this class follows that pairing.
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    json.addParameter("ec", 0);
                    // Click reports carry only ec, ad_type and event, with no status or msg.
                    json.addParameter("ad_type", VivoAdType.INTERSTITIALIMAGE);
                    json.addParameter("event", "ad_click");
                    RqVivoAdMgr.instance.interstitialImgEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
            }

            @Override
            public void onAdShow() {
                RqGameInside.instance.log(TAG, "onInterImgAdShow");
                imageIsShow = true;
                if (RqVivoAdMgr.instance.interstitialImgEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    json.addParameter("ec", 0);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIALIMAGE);
                    // Status codes used here: 0 for shown, 2 for closed, and 1 for video playback
                    // finished.
                    json.addParameter("status", 0);
                    json.addParameter("msg", "显示插屏图片广告");
                    json.addParameter("event", "ad_show_successed");
                    RqVivoAdMgr.instance.interstitialImgEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
                // Sent even when interstitialImgEv is null, so RqGame hears of every image show
                // whether or not the game registered a callback.
                RqGame.instance.sendEvent(RqGame.SendEventName.inter, null);
            }

            @Override
            public void onAdClose() {
                RqGameInside.instance.log(TAG, "onInterImgAdClose");
                imageIsShow = false;
                if (RqVivoAdMgr.instance.interstitialImgEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    json.addParameter("ec", 0);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIALIMAGE);
                    // Close carries status 2 and msg but no event key, unlike show, click and
                    // failure.
                    json.addParameter("status", 2);
                    json.addParameter("msg", "关闭插屏图片广告");
                    RqVivoAdMgr.instance.interstitialImgEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
                // Clearing the callback ends this request: events from the reloaded ad go nowhere
                // until the game sets interstitialImgEv again.
                RqVivoAdMgr.instance.interstitialImgEv = null;
                // The reload on close is immediate; only failures wait waitTime before retrying.
                loadImageAd();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                RqGameInside.instance.log(TAG, "onInterImgAdFailed:" + vivoAdError);
                if (RqVivoAdMgr.instance.interstitialImgEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    // ec stays 0 on failure; the failure is told only by the ad_show_failed event.
                    json.addParameter("ec", 0);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIALIMAGE);
                    json.addParameter("event", "ad_show_failed");
                    RqVivoAdMgr.instance.interstitialImgEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
                RqVivoAdMgr.instance.interstitialImgEv = null;

                // Sleeps on a new thread so the callback returns at once; an interrupted sleep is
                // printed and the reload still runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(RqVivoAdMgr.instance.waitTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Interstitial.this.loadImageAd();
                    }
                }).start();
            }


        };

        //视频广告创建
        videoListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                RqGameInside.instance.log(TAG, "onInterVideoAdReady");
                videoCanShow = true;
            }

            @Override
            public void onAdClick() {
                RqGameInside.instance.log(TAG, "onInterVideoAdClick");
                if (RqVivoAdMgr.instance.interstitialEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    json.addParameter("ec", 0);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIAL);
                    json.addParameter("event", "ad_click");
                    RqVivoAdMgr.instance.interstitialEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
            }

            @Override
            public void onAdShow() {
                RqGameInside.instance.log(TAG, "onInterVideoAdShow");
                // Set before the report so a showVideo() call made from inside the callback sees
                // the ad as up and stays silent.
                videoIsShow = true;
                if (RqVivoAdMgr.instance.interstitialEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    json.addParameter("ec", 0);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIAL);
                    json.addParameter("status", 0);
                    json.addParameter("msg", "显示插屏视频广告");
                    json.addParameter("event", "ad_show_successed");
                    RqVivoAdMgr.instance.interstitialEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }

                RqGame.instance.sendEvent(RqGame.SendEventName.intervedio, null);
            }

            @Override
            public void onAdClose() {
                // Cleared before the report, so showVideo() called from the game's close handler
                // can report ec -2 if no new ad is ready.
                videoIsShow = false;
                RqGameInside.instance.log(TAG, "onInterVideoAdClose");
                if (RqVivoAdMgr.instance.interstitialEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    json.addParameter("ec", 0);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIAL);
                    json.addParameter("status", 2);
                    json.addParameter("msg", "关闭插屏视频广告");
                    RqVivoAdMgr.instance.interstitialEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
                // As with the image slot, clearing interstitialEv means the next video's events
                // need a fresh callback from the game.
                RqVivoAdMgr.instance.interstitialEv = null;
                loadVideoAd();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                RqGameInside.instance.log(TAG, "onInterVideoAdFailed:" + vivoAdError);
                if (RqVivoAdMgr.instance.interstitialEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    json.addParameter("ec", 0);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIAL);
                    json.addParameter("event", "ad_show_failed");
                    RqVivoAdMgr.instance.interstitialEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
                RqVivoAdMgr.instance.interstitialEv = null;
                // Same delayed retry as the image slot, each failure starting its own thread and
                // sleep.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(RqVivoAdMgr.instance.waitTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Interstitial.this.loadVideoAd();
                    }
                }).start();
            }


        };
        // Start, pause and play only log; error and completion report to interstitialEv without
        // clearing it, so onAdClose still delivers status 2 afterwards.
        videoMediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                RqGameInside.instance.log(TAG, "onInterVideoStart");
            }

            @Override
            public void onVideoPause() {
                RqGameInside.instance.log(TAG, "onInterVideoPause");
            }

            @Override
            public void onVideoPlay() {
                RqGameInside.instance.log(TAG, "onInterVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                RqGameInside.instance.log(TAG, "onInterVideoError:" + vivoAdError);

                if (RqVivoAdMgr.instance.interstitialEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    // ec -1 with no status means the video stopped before its end.
                    json.addParameter("ec", -1);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIAL);
                    json.addParameter("msg", "没有播放完成");
                    RqVivoAdMgr.instance.interstitialEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
            }

            @Override
            public void onVideoCompletion() {
                RqGameInside.instance.log(TAG, "onVideoCompletion");
                if (RqVivoAdMgr.instance.interstitialEv != null) {
                    JsonStrObject json = RqGameInside.instance.getJsonStrObject();
                    json.addParameter("ec", 0);
                    json.addParameter("ad_type", VivoAdType.INTERSTITIAL);
                    // Status 1 tells the game the video played to the end, which comes before the
                    // status 2 close report.
                    json.addParameter("status", 1);
                    json.addParameter("msg", "插屏视频播放完成");
                    RqVivoAdMgr.instance.interstitialEv.cb(json.getJsonStr());
                    RqGameInside.instance.revertJsonStrObject(json);
                }
            }
        };

        // Both slots load in parallel from the start; neither waits for the other.
        loadImageAd();
        loadVideoAd();
    }

    public void loadImageAd() {
        // Each call replaces vivoInterImgAd with a new object from the image builder and listener.
        vivoInterImgAd = new UnifiedVivoInterstitialAd(RqVivoAdMgr.instance.activity, imageListener, imageBuilder.build());
        vivoInterImgAd.loadAd();
    }

    public void loadVideoAd() {
        vivoInterAd = new UnifiedVivoInterstitialAd(RqVivoAdMgr.instance.activity, videoListener, videoBuilder.build());
        // Only the video object gets the media listener, and it uses loadVideoAd and showVideoAd
        // where the image object uses loadAd and showAd.
        vivoInterAd.setMediaListener(videoMediaListener);
        vivoInterAd.loadVideoAd();
    }

    public void showImage() {
        // Example: after onAdReady, the first showImage() clears imageCanShow and shows; a second
        // call before the next onAdReady finds it false and does nothing if imageIsShow is true,
        // else sends ec -2.
        if (imageCanShow) {
            imageCanShow = false;
            vivoInterImgAd.showAd();
        }else if (!imageIsShow && RqVivoAdMgr.instance.interstitialImgEv != null) {
            JsonStrObject json = RqGameInside.instance.getJsonStrObject();
            json.addParameter("ec", -2);
            json.addParameter("ad_type", VivoAdType.INTERSTITIALIMAGE);
            json.addParameter("msg", "广告没加载到");
            RqVivoAdMgr.instance.interstitialImgEv.cb(json.getJsonStr());
            RqGameInside.instance.revertJsonStrObject(json);
        }
    }

    public void showVideo() {
        // A second call after showVideoAd but before onAdShow arrives finds both flags false and
        // so reports ec -2.
        if (videoCanShow) {
            videoCanShow = false;
            vivoInterAd.showVideoAd(RqVivoAdMgr.instance.activity);
        } else if (!videoIsShow && RqVivoAdMgr.instance.interstitialEv != null) {
            JsonStrObject json = RqGameInside.instance.getJsonStrObject();
            json.addParameter("ec", -2);
            json.addParameter("ad_type", VivoAdType.INTERSTITIAL);
            json.addParameter("msg", "广告没加载到");
            RqVivoAdMgr.instance.interstitialEv.cb(json.getJsonStr());
            RqGameInside.instance.revertJsonStrObject(json);

        }
    }
}
