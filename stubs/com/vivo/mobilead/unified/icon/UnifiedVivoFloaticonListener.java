/* Stand-in for vivo's ad SDK (not the real SDK): floating icon callbacks. */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoFloaticonListener {
    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdReady();

    void onAdClick();

    void onAdClose();
}
