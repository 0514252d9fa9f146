/*
 * Checks RqGame against the local ReportServer returned by TestEnv.fresh, inspecting the forms the
 * server receives, the SharedPreferences left behind and the values handed back. The tests cover
 * registration and the pid on a later launch, event order, deduplication and resending, the cap on
 * pending events, a closed SDK, play time and login. TestEnv.await polls until its condition
 * holds, and the timing tests count TestEnv.idleFor arguments as seconds.
 */
package com.example.rqGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.example.rqGame.Api.RqGameApiMgr;
import com.example.rqGame.Constants.RqGameConstants;
import com.example.rqGame.Datas.RqGameDatas;
import com.example.rqGame.Datas.RqGameMgr;
import com.example.rqGame.Datas.RqGameSpDatas;
import com.example.rqGame.Utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import reportserver.ReportServer;
import support.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class RqGameTest {
    private ReportServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.fresh();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits until registration has set a positive pid, because without one events only go into the
     * cache and are not sent.
     */
    private void initAndRegister() throws Exception {
        RqGame.instance.init(context, "game", true, true);
        TestEnv.await(() -> RqGameDatas.getPid() > 0);
    }

    /**
     * Turns each received event form into "event=value" in arrival order, so a whole upload
     * sequence is compared as one list; a form without a value prints as "null", as in login=null.
     */
    private List<String> events() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> form : server.received("event")) {
            out.add(form.get("event") + "=" + form.get("value"));
        }
        return out;
    }

    /**
     * Also waits for RqGameSpDatas.isResending to be false, so assertions on the pending store
     * don't overlap a send still in progress.
     */
    private void awaitEvents(int count) throws Exception {
        TestEnv.await(() -> server.received("event").size() >= count && !RqGameSpDatas.isResending);
    }

    @Test
    public void firstLaunchRegistersAndHandsOutThePidLaterLaunchReadsItBackAndLogsIn() throws Exception {
        AtomicReference<String> pid = new AtomicReference<>();
        // The Android id is set before init so the register form can be checked to carry it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        RqGame.instance.init(context, "game", true, true);
        RqGame.instance.getPid(pid::set);
        TestEnv.await(() -> pid.get() != null);

        Map<String, String> register = server.received("register").get(0);
        assertEquals(register.get("appId"), "game");
        assertEquals(context.getPackageName(), register.get("product"));
        // The pid handed to the callback equals the int persisted under "pid" in the local data
        // file.
        assertEquals(pid.get(), "" + SPUtils.get(context, RqGameConstants.SP_LOCAL_DATA, "pid", 0));

        // Simulates a relaunch: init reads the pid back at once without waiting, and the launch
        // sends a login event instead of a second registration.
        TestEnv.newProcess();
        RqGame.instance.init(context, "game", true, true);
        assertEquals(pid.get(), "" + RqGameDatas.getPid());
        assertEquals("a1b2c3", register.get("androidid"));
        assertEquals("a1b2c3", RqGameDatas.getAndroidId());
        awaitEvents(1);
        assertEquals(1, server.received("register").size());
        assertEquals("login", server.received("event").get(0).get("event"));
        assertEquals(pid.get(), server.received("event").get(0).get("pid"));
    }

    @Test
    public void eventsAreSentOneAtATimeInNumberOrder() throws Exception {
        // 无法解析的缓存事件被丢弃，后面的事件照常发送
        SPUtils.put(context, RqGameConstants.SP_EVENT_API_DATA, "1", "{\"event\":\"cash\",\"value\":\"\"\"}");
        // The cached value is invalid JSON because of an unescaped quote, and the index of 1 makes
        // new events follow it in number order.
        SPUtils.put(context, RqGameConstants.SP_LOCAL_DATA, "eventApiIndex", 1);
        initAndRegister();
        // The value holds a quote and a backslash, and the assertion below shows both survive the
        // cache round trip unchanged.
        RqGame.instance.sendEvent(RqGame.SendEventName.actorid, "a\"\\");
        // A plain string name enters the same queue as the enum events and keeps its place between
        // them.
        RqGameMgr.instance.userUploadEvent("cash", "2");
        RqGame.instance.sendEvent(RqGame.SendEventName.pay, "3");
        awaitEvents(3);
        assertEquals(List.of("actorid=a\"\\", "cash=2", "pay=3"), events());
        // Sent events and the dropped invalid one are all removed, so the store ends empty.
        assertTrue(SPUtils.getAll(context, RqGameConstants.SP_EVENT_API_DATA).isEmpty());
    }

    @Test
    public void anEventThatFailsToSendIsKeptAndResentEvery30Seconds() throws Exception {
        initAndRegister();
        // The port is kept so a new server can later listen at the same address.
        int port = URI.create(server.url()).getPort();
        server.stop();
        RqGame.instance.sendEvent(RqGame.SendEventName.cash, "9");
        TestEnv.await(() -> !RqGameSpDatas.isResending);
        // The failed event stays cached as the single pending entry.
        assertEquals(1, SPUtils.getAll(context, RqGameConstants.SP_EVENT_API_DATA).size());

        server = new ReportServer(port);
        // After 29 seconds and a short real sleep nothing has been resent; the 30th second below
        // triggers the resend.
        TestEnv.idleFor(29);
        Thread.sleep(200);
        assertTrue(events().isEmpty());
        TestEnv.idleFor(1);
        awaitEvents(1);
        assertEquals(List.of("cash=9"), events());
        assertTrue(SPUtils.getAll(context, RqGameConstants.SP_EVENT_API_DATA).isEmpty());
    }

    @Test
    public void repeatsOfTargetMaxlevelAndWxnameAreSkippedOtherEventsAreNot() throws Exception {
        initAndRegister();
        // Twelve calls give nine sends: the repeated "1" of target, maxlevel and wxName is
        // skipped, while cash=1 goes out twice; wxName arrives as wxname.
        for (String value : new String[]{"1", "1", "2"}) {
            RqGame.instance.sendEvent(RqGame.SendEventName.target, value);
            RqGame.instance.sendEvent(RqGame.SendEventName.maxlevel, value);
            RqGameMgr.instance.userUploadEvent("wxName", "小明" + value);
            RqGame.instance.sendEvent(RqGame.SendEventName.cash, value);
        }
        awaitEvents(9);
        TestEnv.newProcess();
        initAndRegister();
        // After the relaunch target=2 still matches the last value sent, so it is skipped, while
        // login and cash=2 bring the count to 11.
        RqGame.instance.sendEvent(RqGame.SendEventName.target, "2");
        RqGame.instance.sendEvent(RqGame.SendEventName.cash, "2");
        awaitEvents(11);
        // wxname values reach the server URL-encoded in UTF-8, so the expected strings are encoded
        // the same way.
        String wx1 = URLEncoder.encode("小明1", "utf-8");
        String wx2 = URLEncoder.encode("小明2", "utf-8");
        assertEquals(List.of("target=1", "maxlevel=1", "wxname=" + wx1, "cash=1", "cash=1",
                "target=2", "maxlevel=2", "wxname=" + wx2, "cash=2", "login=null", "cash=2"), events());
    }

    @Test
    public void the5000thPendingEventClearsTheQueueAndRaisesException() throws Exception {
        // 已注册但PID异常：事件只进缓存，不发送
        SPUtils.put(context, RqGameConstants.SP_LOCAL_DATA, "isRegistered", true);
        RqGame.instance.init(context, "game", true, true);
        // With the counter at maxEventAPINum - 2 the next event is cached under key 4999, and the
        // one after it reaches the cap.
        RqGameSpDatas.eventApiIndex = RqGameSpDatas.maxEventAPINum - 2;
        RqGame.instance.sendEvent(RqGame.SendEventName.cash, "4999");
        assertTrue(SPUtils.getAll(context, RqGameConstants.SP_EVENT_API_DATA).containsKey("4999"));

        // The 5000th event empties the store and leaves one exception event under key 1.
        RqGame.instance.sendEvent(RqGame.SendEventName.cash, "5000");
        Map<String, ?> pending = SPUtils.getAll(context, RqGameConstants.SP_EVENT_API_DATA);
        assertEquals(1, pending.size());
        assertTrue(pending.get("1").toString().contains("\"event\":\"exception\""));
        // No request of any kind reached the server, since events only enter the cache while the
        // pid is invalid.
        assertTrue(server.received(null).isEmpty());
    }

    @Test
    public void withTheSdkClosedNothingIsSentOrAnswered() throws Exception {
        AtomicReference<String> pid = new AtomicReference<>();
        // The last argument false closes the SDK: the pid callback never runs, and nothing is sent
        // even after 61 seconds, past the one-minute play-time report.
        RqGame.instance.init(context, "game", true, false);
        RqGame.instance.getPid(pid::set);
        RqGame.instance.sendEvent(RqGame.SendEventName.cash, "1");
        TestEnv.idleFor(61);
        Thread.sleep(300);
        assertTrue(server.received(null).isEmpty());
        assertNull(pid.get());
    }

    @Test
    public void playTimeSendsSixtyEachMinuteAndThePartialCountOnStop() throws Exception {
        initAndRegister();
        // 第0秒即计第1秒
        TestEnv.idleFor(59);
        // So 59 idle seconds finish the first minute and send 60. Ten more seconds then stop send
        // the partial 10, the 120 paused seconds add nothing, and 60 seconds after restart send 60
        // again.
        awaitEvents(1);
        TestEnv.idleFor(10);
        RqGame.instance.stopRecordTime();
        awaitEvents(2);
        TestEnv.idleFor(120);
        RqGame.instance.restartRecordTime();
        TestEnv.idleFor(60);
        awaitEvents(3);
        assertEquals(List.of("onlinetime=60", "onlinetime=10", "onlinetime=60"), events());
    }

    @Test
    public void loginPostsThePidAndOnlineTimeAndIsRefusedWithoutAPid() throws Exception {
        // Before registration there is no pid, so this call posts nothing and only the later login
        // with 45 reaches the server.
        RqGameApiMgr.instance.login(30);
        initAndRegister();
        RqGameApiMgr.instance.login(45);
        TestEnv.await(() -> server.received("login").size() == 1);
        // The sleep leaves room for a late second login, which would break the count of one.
        Thread.sleep(200);
        assertEquals(1, server.received("login").size());
        assertEquals("" + RqGameDatas.getPid(), server.received("login").get(0).get("pid"));
        assertEquals("45", server.received("login").get(0).get("onlinetime"));
    }

    @Test
    public void theChannelIsTheOneTheManifestNames() throws Exception {
        // getUmengChannel returns the manifest's UMENG_CHANNEL value, which this build sets to
        // "vivo".
        initAndRegister();
        assertEquals("vivo", RqGameInside.instance.getUmengChannel());
        assertFalse(RqGameInside.instance.getUmengChannel().isEmpty());
    }
}
