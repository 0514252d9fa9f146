/*
 * Launches the app as the launcher would and checks that the manifest's launch intent resolves to
 * AppActivity. It then waits for a pid and expects the first register form to carry the app id and
 * the vivo channel. It also expects the ad manager to hold this activity and its reward id, and
 * the WeChat API to exist.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;

import com.example.rqGame.Datas.RqGameDatas;
import com.example.rqWx.RqWxInside;
import com.taldalor.rqvivoad.RqVivoAdMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import reportserver.ReportServer;
import support.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launcherSetsTheSdksGoingAndRegistersTheDevice() throws Exception {
        ReportServer server = TestEnv.fresh();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());

        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        // The pid turns positive only after registration, so the register form can be read once it
        // does.
        TestEnv.await(() -> RqGameDatas.getPid() > 0);

        // get(0) throws if no register form arrived, which fails the test.
        Map<String, String> register = server.received("register").get(0);
        assertEquals(AppActivity.RQ_APP_ID, register.get("appId"));
        assertEquals("vivo", register.get("channel"));
        assertEquals(activity, RqVivoAdMgr.instance.activity);
        assertEquals("reward_id", RqVivoAdMgr.instance.rewardId);
        assertNotNull(RqWxInside.instance.getWxApi());
    }
}
