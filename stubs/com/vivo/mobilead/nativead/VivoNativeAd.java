/*
 * Stand-in for vivo's ad SDK (not the real SDK): answers one native ad of plain values, a large
 * image ad of a download app, or no ad for an empty position id.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.AdScreen;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (AdScreen.noPosition(params.getPositionId())) {
                listener.onNoAD(new AdError(AdScreen.NO_POSITION, "native position id is empty"));
                return;
            }
            NativeResponse response = new NativeResponse(listener, 2, 2, 0,
                    "AD " + params.getPositionId(), "native ad", "http://localhost/ad/icon.png",
                    Collections.singletonList("http://localhost/ad/large.png"), new int[]{1280, 720},
                    null, null, "广告", null);
            listener.onADLoaded(Collections.singletonList(response));
        });
    }
}
