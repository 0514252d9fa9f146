/*
 * Stand-in for vivo's ad SDK (not the real SDK): a splash that fills the activity with a solid
 * block holding the word AD, the app's title and description, and dismisses itself after a plain
 * display time.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.unified.base.AdScreen;

public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        handler.post(() -> {
            if (AdScreen.noPosition(params.getPositionId())) {
                listener.onNoAD(new AdError(AdScreen.NO_POSITION, "splash position id is empty"));
                return;
            }
            String text = "AD\n" + params.getAppTitle() + "\n" + params.getAppDesc();
            AdScreen.cover(activity, text, Color.rgb(0x2E, 0x7D, 0x32)).setOnClickListener(v -> listener.onADClicked());
            listener.onADPresent();
            handler.postDelayed(listener::onADDismissed, AdScreen.DISPLAY_MS);
        });
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
    }
}
