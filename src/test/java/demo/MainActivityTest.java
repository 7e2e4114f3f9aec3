/*
 * One run of setupActivity must leave JSBridge holding that exact activity and the loading dialog
 * already showing, without idling the main looper.
 */
package demo;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startJoinsBridgeAndShowsLoadingScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertSame(activity, JSBridge.mMainActivity);
        assertTrue(MainActivity.mSplashDialog.isShowing());
    }
}
