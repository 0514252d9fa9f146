/*
 * Keeps a single banner ad as a singleton: init() sets bottom-anchored, full-width layout params
 * and an ad request with a 30-second refresh, installs one listener and starts the first load. The
 * listener's onAdReady stores the delivered view and sets isCanShow, which show() consumes by
 * adding that view to the activity's content on the UI thread. hide() and the close callback take
 * the view off its parent, destroy the ad object and call loadAd(), so the next banner starts
 * loading as soon as one goes away. Failed loads retry after RqVivoAdMgr's waitTime on a
 * background thread. init() must run before loadAd(), show() or hide(), which use builder,
 * listener and layoutParams.
 */
package com.taldalor.rqvivoad.Ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import com.example.rqGame.RqGameInside;
import com.taldalor.rqvivoad.RqVivoAdMgr;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class Banner {
    public static final String TAG = "Banner";
    /**
     * Eager singleton; the constructor is private, so every caller shares this instance and its
     * flags.
     */
    public static Banner instance = new Banner();
    private UnifiedVivoBannerAdListener listener;
    private UnifiedVivoBannerAd vivoBannerAd;
    private AdParams.Builder builder;

    /**
     * Set by onAdReady and cleared by show(); true means bannerView holds a loaded view that is
     * not yet on screen.
     */
    private boolean isCanShow = false;
    /**
     * False only from show() until hide() or the close callback; hide() acts only while it is
     * false.
     */
    private boolean isClose = true;

    private View bannerView;
    private LayoutParams layoutParams;

    private Banner() {

    }

    public void init() {
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = 0;

        builder = new AdParams.Builder(RqVivoAdMgr.instance.bannerId);
        builder.setRefreshIntervalSeconds(30); //轮播时间
        listener = new UnifiedVivoBannerAdListener() {
            // 广告相关回调
            public void onAdShow() {
                RqGameInside.instance.log(TAG, "onBannerAdShow");
            }

            /**
             * 错误码：ErrorCode  参考VivoAdError
             */
            public void onAdFailed(final VivoAdError error) {
                RqGameInside.instance.log(TAG, "onBannerAdFailed:" + error);
                // Sleeps on a new thread rather than in the callback, then reloads; each failure
                // schedules one more delayed retry, and an interrupt is printed and the reload
                // still runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(RqVivoAdMgr.instance.waitTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Banner.this.loadAd();
                    }
                }).start();
            }


            public void onAdReady(View view) {
                RqGameInside.instance.log(TAG, "onBannerAdReady:" + view);
                // The view is only stored here; it reaches the screen when show() is called.
                isCanShow = true;
                bannerView = view;
            }

            public void onAdClick() {
                RqGameInside.instance.log(TAG, "onBannerAdClick");
            }

            public void onAdClose() {
                RqGameInside.instance.log(TAG, "onBannerAdClose");
                isClose = true;
                // Removal is posted to the UI thread, as are adding the view in show() and
                // removing it in hide().
                RqVivoAdMgr.instance.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    }
                });
                bannerView = null;
                // The old ad object is destroyed and loadAd() replaces it with a new one built
                // from the same builder and listener.
                vivoBannerAd.destroy();
                loadAd();
            }


        };
        loadAd();
    }

    public void loadAd() {
        // bannerId is read once, when init() creates the builder, so later changes to it don't
        // reach new loads.
        vivoBannerAd = new UnifiedVivoBannerAd(RqVivoAdMgr.instance.activity, builder.build(), listener);
        vivoBannerAd.loadAd();
    }


    public void show() {
        if (isCanShow) {
            isCanShow = false;
            isClose = false;
            RqVivoAdMgr.instance.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RqVivoAdMgr.instance.activity.addContentView(bannerView, layoutParams);
                }
            });
        }
    }

    public void hide() {
        // Acts only after show() has put a banner up and before it is closed; otherwise the call
        // does nothing.
        if (!isClose && !isCanShow && bannerView != null) {
            isClose = true;
            RqVivoAdMgr.instance.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    bannerView = null;
                    vivoBannerAd.destroy();
                    loadAd();
                }
            });
        }
    }

}
