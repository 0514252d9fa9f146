/*
 * Runs the app against a local report server for about 65 seconds of app time, printing its log
 * and every form the server got.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import com.example.rqGame.Constants.RqGameConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import reportserver.ReportServer;
import support.TestEnv;

/** The README's start command (mvn -B test -Dtest=AppStart): the app launched as Android launches it. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log to standard output, so the app's own log lines show up in the
        // run.
        ShadowLog.stream = System.out;
        ReportServer server = new ReportServer(0);
        // Set before the activity is built, as TestEnv.fresh also does, so the app reports to this
        // server.
        System.setProperty(RqGameConstants.SERVER_PROPERTY, server.url());
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Each pass moves the app clock on by 1 s, running timers due by then. The 50 ms real
        // sleep gives other threads time to post their work before the next pass.
        for (int second = 0; second < 65; second++) {
            TestEnv.idleFor(1);
            Thread.sleep(50);
        }
        System.out.println("report server received:");
        for (Map<String, String> form : server.received(null)) {
            System.out.println("  " + form);
        }
        server.stop();
    }
}
