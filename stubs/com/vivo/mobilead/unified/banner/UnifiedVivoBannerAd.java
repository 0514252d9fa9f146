/*
 * Stand-in for vivo's ad SDK (not the real SDK): a banner whose ready view is a solid bar with
 * the word AD; it reports its show when it reaches the screen and a click on it.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdScreen;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (AdScreen.noPosition(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(AdScreen.NO_POSITION, "banner position id is empty"));
                return;
            }
            TextView view = AdScreen.block(activity, "AD", Color.rgb(0x15, 0x65, 0xC0));
            view.setMinHeight(120);
            view.setOnClickListener(v -> listener.onAdClick());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
