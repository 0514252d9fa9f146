/*
 * Stand-in for vivo's ad SDK (not the real SDK): an interstitial, image or video, that covers the
 * activity with a solid block, plays a video of a plain length and then closes by itself.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdScreen;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, UnifiedVivoInterstitialAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdScreen.load(handler, params.getPositionId(), listener::onAdReady, listener::onAdFailed);
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        show(activity, 0);
    }

    public void showVideoAd(Activity activity) {
        show(activity, AdScreen.VIDEO_MS);
    }

    private void show(Activity on, long videoMs) {
        final TextView view = AdScreen.cover(on, "AD", Color.rgb(0x6A, 0x1B, 0x9A));
        view.setOnClickListener(v -> listener.onAdClick());
        listener.onAdShow();
        if (videoMs > 0 && mediaListener != null) {
            mediaListener.onVideoStart();
            handler.postDelayed(() -> mediaListener.onVideoCompletion(), videoMs);
        }
        // Unlike the real ad, which stays until the user closes it, this stub removes itself after
        // 5000 ms for showAd and 15000 + 5000 = 20000 ms for showVideoAd.
        handler.postDelayed(() -> {
            AdScreen.remove(view);
            listener.onAdClose();
        }, videoMs + AdScreen.DISPLAY_MS);
    }
}
