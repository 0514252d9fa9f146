/*
 * Checks the RqVivoAd facade as the game drives it: showAd and closeAd take an ad-type number,
 * answers arrive as JSON strings, and reports are checked at the ReportServer. start launches
 * AppActivity with every slot id, while plainActivity uses chosen ids, where an empty id leaves
 * that slot without an ad. By the test names, types 0, 1, 2, 4, 5 and 6 are banner, interstitial
 * video, interstitial image, splash, reward video and floating icon. Answer status 0, 1 and 2 mark
 * shown, finished and closed.
 */
package com.taldalor.rqvivoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.rqGame.Datas.RqGameDatas;
import com.example.rqGame.Datas.RqGameSpDatas;
import com.taldalor.rqvivoad.Ad.Interstitial;
import com.taldalor.rqvivoad.Ad.Reward;
import com.taldalor.rqvivoad.Ad.Splash.SplashActivity;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import reportserver.ReportServer;
import support.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class RqVivoAdTest {
    private ReportServer server;
    /**
     * Collects the answers of a showAd call in the order they arrive.
     */
    private final List<String> ev = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestEnv.fresh();
    }

    /** The app as its launcher starts it, with its ads loaded. */
    private AppActivity start() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestEnv.await(() -> RqGameDatas.getPid() > 0);
        return activity;
    }

    /**
     * Sets up the ad SDK on a bare Activity with the given slot ids, without the rest of
     * AppActivity's startup.
     */
    private Activity plainActivity(String splashId, String interstitialId, String interstitialImgId, String rewardId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RqVivoAd.init(activity.getApplication(), AppActivity.VIVO_APP_ID);
        RqVivoAd.initAd(activity, splashId, "banner_id", interstitialId, interstitialImgId, rewardId, "icon_id");
        return activity;
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static View last(Activity activity) {
        return content(activity).getChildAt(content(activity).getChildCount() - 1);
    }

    private void awaitReported(String event) throws Exception {
        // Waits until the named report event has reached the server and no resend is in progress.
        TestEnv.await(() -> server.received("event").stream().anyMatch(f -> event.equals(f.get("event"))) && !RqGameSpDatas.isResending);
    }

    @Test
    public void bannerIsAddedAtTheBottomAndOnCloseRemovedAndANewOneLoaded() throws Exception {
        AppActivity activity = start();
        int before = content(activity).getChildCount();
        // A banner is added as the newest child of the content view, placed at the bottom.
        RqVivoAd.showAd(0, null);
        View banner = last(activity);
        assertEquals(before + 1, content(activity).getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        RqVivoAd.closeAd(0);
        assertEquals(before, content(activity).getChildCount());
        // Idling lets a replacement banner load, so the next show adds a different view.
        TestEnv.idle();
        RqVivoAd.showAd(0, null);
        assertNotSame(banner, last(activity));
        assertEquals("AD", ((TextView) last(activity)).getText().toString());
    }

    @Test
    public void interstitialVideoReportsShownFinishedAndClosed() throws Exception {
        start();
        RqVivoAd.showAd(1, ev::add);
        assertTrue(ev.get(0).contains("\"status\":0") && ev.get(0).contains("ad_show_successed"));
        // Fifteen idle seconds bring the finished answer, and five more the closed answer, after
        // which the stored callback is null.
        TestEnv.idleFor(15);
        assertTrue(ev.get(1).contains("\"status\":1"));
        TestEnv.idleFor(5);
        assertTrue(ev.get(2).contains("\"ad_type\":1,\"status\":2"));
        assertNull(RqVivoAdMgr.instance.interstitialEv);
        awaitReported("intervedio");
    }

    @Test
    public void interstitialImageReportsShownAndClosedAndTheInterEvent() throws Exception {
        start();
        RqVivoAd.showAd(2, ev::add);
        assertTrue(ev.get(0).contains("\"ad_type\":2,\"status\":0"));
        TestEnv.idleFor(5);
        assertTrue(ev.get(1).contains("\"ad_type\":2,\"status\":2"));
        assertNull(RqVivoAdMgr.instance.interstitialImgEv);
        awaitReported("inter");
    }

    @Test
    public void splashOpensWithTheGivenTextsAndFinishesWhenDismissed() throws Exception {
        AppActivity activity = start();
        // The two texts appear joined by a newline in the splash's last view.
        RqVivoAd.setSplashText("闯关大冒险", "每天十关");
        RqVivoAd.showAd(4, ev::add);
        // The splash does not draw in place: showAd starts SplashActivity, which the test then
        // builds from that intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        TestEnv.idle();
        assertTrue(ev.get(0).contains("\"ad_type\":4,\"event\":\"ad_show_successed\""));
        assertTrue(((TextView) last(splash)).getText().toString().contains("闯关大冒险\n每天十关"));
        assertFalse(splash.isFinishing());
        // Five more seconds dismiss the splash, which finishes the activity and sends the splash
        // report.
        TestEnv.idleFor(5);
        assertTrue(splash.isFinishing());
        awaitReported("splash");
    }

    @Test
    public void splashWithoutAnAdReportsFailureAndFinishes() {
        // An empty splash id makes the splash answer ad_show_failed with ec 0, finish at once and
        // clear its stored callback.
        Activity activity = plainActivity("", "interstitial_video_id", "interstitial_image_id", "reward_id");
        RqVivoAd.showAd(4, ev::add);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TestEnv.idle();
        assertEquals("{\"ec\":0,\"ad_type\":4,\"event\":\"ad_show_failed\"}", ev.get(0));
        assertTrue(splash.isFinishing());
        assertNull(RqVivoAdMgr.instance.splashEv);
    }

    @Test
    public void rewardVideoReportsShownPlayTimeAndCloseAndTheFinishEvent() throws Exception {
        start();
        RqVivoAd.showAd(5, ev::add);
        assertTrue(ev.get(0).contains("ad_show_successed"));
        TestEnv.idleFor(15);
        // Mid-video the answer carries the play time with status 1, and the close answer has
        // status 2 without showtime.
        assertTrue(ev.get(1).contains("\"event\":\"ad_video_play_time\",\"showtime\":") && ev.get(1).contains("\"status\":1"));
        TestEnv.idleFor(5);
        assertTrue(ev.get(2).contains("\"status\":2") && !ev.get(2).contains("showtime"));
        assertNull(RqVivoAdMgr.instance.rewardEv);
        awaitReported("rewardvediofinish");
    }

    @Test
    public void rewardVideoClosedEarlyReportsItsPlayTimeAndTheUnfinishEvent() throws Exception {
        start();
        RqVivoAd.showAd(5, ev::add);
        TestEnv.idleFor(4);
        Thread.sleep(1100); // showtime 取自真实时钟
        ((UnifiedVivoRewardVideoAdListener) TestEnv.get(Reward.instance, "listener")).onAdClose();
        // Calling the close listener before the video ends answers status 2 with showtime starting
        // at 1 from the real sleep, and reports rewardvediounfinish.
        assertTrue(ev.get(1).contains("\"status\":2") && ev.get(1).contains("\"event\":\"ad_video_play_time\",\"showtime\":1"));
        assertNull(RqVivoAdMgr.instance.rewardEv);
        awaitReported("rewardvediounfinish");
    }

    @Test
    public void unloadedAdsAnswerEcMinus2ThenTheFailureIsReportedAndTheLoadRetried() throws Exception {
        // Each slot without an ad answers ec -2 straight away; after idling each also gets
        // ad_show_failed and its stored callback is cleared.
        List<String> image = new ArrayList<>();
        List<String> reward = new ArrayList<>();
        plainActivity("splash_id", "", "", "");
        RqVivoAdMgr.instance.waitTime = 300;
        RqVivoAd.showAd(1, ev::add);
        RqVivoAd.showAd(2, image::add);
        RqVivoAd.showAd(5, reward::add);
        for (List<String> answers : List.of(ev, image, reward)) {
            assertTrue(answers.get(0).startsWith("{\"ec\":-2"));
        }

        TestEnv.idle();
        for (List<String> answers : List.of(ev, image, reward)) {
            assertTrue(answers.get(1).contains("ad_show_failed"));
        }
        assertNull(RqVivoAdMgr.instance.interstitialEv);
        assertNull(RqVivoAdMgr.instance.interstitialImgEv);
        assertNull(RqVivoAdMgr.instance.rewardEv);

        // 重试时广告位已有广告
        TestEnv.set(Interstitial.class, Interstitial.instance, "videoBuilder", new AdParams.Builder("interstitial_video_id"));
        TestEnv.set(Interstitial.class, Interstitial.instance, "imageBuilder", new AdParams.Builder("interstitial_image_id"));
        TestEnv.set(Reward.class, Reward.instance, "builder", new AdParams.Builder("reward_id"));
        // Once builders with real ids are swapped in, the pending load retries succeed, which the
        // three can-show flags confirm.
        TestEnv.await(() -> (boolean) TestEnv.get(Interstitial.instance, "videoCanShow")
                && (boolean) TestEnv.get(Interstitial.instance, "imageCanShow")
                && (boolean) TestEnv.get(Reward.instance, "isCanShow"));
    }

    @Test
    public void floatingIconShowsAtTheSdksPlaceOrTheGivenPositionAndIsDestroyedAndReloaded() throws Exception {
        AppActivity activity = start();
        int before = content(activity).getChildCount();
        RqVivoAd.showAd(6, null);
        // With no position set the icon sits at the end, centred vertically; after setIconPosition
        // it uses left and top margins of 30 and 40.
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) last(activity).getLayoutParams()).gravity);
        RqVivoAd.closeAd(6);
        assertEquals(before, content(activity).getChildCount());

        // Idling after closeAd lets a new icon load before it is shown again.
        TestEnv.idle();
        RqVivoAd.setIconPosition(30, 40);
        RqVivoAd.showAd(6, null);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) last(activity).getLayoutParams();
        assertEquals(30, lp.leftMargin);
        assertEquals(40, lp.topMargin);
    }

    @Test
    public void initAdBeforeInitLogsAnErrorAndStoresNothing() {
        // Calling initAd without RqVivoAd.init logs under the RqVivoAdError tag and leaves the
        // activity and banner id unset.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RqVivoAd.initAd(activity, "splash_id", "banner_id", "interstitial_video_id", "interstitial_image_id", "reward_id", "icon_id");
        assertEquals("未执行RqVivoAd.init()进行注册", ShadowLog.getLogsForTag("RqVivoAdError").get(0).msg);
        assertNull(RqVivoAdMgr.instance.activity);
        assertNull(RqVivoAdMgr.instance.bannerId);
    }
}
