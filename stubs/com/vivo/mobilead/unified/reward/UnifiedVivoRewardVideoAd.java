/*
 * Stand-in for vivo's ad SDK (not the real SDK): a reward video that covers the activity, plays
 * for a plain video length and then closes by itself.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdScreen;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdScreen.load(handler, params.getPositionId(), listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        final TextView view = AdScreen.cover(activity, "AD", Color.rgb(0xC6, 0x28, 0x28));
        view.setOnClickListener(v -> listener.onAdClick());
        listener.onAdShow();
        mediaListener.onVideoStart();
        handler.postDelayed(() -> mediaListener.onVideoCompletion(), AdScreen.VIDEO_MS);
        // Unlike the real ad, which waits for the user to close it, this stub closes itself 15000
        // + 5000 = 20000 ms after showing.
        handler.postDelayed(() -> {
            AdScreen.remove(view);
            listener.onAdClose();
        }, AdScreen.VIDEO_MS + AdScreen.DISPLAY_MS);
    }
}
