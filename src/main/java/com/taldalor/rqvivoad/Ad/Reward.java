/*
 * Manages one rewarded-video ad. init creates request params, an ad listener and a media listener,
 * then starts the first load. onAdReady sets isCanShow, and show() then plays the ad or reports ec
 * -2 through RqVivoAdMgr.instance.rewardEv. During playback the callbacks send JSON events (show
 * success, click, play time, close, failure) to rewardEv and send finish or unfinish events
 * through RqGame. Close and failure clear rewardEv and start a new load. playfinish,
 * isUploadShowTime and startTime track one playback and are reset in show().
 */
package com.taldalor.rqvivoad.Ad;

import com.example.rqGame.Datas.JsonStrObject;
import com.example.rqGame.RqGame;
import com.example.rqGame.RqGameInside;
import com.taldalor.rqvivoad.Constant.VivoAdType;
import com.taldalor.rqvivoad.RqVivoAdMgr;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class Reward {
	public static final String TAG = "Reward";
	public static Reward instance = new Reward();
	private Reward() {

	}

	private AdParams.Builder builder;
	private UnifiedVivoRewardVideoAdListener listener;
	private UnifiedVivoRewardVideoAd vivoRewardVideoAd;
	/**
	 * isCanShow is true from onAdReady until the next show() call; isShow is true from onAdShow
	 * until onAdClose.
	 */
	private boolean isCanShow = false;
	private boolean isShow = false;
	/**
	 * Must run before show() or loadAd(), which use the builder and both listeners created here.
	 */
	public void init() {
		builder = new AdParams.Builder(RqVivoAdMgr.instance.rewardId);
		listener = new UnifiedVivoRewardVideoAdListener() {
			@Override
			public void onAdReady() {
				RqGameInside.log(TAG, "onRewardAdReady");
				isCanShow = true;
			}
			
			@Override
			public void onAdFailed(VivoAdError vivoAdError) {
				RqGameInside.log(TAG, "onRewardAdFailed:" + vivoAdError);
				// The failure is reported only if a caller callback exists. The callback is then
				// cleared, so later events from this request reach no one.
				if (RqVivoAdMgr.instance.rewardEv!=null){
					JsonStrObject js = RqGameInside.instance.getJsonStrObject();
					js.addParameter("ec",0);
					js.addParameter("ad_type",VivoAdType.REWARD);
					js.addParameter("event","ad_show_failed");
					RqVivoAdMgr.instance.rewardEv.cb(js.getJsonStr());
					RqGameInside.instance.revertJsonStrObject(js);
				}
				RqVivoAdMgr.instance.rewardEv = null;
				// Reloads after waitTime on a background thread; unlike onAdClose, failure does
				// not reload immediately.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(RqVivoAdMgr.instance.waitTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
							
						}
						loadAd();
					}
				}).start();
			}
			
			@Override
			public void onAdClick() {
				RqGameInside.log(TAG, "onRewardAdClick");
				if (RqVivoAdMgr.instance.rewardEv!=null){
					JsonStrObject js = RqGameInside.instance.getJsonStrObject();
					js.addParameter("ec",0);
					js.addParameter("ad_type",VivoAdType.REWARD);
					js.addParameter("event","ad_click");
					RqVivoAdMgr.instance.rewardEv.cb(js.getJsonStr());
					RqGameInside.instance.revertJsonStrObject(js);
				}
			}
			
			@Override
			public void onAdShow() {
				RqGameInside.log(TAG, "onRewardAdShow");
				isShow = true;
			}
			
			@Override
			public void onAdClose() {
				RqGameInside.log(TAG, "onRewardAdClose");
				isShow = false;
				// playfinish is set only by onVideoCompletion and reset in show(), so closing
				// before completion sends the unfinished event.
				if (!playfinish){
					RqGame.instance.sendEvent(RqGame.SendEventName.rewardvediounfinish,null);
				}


				if (RqVivoAdMgr.instance.rewardEv!=null){
					// startTime now becomes the elapsed duration. If completion already reported
					// the play time, only the close status is sent. For example, a start at 10000
					// ms and a close at 25400 ms give 15400 ms, which integer division turns into
					// a showtime of 15.
					startTime = System.currentTimeMillis() - startTime;
					if (!isUploadShowTime){
						isUploadShowTime = true;
						JsonStrObject js = RqGameInside.instance.getJsonStrObject();
						js.addParameter("ec",0);
						js.addParameter("ad_type",VivoAdType.REWARD);
						js.addParameter("status",2);
						js.addParameter("msg","关闭激励视频广告");
						js.addParameter("event","ad_video_play_time");

						js.addParameter("showtime", (int) Math.floor(startTime/1000));
						RqVivoAdMgr.instance.rewardEv.cb(js.getJsonStr());
						RqGameInside.instance.revertJsonStrObject(js);
					}else{
						JsonStrObject js = RqGameInside.instance.getJsonStrObject();
						js.addParameter("ec",0);
						js.addParameter("ad_type",VivoAdType.REWARD);
						js.addParameter("status",2);
						js.addParameter("msg","关闭激励视频广告");
						RqVivoAdMgr.instance.rewardEv.cb(js.getJsonStr());
						RqGameInside.instance.revertJsonStrObject(js);
					}

				}

				RqVivoAdMgr.instance.rewardEv = null;

				// After a close the reload starts at once, without the waitTime delay.
				loadAd();
			}
		};
		mediaListener = new MediaListener() {
			@Override
			public void onVideoStart() {
				RqGameInside.log(TAG, "onRewardVideoStart");
				if (RqVivoAdMgr.instance.rewardEv!=null){
					// The start timestamp is recorded only when a caller callback exists; the
					// duration computed later is based on this value.
					startTime = System.currentTimeMillis();
					JsonStrObject js = RqGameInside.instance.getJsonStrObject();
					js.addParameter("ec",0);
					js.addParameter("ad_type",VivoAdType.REWARD);
					js.addParameter("status",0);
					js.addParameter("msg","显示激励视频广告");
					js.addParameter("event","ad_show_successed");
					RqVivoAdMgr.instance.rewardEv.cb(js.getJsonStr());
					RqGameInside.instance.revertJsonStrObject(js);
				}
			}
			
			@Override
			public void onVideoPause() {
				RqGameInside.log(TAG, "onRewardVideoPause");
			}
			
			@Override
			public void onVideoPlay() {
				RqGameInside.log(TAG, "onRewardVideoPlay");
			}
			
			@Override
			public void onVideoError(VivoAdError vivoAdError) {
				RqGameInside.log(TAG, "onRewardVideoError:" + vivoAdError);
			}


			@Override
			public void onVideoCompletion() {
				RqGameInside.log(TAG, "onRewardVideoCompletion");
				playfinish = true;
				RqGame.instance.sendEvent(RqGame.SendEventName.rewardvediofinish,null);
				if (RqVivoAdMgr.instance.rewardEv!=null){
					// Sets isUploadShowTime so the later close sends only its status and does not
					// send the play time a second time.
					startTime = System.currentTimeMillis() - startTime;
					if (!isUploadShowTime){
						isUploadShowTime = true;
						JsonStrObject js = RqGameInside.instance.getJsonStrObject();
						js.addParameter("ec",0);
						js.addParameter("ad_type",VivoAdType.REWARD);
						js.addParameter("event","ad_video_play_time");
						js.addParameter("showtime", (int) Math.floor(startTime/1000));
						js.addParameter("status",1);
						js.addParameter("msg","激励视频播放完成");
						RqVivoAdMgr.instance.rewardEv.cb(js.getJsonStr());
						RqGameInside.instance.revertJsonStrObject(js);
					}
				}
			}
		};
		loadAd();
	}
	private boolean playfinish = false;
	private MediaListener mediaListener;

	/**
	 * Each call creates a new ad object and attaches the media listener before loading, so every
	 * ad gets the playback callbacks.
	 */
	public void loadAd() {
		vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(RqVivoAdMgr.instance.activity, builder.build(), listener);
		vivoRewardVideoAd.setMediaListener(mediaListener);
		vivoRewardVideoAd.loadAd();

	}
	/**
	 * Ensures that at most one ad_video_play_time event is sent per show() call.
	 */
	private boolean isUploadShowTime = false;
	private  long startTime = 0;
	public void show() {
		// Consuming isCanShow here means a second show() needs a new onAdReady. Resetting the
		// per-play flags first keeps the close and completion logic scoped to this playback.
		if (isCanShow) {
			isCanShow = false;
			isUploadShowTime = false;
			playfinish = false;
			vivoRewardVideoAd.showAd(RqVivoAdMgr.instance.activity);
		} else {
			// While an ad is on screen, extra show() calls return without reporting anything.
			if (isShow){
				return;
			}
			JsonStrObject js = RqGameInside.instance.getJsonStrObject();
			js.addParameter("ec",-2);
			js.addParameter("ad_type",VivoAdType.REWARD);
			js.addParameter("msg","广告没加载到");
			// This path calls rewardEv without a null check, so callers must set rewardEv before
			// calling show().
			RqVivoAdMgr.instance.rewardEv.cb(js.getJsonStr());
			RqGameInside.instance.revertJsonStrObject(js);
		}
	}
	
}
