/*
 * Stand-in for vivo's ad SDK (not the real SDK): a floating icon, a small solid square with the
 * word AD, put at the given position or, without one, at the right edge of the screen.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdScreen;

public class UnifiedVivoFloaticonAd {
    private static final int SIZE = 160;
    private final AdParams params;
    private final UnifiedVivoFloaticonListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView iconView;

    public UnifiedVivoFloaticonAd(Activity activity, AdParams params, UnifiedVivoFloaticonListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * Loading fetches nothing in this stub: it only posts onAdReady, or onAdFailed with code 40001
     * for an empty or null position id, where the real SDK requests an ad.
     */
    public void loadAd() {
        AdScreen.load(handler, params.getPositionId(), listener::onAdReady, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SIZE, SIZE);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        show(activity, lp);
    }

    public void showAd(Activity activity, int x, int y) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SIZE, SIZE);
        lp.gravity = Gravity.START | Gravity.TOP;
        lp.leftMargin = x;
        lp.topMargin = y;
        show(activity, lp);
    }

    private void show(Activity activity, FrameLayout.LayoutParams lp) {
        iconView = AdScreen.block(activity, "AD", Color.rgb(0xEF, 0x6C, 0x00));
        iconView.setOnClickListener(v -> listener.onAdClick());
        activity.addContentView(iconView, lp);
        listener.onAdShow();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        AdScreen.remove(iconView);
        iconView = null;
    }
}
