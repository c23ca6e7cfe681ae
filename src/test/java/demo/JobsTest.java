/*
 * Plays each scenario as input lines through one Host and asserts on the printed text: what
 * reached JS and the log, the activities started or finished, and the screen and dialog texts.
 * freshProcess resets two JSBridge statics before each test, so each test starts from the same
 * values whatever an earlier test left. Expected strings come from the stub ad views and from the
 * app's own dialog and toast texts.
 */
package demo;

import android.os.Looper;

import commen.Constants;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.game.config.config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job played through the start program's host, on the first commit's own code. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a host with an empty stack.
     */
    private final Host host = new Host();

    @Before
    public void freshProcess() {
        ReflectionHelpers.setStaticField(JSBridge.class, "isSendEvn", false);
        JSBridge.splashReady = true;
    }

    /**
     * Concatenates the output of every line, so assertions see the whole sequence at once.
     */
    private String run(String... lines) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(host.line(line));
        }
        return out.toString();
    }

    @Test
    public void startShowsTheGameAndAsksForTheSplashOncePerProcess() throws Exception {
        String out = run("start");
        assertTrue(out.contains("screen: MainActivity [game: " + Constants.App_Startup_Entry + "]\n"));
        assertTrue(out.contains("started: Intent { cmp=com.renrevo.lwhy/ad.SplashActivity }"));
        // After back finishes MainActivity, start launches it anew, and no SplashActivity intent
        // may appear this time.
        assertFalse(run("back", "start").contains("SplashActivity"));
    }

    @Test
    public void offlineDialogClosesOnNoAndOpensSettingsThenChecksAgainOnYes() throws Exception {
        // Offline at launch, the dialog's message and its two buttons are expected in display
        // order.
        assertTrue(run("offline", "start").contains("dialog: [连接失败，请检查网络或与开发商联系] [是否对网络进行设置?] [否] [是]"));
        // "tap 否" finishes MainActivity; "tap 是" then opens wireless settings, and returning from
        // there after going online must show the game.
        assertTrue(run("tap 否").contains("finished: MainActivity"));
        run("start");
        assertTrue(run("tap 是").contains("started: Intent { act=android.settings.WIRELESS_SETTINGS }"));
        assertTrue(run("online", "return").contains("screen: MainActivity [game: "));
    }

    @Test
    public void updateCheckAsksAutoUpdateApkWhenHandled() throws Exception {
        run("start");
        MainActivity activity = (MainActivity) MainActivity.mMainActivity;
        // The config is read from a property string, so IsHandleUpdateAPK is 1 for this check.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        List<Integer> answers = new ArrayList<>();
        activity.checkApkUpdate(activity, answers::add);
        // No answer arrives synchronously; after the looper runs, exactly one answer, 1, must be
        // there.
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), answers);
    }

    @Test
    public void splashShowsTheAdAndClosesOnSkipOrAfterTheFallback() throws Exception {
        run("start");
        assertTrue(run("splash").contains("screen: SplashActivity [跳过]"));
        assertTrue(run("tap 跳过").contains("finished: SplashActivity"));
        // Offline, the splash request is never answered and only times out: nothing finishes at
        // 2500 ms, and at 3000 ms in total it finishes with the timeout toast, so the timeout lies
        // above 2500 and at most 3000.
        String out = run("offline", "splash", "wait 2500");
        assertFalse(out.contains("finished"));
        out = run("wait 500");
        assertTrue(out.contains("finished: SplashActivity") && out.contains("toast: 广告已超时，跳到主页面"));
    }

    @Test
    public void rewardVideoTellsJsWhetherItWasEarned() throws Exception {
        // "wait 3000" covers the video's 3000 ms play time, so the reward is verified; the second
        // showVideoAd has no loaded ad and answers false at once.
        assertTrue(run("loadVideoAd {}", "showVideoAd", "wait 3000").contains("JS: JSBridge.ins.onVideoAdClose(true)"));
        assertTrue(run("showVideoAd").contains("JS: JSBridge.ins.onVideoAdClose(false)"));
    }

    @Test
    public void bannerShowsOnceAndHides() throws Exception {
        // Two showBanner lines must still leave one banner text, right after the game text at the
        // end of the screen line.
        assertTrue(run("showBanner", "showBanner").contains(Constants.App_Startup_Entry + "] [横幅广告]\n"));
        assertFalse(run("hideBanner").contains("横幅广告"));
    }

    @Test
    public void interstitialShowsOverTheGameUntilDismissed() throws Exception {
        assertTrue(run("loadInteractAd").contains(Constants.App_Startup_Entry + "] [插屏广告 关闭]\n"));
        // Tapping the close word dismisses the interstitial through its click listener, and its
        // text leaves the screen.
        assertFalse(run("tap 关闭").contains("插屏广告"));
    }

    @Test
    public void loginAndPaySendTheirRequestsToWeChat() throws Exception {
        assertTrue(run("Login").contains("_wxapi_sendauth_req_scope=snsapi_userinfo"));
        String out = run("WxPay a b c d e f g");
        for (String field : "appid=a partnerid=b prepayid=c noncestr=d timestamp=e packagevalue=f sign=g".split(" ")) {
            // Each pay argument must appear under its own extra key, a through g in parameter
            // order.
            assertTrue(out.contains("_wxapi_payreq_" + field + "\n"));
        }
    }

    @Test
    public void weChatAnswersReachJsAndRequestsJustClose() throws Exception {
        String out = run("wx login 0 CODE1");
        // Error code 0 on login gives status 101 with the code; -2 on login gives 102; on pay, -1
        // gives 102 and -2 gives 103. A WeChat request only finishes the entry activity.
        assertTrue(out.contains("onWxBackData({\"type\":\"login\",\"code\":\"CODE1\",\"status\":\"101\"") && out.contains("finished: WXEntryActivity"));
        assertTrue(run("wx login -2").contains("onWxBackData({\"type\":\"login\",\"status\":\"102\",\"msgType\":\"type_login_message\"})"));
        assertTrue(run("wx pay -1").contains("onWxBackData({\"type\":\"recharge\",\"status\":\"102\""));
        assertTrue(run("wx pay -2").contains("onWxBackData({\"type\":\"recharge\",\"status\":\"103\""));
        out = run("wx req");
        assertTrue(out.contains("finished: WXEntryActivity") && !out.contains("onWxBackData"));
    }

    @Test
    public void gameEventsReachJsOnlyAfterLoginOrWxSetEvn() throws Exception {
        // Before wxSetEvn, no lifecycle event reaches JS; afterwards, pause sends onAllSave before
        // onPause.
        assertFalse(run("start", "pause", "resume", "back").contains("JS:"));
        assertTrue(run("wxSetEvn", "pause").contains("JS: JSBridge.ins.onAllSave(true)\nJS: JSBridge.ins.onPause()"));
        assertTrue(run("resume").contains("JS: JSBridge.ins.onResume()"));
        assertTrue(run("back").contains("JS: JSBridge.ins.onAllSave(true)"));
    }

    @Test
    public void lifecycleReachesTheEngineOnceLoaded() throws Exception {
        // While the first launch stays offline the engine gets no lifecycle calls; once online and
        // back from settings, they arrive.
        assertFalse(run("offline", "start", "pause", "resume").contains("GameEngine"));
        run("online", "tap 是", "return");
        assertTrue(run("pause").contains("GameEngine: pause"));
        assertTrue(run("resume").contains("GameEngine: resume"));
        assertTrue(run("back").contains("GameEngine: destroy"));
    }

    @Test
    public void asyncCallbackAnswersJsOnTheMainLooper() throws Exception {
        // The Java side logs the value, and the reply reaches JS once the main looper runs.
        String out = run("testAsyncCallback {\"value\":\"hi\"}");
        assertTrue(out.contains("JSBridge: java: hi"));
        assertTrue(out.contains("JS: JSBridge.testAsyncCallback <- {\"value\":\"Hello JS!,I'm callBack\"}"));
    }
}
