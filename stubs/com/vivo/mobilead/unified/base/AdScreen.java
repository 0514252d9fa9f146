/*
 * Stand-in for vivo's ad SDK (not the real SDK): what the stand-in ads put on screen, a solid
 * block with the word AD, and the plain times they stay there.
 */
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public class AdScreen {
    public static final long VIDEO_MS = 15000;   // 视频长度
    public static final long DISPLAY_MS = 5000;  // 图片/开屏停留时间
    public static final int NO_POSITION = 40001;

    public static boolean noPosition(String positionId) {
        return TextUtils.isEmpty(positionId);
    }

    /** Answers a load on the main thread: ready, or failed for an empty position id. */
    public static void load(Handler handler, String positionId, Runnable ready, Consumer<VivoAdError> failed) {
        handler.post(() -> {
            if (noPosition(positionId)) {
                failed.accept(new VivoAdError(NO_POSITION, "position id is empty"));
            } else {
                ready.run();
            }
        });
    }

    public static TextView block(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public static TextView cover(Activity activity, String text, int color) {
        TextView view = block(activity, text, color);
        activity.addContentView(view, new FrameLayout.LayoutParams(-1, -1));
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
