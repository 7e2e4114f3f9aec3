/*
 * Covers JSBridge's loading-screen, vibration and dip2px calls. The loading-screen calls are
 * checked only after idling the paused main looper, and tip timing advances it by
 * SplashDialog.TIP_MS at a time.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void scriptDrivesLoadingScreen() throws Exception {
        // SplashDialog adds the percent view first and the tip second, hence indexes 0 and 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) MainActivity.mSplashDialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView percent = (TextView) root.getChildAt(0);
        TextView tip = (TextView) root.getChildAt(1);
        JSBridge.bgColor("#336699");
        JSBridge.setFontColor("#FFFFFF");
        // 57.9 shows as 57%, cut rather than rounded.
        JSBridge.loading(57.9);
        JSBridge.setTips(new JSONArray("[\"one\",\"two\"]"));
        JSBridge.showTextInfo(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Six hex digits parse with full alpha, hence 0xFF336699.
        assertEquals(0xFF336699, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, tip.getCurrentTextColor());
        assertEquals("57%", percent.getText().toString());
        assertEquals("one", tip.getText().toString());
        assertEquals(View.INVISIBLE, percent.getVisibility());
        // Each TIP_MS moves to the next tip, and after the last it wraps back to one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashDialog.TIP_MS));
        assertEquals("two", tip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashDialog.TIP_MS));
        assertEquals("one", tip.getText().toString());
        JSBridge.showTextInfo(true);
        JSBridge.hideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void vibratesShortAndLong() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        JSBridge.vibrateShort();
        // The shadow reports the last duration asked for: 15 ms for short, 400 for long.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        JSBridge.vibrateLong();
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void dip2pxRoundsAndIsZeroWithoutActivity() {
        // At 440 dpi the density is 2.75, so 290 dp is 797.5 px, rounded up to 798; truncation
        // would give 797.
        assertEquals(798, JSBridge.dip2px(290));
        // With no activity dip2px answers 0 rather than throwing.
        JSBridge.mMainActivity = null;
        assertEquals(0, JSBridge.dip2px(290));
    }
}
