/*
 * Stand-in for vivo's ad SDK (not the real SDK): one loaded native ad, its plain values, and the
 * views registered to report its clicks.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeResponse {
    private final NativeAdListener listener;
    private final int materialMode;
    private final int adType;
    private final int appStatus;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgUrl;
    private final int[] imgDimensions;
    private final Bitmap adLogo;
    private final String adMarkUrl;
    private final String adMarkText;
    private final String adTag;

    public NativeResponse(NativeAdListener listener, int materialMode, int adType, int appStatus,
                          String title, String desc, String iconUrl, List<String> imgUrl,
                          int[] imgDimensions, Bitmap adLogo, String adMarkUrl, String adMarkText,
                          String adTag) {
        this.listener = listener;
        this.materialMode = materialMode;
        this.adType = adType;
        this.appStatus = appStatus;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.imgDimensions = imgDimensions;
        this.adLogo = adLogo;
        this.adMarkUrl = adMarkUrl;
        this.adMarkText = adMarkText;
        this.adTag = adTag;
    }

    public int getMaterialMode() {
        return materialMode;
    }

    public int getAdType() {
        return adType;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int[] getImgDimensions() {
        return imgDimensions;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public String getAdMarkUrl() {
        return adMarkUrl;
    }

    public String getAdMarkText() {
        return adMarkText;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * In this stub logoParams is ignored and no ad logo is added, unlike the real SDK, which
     * places its logo with them; a click on the container or clickView only calls onClick.
     */
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(this);
            }
        };
        container.setOnClickListener(click);
        if (clickView != null) {
            clickView.setOnClickListener(click);
        }
    }

    /**
     * Here videoView is ignored, unlike the real SDK, which binds the ad's video to it.
     */
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView, NativeVideoView videoView) {
        registerView(container, logoParams, clickView);
    }
}
