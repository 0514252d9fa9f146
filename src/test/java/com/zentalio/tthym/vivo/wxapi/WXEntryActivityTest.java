/*
 * Robolectric tests of how WXEntryActivity handles a WeChat SendAuth answer. setUp gives each test
 * a fresh process state and report server, launches AppActivity and waits for the game to get a
 * pid before building the entry screen. An accepted answer must close the screen, send its code
 * and the pid to the server as a "wxinfo" form, and hand the user's openId, nickname and
 * iconAddress to the game through a script logged under the Cocos2dx bridge tag. A denied answer
 * must only close the screen.
 */
package com.zentalio.tthym.vivo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.rqGame.Datas.RqGameDatas;
import com.example.rqWx.RqWxInside;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import reportserver.ReportServer;
import support.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private ReportServer server;
    private WXEntryActivity entry;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.fresh();
        Robolectric.buildActivity(AppActivity.class).setup();
        // TestEnv.newProcess sets the pid to -1, so this wait ensures registration has finished
        // and the pid compared in the bind test is real.
        TestEnv.await(() -> RqGameDatas.getPid() > 0);
        entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    /**
     * Builds the answer with the fixed state and code; the bind test expects that same "code-123"
     * in the wxinfo request.
     */
    private static SendAuth.Resp answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = "wechat_sdk_bind";
        resp.code = "code-123";
        return resp;
    }

    @Test
    public void aBindAnswerFetchesTheUserInfoAndHandsItToTheGame() throws Exception {
        entry.onResp(answer(BaseResp.ErrCode.ERR_OK));
        assertTrue(entry.isFinishing());
        // The fetch and hand-on finish asynchronously, so this keeps running the looper until the
        // bridge logs something, failing after about 10 s.
        TestEnv.await(() -> !ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").isEmpty());

        Map<String, String> asked = server.received("wxinfo").get(0);
        assertEquals("code-123", asked.get("code"));
        assertEquals("" + RqGameDatas.getPid(), asked.get("pid"));
        JSONObject user = new JSONObject(RqWxInside.instance.getUserInfo());
        String script = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg;
        // Takes the text from the first '{' to the last '}' as the JSON argument; for a script
        // such as f({"a":1}); that gives {"a":1}.
        JSONObject handedOn = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
        for (String key : new String[]{"openId", "nickname", "iconAddress"}) {
            assertEquals(user.getString(key), handedOn.getString(key));
        }
    }

    @Test
    public void aDeniedAnswerOnlyClosesTheScreen() throws Exception {
        entry.onResp(answer(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertTrue(entry.isFinishing());
        // A fixed real-time pause lets a late request reach the server; without it, a wxinfo
        // request sent after the check would go unnoticed.
        Thread.sleep(300);
        assertTrue(server.received("wxinfo").isEmpty());
        assertEquals("", RqWxInside.instance.getUserInfo());
    }
}
