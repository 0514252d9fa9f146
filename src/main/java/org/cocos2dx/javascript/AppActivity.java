/*
 * Starts the report SDK, the vivo ad SDK and WeChat registration when the activity is created. It
 * also stops and restarts play-time recording as the activity pauses and resumes.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.example.rqGame.RqGame;
import com.example.rqWx.RqWxInside;
import com.taldalor.rqvivoad.RqVivoAd;

//启动页：Cocos 引擎不在这里，只启动各个SDK
public class AppActivity extends Activity {
    public static final String RQ_APP_ID = "tthym";
    public static final String VIVO_APP_ID = "vivo_app_id";
    public static final String WX_APP_ID = "wx_app_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RqGame.instance.init(this, RQ_APP_ID, true, true);
        // RqVivoAd.init must come before initAd: initAdBeforeInitLogsAnErrorAndStoresNothing shows
        // that initAd otherwise logs an error and keeps no ids.
        RqVivoAd.init(getApplication(), VIVO_APP_ID);
        RqVivoAd.initAd(this, "splash_id", "banner_id", "interstitial_video_id", "interstitial_image_id", "reward_id", "icon_id");
        RqWxInside.instance.init(this, WX_APP_ID);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RqGame.instance.stopRecordTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RqGame.instance.restartRecordTime();
    }
}
