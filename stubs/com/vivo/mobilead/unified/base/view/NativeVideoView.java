/*
 * Stand-in for vivo's ad SDK (not the real SDK): a native ad's video, a dark block that reports
 * its start at once and its end after a plain video length.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.AdScreen;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends View {
    private MediaListener mediaListener;

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        mediaListener.onVideoStart();
        postDelayed(() -> mediaListener.onVideoCompletion(), AdScreen.VIDEO_MS);
    }
}
