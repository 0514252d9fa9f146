/*
 * Shows a vivo splash ad when the activity is created and finishes the activity once the ad fails,
 * is dismissed or is clicked. doInit runs fetchSplashAd before loadAd, because loadAd builds its
 * parameters from the builder that fetchSplashAd creates. The listener reports show failures,
 * shows and clicks to RqVivoAdMgr.instance.splashEv as JSON strings. It clears splashEv on failure
 * or dismissal. The clicked and paused flags work with onPause and onResume so that after a click
 * the activity finishes 200 ms later if still in front, or else when it resumes.
 */
package com.taldalor.rqvivoad.Ad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;

import com.example.rqGame.Datas.JsonStrObject;
import com.example.rqGame.RqGame;
import com.example.rqGame.RqGameInside;
import com.taldalor.rqvivoad.Constant.VivoAdType;
import com.taldalor.rqvivoad.RqVivoAdMgr;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class BaseSplashActivity extends BaseActivity {

	private static final String TAG = "SplashActivity";

	/**
	 * Set only in onADClicked; it stops next() from finishing on dismissal and makes onResume
	 * finish instead.
	 */
	public boolean clicked = false;
	public boolean paused = false;

	protected VivoSplashAd vivoSplashAd;			// 开屏广告
	protected SplashAdParams.Builder builder;

	/**
	 * Counts onStart calls; needStatistics compares it with 1 or 2.
	 */
	private int mStartedCount = 0;
	private Handler handler = new Handler();

	@Override
	protected void doInit() {
		fetchSplashAd();
		loadAd(this, mSplashAdListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mStartedCount++;
	}

	protected void fetchSplashAd() {
		/**
		 * 拉取开屏广告
		 */
		//广告参数设置
		builder = new SplashAdParams.Builder(RqVivoAdMgr.instance.splashId);
		// 设置开屏的超时时间，超过这个时间广告未加载出来则结束开屏
		builder.setFetchTimeout(5000);
		// 传入应用的名称和简介
		builder.setAppTitle(RqVivoAdMgr.instance.appTitle);
		builder.setAppDesc(RqVivoAdMgr.instance.appDesc);
		// 开屏方向：竖屏
		builder.setSplashOrientation(1);
	}

	protected void loadAd(Activity activity, SplashAdListener listener) {
		// builder is null until fetchSplashAd has run, so this order must hold.
		vivoSplashAd = new VivoSplashAd(activity,listener, builder.build());
		vivoSplashAd.loadAd();
	}

	/**
	 * 进入下一个页面
	 */
	private void next() {
		// After a click, finishing is left to the delayed task or to onResume.
		if (!clicked) {
			toNextActivity();
		}
	}

	private void toNextActivity() {
		finish();
	}

	/**
	 * 开屏接口回调
	 */
	private SplashAdListener mSplashAdListener = new SplashAdListener() {

		@Override
		public void onNoAD(AdError adError) {
			RqGameInside.log(TAG, "onSplashNoAD:" + adError.getErrorMsg());
			if (RqVivoAdMgr.instance.splashEv != null) {
				// The JSON object comes from RqGameInside and is handed back with
				// revertJsonStrObject after the callback, so it must not be used after that.
				JsonStrObject jsonStrObject = RqGameInside.instance.getJsonStrObject();
				jsonStrObject.addParameter("ec", 0);
				jsonStrObject.addParameter("ad_type", VivoAdType.SPLASH);
				jsonStrObject.addParameter("event", "ad_show_failed");
				RqVivoAdMgr.instance.splashEv.cb(jsonStrObject.getJsonStr());
				RqGameInside.instance.revertJsonStrObject(jsonStrObject);
			}

			// Cleared even when it was already null, so later callbacks send nothing to a stale
			// listener.
			RqVivoAdMgr.instance.splashEv = null;

			// The ad is closed before finishing; vivoSplashAd may be null if the failure arrives
			// during construction.
			if (vivoSplashAd != null) {
				vivoSplashAd.close();
			}
			toNextActivity();
		}

		@Override
		public void onADPresent() {
			RqGameInside.log(TAG, "onSplashADPresent");
			RqGame.instance.sendEvent(RqGame.SendEventName.splash, null);

			//onAdShow
			if (RqVivoAdMgr.instance.splashEv != null) {
				JsonStrObject jsonStrObject = RqGameInside.instance.getJsonStrObject();
				jsonStrObject.addParameter("ec", 0);
				jsonStrObject.addParameter("ad_type", VivoAdType.SPLASH);
				jsonStrObject.addParameter("event", "ad_show_successed");
				RqVivoAdMgr.instance.splashEv.cb(jsonStrObject.getJsonStr());
				RqGameInside.instance.revertJsonStrObject(jsonStrObject);
			}

		}

		@Override
		public void onADDismissed() {
			RqGameInside.log(TAG, "onSplashADDismissed");
			RqVivoAdMgr.instance.splashEv = null;
			next();
		}

		@Override
		public void onADClicked() {
			RqGameInside.log(TAG, "onSplashADClicked");
			if (RqVivoAdMgr.instance.splashEv != null) {
				JsonStrObject jsonStrObject = RqGameInside.instance.getJsonStrObject();
				jsonStrObject.addParameter("ec", 0);
				jsonStrObject.addParameter("ad_type", VivoAdType.SPLASH);
				jsonStrObject.addParameter("event", "ad_click");
				RqVivoAdMgr.instance.splashEv.cb(jsonStrObject.getJsonStr());
				RqGameInside.instance.revertJsonStrObject(jsonStrObject);
			}
			clicked = true;

			// If the click opened another screen, onPause sets paused within the 200 ms, so this
			// task does nothing and onResume finishes the activity on return.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!paused) {
						toNextActivity();
					}
				}
			}, 200);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (clicked) {
			toNextActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 开屏页面屏蔽回退键
		if ((keyCode == KeyEvent.KEYCODE_BACK) ||
				(keyCode == KeyEvent.KEYCODE_HOME)) {
			// Returning true consumes BACK and HOME so these keys cannot leave the splash screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean  needStatistics(boolean isColdStarted) {
		// On a cold start after the first onStart, mStartedCount is 1 and 1 < 1 gives false;
		// otherwise 1 < 2 gives true.
		if(isColdStarted) {
			return mStartedCount < 1;
		}else {
			return mStartedCount < 2;
		}
	}
}
