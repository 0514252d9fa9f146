/* Stand-in for vivo's ad SDK (not the real SDK): its set-up needs nothing here. */
package com.vivo.mobilead.manager;

import android.app.Application;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
    }
}
