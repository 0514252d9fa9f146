/* Stand-in for vivo's ad SDK (not the real SDK): splash callbacks. */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onNoAD(AdError error);

    void onADPresent();

    void onADDismissed();

    void onADClicked();
}
