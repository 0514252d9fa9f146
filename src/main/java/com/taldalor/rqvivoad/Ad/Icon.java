/*
 * Manages one floating icon ad as a singleton through a load, ready, show, close cycle, with the
 * SDK drawing the icon itself. init() builds the request from RqVivoAdMgr's icon id, installs one
 * listener and starts the first load; onAdReady sets isCanShow, which show() consumes. hide() and
 * a close from the ad both mark the icon closed and load a replacement, and failed loads retry
 * after waitTime on a background thread.
 */
package com.taldalor.rqvivoad.Ad;

import com.example.rqGame.RqGameInside;
import com.taldalor.rqvivoad.RqVivoAdMgr;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonListener;

public class Icon {
    public static final String TAG = "Icon";

    public static Icon instance = new Icon();

    private UnifiedVivoFloaticonAd vivoFloaticonAd;
    private UnifiedVivoFloaticonListener listener;
    private AdParams.Builder builder;

    /**
     * Set by onAdReady and cleared by show(); true means a loaded icon is waiting to be shown.
     */
    private boolean isCanShow = false;
    /**
     * False only between show() and the next hide() or close callback.
     */
    private boolean isClose = true;


    private Icon() {

    }

    public void init() {
        builder = new AdParams.Builder(RqVivoAdMgr.instance.iconId);
        listener = new UnifiedVivoFloaticonListener() {
            // 广告相关回调
            public void onAdShow() {
                RqGameInside.instance.log(TAG, "onIconAdShow");
            }

            /**
             * 错误码：ErrorCode  参考VivoAdError
             */
            public void onAdFailed(final VivoAdError vivoAdError) {
                RqGameInside.instance.log(TAG, "onIconAdFailed:" + vivoAdError);
                // The delay runs on its own thread, and an interrupted sleep is printed and then
                // the reload goes ahead anyway.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(RqVivoAdMgr.instance.waitTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Icon.this.loadAd();
                    }
                }).start();
            }

            public void onAdReady() {
                RqGameInside.instance.log(TAG, "onIconAdReady");
                isCanShow = true;

            }

            public void onAdClick() {
                RqGameInside.instance.log(TAG, "onIconAdClick");
            }

            public void onAdClose() {
                RqGameInside.instance.log(TAG, "onIconAdClose");
                // If hide() has already marked the icon closed and reloaded, this guard skips a
                // second load.
                if (!isClose) {
                    isClose = true;
                    Icon.this.loadAd();
                }

            }
        };
        loadAd();
    }

    public void loadAd() {
        // Each call replaces vivoFloaticonAd, so show() and hide() act on the most recently loaded
        // object.
        vivoFloaticonAd = new UnifiedVivoFloaticonAd(RqVivoAdMgr.instance.activity, builder.build(), listener);
        vivoFloaticonAd.loadAd();
    }

    public void show() {
        if (isCanShow) {
            isCanShow = false;
            isClose = false;
            // The manager's iconX and iconY are passed only when isSetIconPosition is set;
            // otherwise showAd gets just the activity.
            if (RqVivoAdMgr.instance.isSetIconPosition)
                vivoFloaticonAd.showAd(RqVivoAdMgr.instance.activity, RqVivoAdMgr.instance.iconX, RqVivoAdMgr.instance.iconY);
            else
                vivoFloaticonAd.showAd(RqVivoAdMgr.instance.activity);
        }
    }

    public void hide() {
        // Only an icon that was shown and not yet closed is destroyed; loadAd() follows at once so
        // a new icon is prepared.
        if (!isClose && !isCanShow && vivoFloaticonAd != null) {
            isClose = true;
            vivoFloaticonAd.destroy();

            loadAd();
        }
    }

}
