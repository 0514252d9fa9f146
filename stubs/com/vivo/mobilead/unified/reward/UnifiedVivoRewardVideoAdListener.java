/* Stand-in for vivo's ad SDK (not the real SDK): reward video callbacks. */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
