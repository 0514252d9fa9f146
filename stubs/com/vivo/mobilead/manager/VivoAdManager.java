/* Stand-in for vivo's ad SDK (not the real SDK): keeps the app id the game initialises it with. */
package com.vivo.mobilead.manager;

import android.app.Application;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String appId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        this.appId = appId;
    }
}
