/*
 * Integer codes for ad kinds; SPLASH (4) is sent as ad_type in the splash ad events.
 */
package com.taldalor.rqvivoad.Constant;

public class VivoAdType {
    public static final int BANNER = 0;
    public static final int INTERSTITIAL = 1;
    public static final int INTERSTITIALIMAGE = 2;
    public static final int NATIVE = 3;
    public static final int SPLASH = 4;
    public static final int REWARD = 5;
    public static final int ICON = 6;

}
