/*
 * Concrete splash screen; its fetchSplashAd override only calls the inherited setup.
 */
package com.taldalor.rqvivoad.Ad.Splash;

public class SplashActivity extends BaseSplashActivity {

	@Override
	protected void fetchSplashAd() {
		super.fetchSplashAd();
	}

}
