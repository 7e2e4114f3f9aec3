/*
 * Everything runs once in onCreate and lands in statics that JSBridge and the tests read, so each
 * new instance overwrites the previous one's JSBridge.mMainActivity and mSplashDialog.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xmiles.sceneadsdk.adcore.core.SceneAdParams;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;

import unnamed.Heartbeat;

/**
 * The start: joins JSBridge to this activity, shows the loading screen, sets up the ad SDK with
 * debug logging and the log file on, and starts the heartbeat. The views here are JSBridge's.
 */
public class MainActivity extends Activity {
    public static SplashDialog mSplashDialog;
    public static ImageView mFeedBg;
    public static FrameLayout mFeedFrameLayout;
    public static FrameLayout mSplashFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSBridge.mMainActivity = this;
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.show();
        SceneAdSdk.init(getApplication(), new SceneAdParams(true, true));
        // Comes after init: the heartbeat writes its first line to the log file, whose folder
        // LogWriteTask takes from SceneAdSdk.getApplication().
        Heartbeat.startHeartbeat();
    }
}
