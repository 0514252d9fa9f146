package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.rqGame.Constants.RqGameConstants;
import com.example.rqGame.Datas.RqGameDatas;
import com.example.rqGame.Datas.RqGameMgr;
import com.example.rqGame.Datas.RqGameSpDatas;
import com.example.rqGame.RqGame;
import com.example.rqWx.RqWxInside;
import com.taldalor.rqvivoad.Ad.Banner;
import com.taldalor.rqvivoad.Ad.Icon;
import com.taldalor.rqvivoad.Ad.Interstitial;
import com.taldalor.rqvivoad.Ad.Native;
import com.taldalor.rqvivoad.Ad.Reward;
import com.taldalor.rqvivoad.RqVivoAdMgr;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import reportserver.ReportServer;

/** What each test starts from: a new process's static state and a new stand-in report server. */
public final class TestEnv {
    /** Earlier tests' servers stay up, so that none of their late requests is retried without end. */
    public static ReportServer fresh() throws Exception {
        newProcess();
        ReportServer server = new ReportServer(0);
        System.setProperty(RqGameConstants.SERVER_PROPERTY, server.url());
        return server;
    }

    /** The singletons and statics as a new process of the app has them; stored preferences stay. */
    public static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{RqGameMgr.class, RqVivoAdMgr.class, Banner.class, Interstitial.class,
                Reward.class, Icon.class, Native.class, RqWxInside.class}) {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            c.getField("instance").set(null, k.newInstance());
        }
        RqGame.OPEN = false;
        RqGame.DEBUG = false;
        RqGameSpDatas.isResending = false;
        RqGameSpDatas.eventApiIndex = 0;
        set(RqGameSpDatas.class, null, "startIndex", 0);
        set(RqGameSpDatas.class, null, "tempTime", 0);
        set(RqGameSpDatas.class, null, "onlineTime", 0);
        set(RqGameSpDatas.class, null, "online", true);
        RqGameDatas.setPid(-1);
        for (String f : new String[]{"imei", "mac", "oaid", "product", "channelName", "productId", "androidId"}) {
            set(RqGameDatas.class, null, f, "");
        }
    }

    public static void set(Class<?> c, Object target, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    public static Object get(Object target, String field) {
        try {
            Field f = target.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, in real time too, until cond holds; fails after about 10 s. */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on, running what falls due. */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
