/*
 * The engine classes log every RunJS and CallBackToJS under the tag engine, so script() is the
 * order of messages JSBridge sent. Ads and the login dialog are driven by clicking their buttons
 * and running the paused main looper with idle.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xmiles.sceneadsdk.adcore.core.AdWorker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The ad and login jobs, as the script sees them through the engine's log. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeAdsTest {
    @Before
    public void start() {
        // JSBridge keeps its views and workers in statics, which outlive one test's activity.
        MainActivity.mFeedBg = null;
        MainActivity.mFeedFrameLayout = null;
        MainActivity.mSplashFrameLayout = null;
        // Empty, so createRewardVideo makes a new AdWorker instead of reusing one left by another
        // test.
        JSBridge.mRewardVideoAdWorkers.clear();
        Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Runs every main-looper task due within ms of now; idle(0) runs only what is already due,
     * such as an AdWorker load answer just posted.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> script() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Presses the 关闭 button under root. */
    private static boolean close(View root) {
        // Depth-first over the view tree, clicking the first 关闭 button found; false when there is
        // none. A click returns true only if a listener ran.
        if (root instanceof Button && "关闭".contentEquals(((Button) root).getText())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (close(((ViewGroup) root).getChildAt(i))) return true;
        }
        return false;
    }

    @Test
    public void rewardVideoSendsWatchedThenClosedEarly() {
        JSBridge.createRewardVideo("v1");
        // Twice PLAY_MS is past the point where the ad calls onVideoFinish, so this video counts
        // as watched before it is closed.
        idle(AdWorker.PLAY_MS * 2);
        assertTrue(close(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        idle(0);
        AdWorker worker = JSBridge.mRewardVideoAdWorkers.get("v1");
        JSBridge.createRewardVideo("v1");
        // Half of PLAY_MS, 2500 ms with PLAY_MS at 5000, so the close comes before onVideoFinish.
        idle(AdWorker.PLAY_MS / 2);
        assertTrue(close(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Runs past where onVideoFinish was due; the close unposted it, so no further message
        // follows code 2.
        idle(AdWorker.PLAY_MS);
        assertSame(worker, JSBridge.mRewardVideoAdWorkers.get("v1"));
        String loading = "RunJS Laya.Browser.window.gameBridge.showVideoLoading();";
        String shown = "RunJS Laya.Browser.window.gameBridge.hideVideoLoading();";
        // The script gets 1 for a watched video and 2 for one closed early, each after
        // hideVideoLoading.
        assertEquals(List.of(loading, shown, "CallBackToJS JSBridge.createRewardVideo 1",
                loading, shown, "CallBackToJS JSBridge.createRewardVideo 2"), script());
    }

    @Test
    public void rewardVideoWithNoAdSendsFailure() {
        // A blank scene makes AdWorker.load answer onAdFailed, which JSBridge reports as code 0
        // followed by showVideoFail.
        JSBridge.createRewardVideo("");
        idle(0);
        assertEquals(List.of("RunJS Laya.Browser.window.gameBridge.showVideoLoading();",
                "CallBackToJS JSBridge.createRewardVideo 0",
                "RunJS Laya.Browser.window.gameBridge.showVideoFail();"), script());
    }

    @Test
    public void interstitialShowsAndClosesSilently() {
        JSBridge.showInteraction("i1");
        idle(0);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        close(ad.getWindow().getDecorView());
        assertFalse(ad.isShowing());
        // An interstitial sends nothing to the script, shown or closed.
        assertEquals(List.of(), script());
    }

    @Test
    public void feedShowsOverBackgroundAndHides() throws InterruptedException {
        JSBridge.hideFeed();
        idle(0);
        assertNull(MainActivity.mFeedFrameLayout);
        // The calls come from another thread; the views are checked only after idle(0) runs the
        // main looper.
        Thread script = new Thread(() -> {
            JSBridge.initFeed();
            JSBridge.showFeed("f1");
        });
        script.start();
        script.join();
        idle(0);
        ViewGroup frame = MainActivity.mFeedFrameLayout;
        View bg = MainActivity.mFeedBg;
        assertEquals(JSBridge.dip2px(290), frame.getLayoutParams().width);
        assertEquals(JSBridge.dip2px(164), frame.getLayoutParams().height);
        ViewGroup parent = (ViewGroup) frame.getParent();
        // The background sits below the frame in the same parent, so it is drawn behind the ad.
        assertTrue(parent.indexOfChild(bg) < parent.indexOfChild(frame));
        assertEquals(View.VISIBLE, bg.getVisibility());
        // The frame is the banner container AdWorker adds its ad to.
        assertEquals(1, frame.getChildCount());
        JSBridge.hideFeed();
        idle(0);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertEquals(View.INVISIBLE, bg.getVisibility());
        JSBridge.showFeedNoLoad();
        idle(0);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(View.VISIBLE, bg.getVisibility());
        // Closing the ad hides frame and background within the click itself, so no idle is needed
        // before the checks.
        assertTrue(close(frame));
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertEquals(View.INVISIBLE, bg.getVisibility());
    }

    @Test
    public void splashAdFillsScreenUntilClosed() {
        JSBridge.showSplash("s1");
        idle(0);
        ViewGroup frame = MainActivity.mSplashFrameLayout;
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getLayoutParams().width);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertTrue(close(frame));
        assertEquals(View.INVISIBLE, frame.getVisibility());
    }

    @Test
    public void wxAuthSendsUserIdsOrFailure() {
        JSBridge.wxAuth();
        idle(0);
        // The view passed to setView is the nickname field; any non-empty name authorises.
        AlertDialog auth = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(auth).getView()).setText("Tom");
        auth.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Strips the prefix to parse the JSON user; the avatar is empty because getIconUrl returns
        // an empty string, and the two ids differ in their prefix.
        JsonObject user = JsonParser.parseString(script().get(0).replace("CallBackToJS JSBridge.wxAuth ", "")).getAsJsonObject();
        assertEquals("1", user.get("loginType").getAsString());
        assertEquals("", user.get("mobnum").getAsString());
        assertEquals("", user.get("wxAvatarUrl").getAsString());
        assertNotEquals(user.get("wxOpenid"), user.get("wxUnionid"));

        JSBridge.wxAuth();
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Index 1, as the first login's message is at 0; a failure sends an empty object and a
        // toast.
        assertEquals("CallBackToJS JSBridge.wxAuth {}", script().get(1));
        assertEquals("提现登录失败", ShadowToast.getTextOfLatestToast());
    }
}
