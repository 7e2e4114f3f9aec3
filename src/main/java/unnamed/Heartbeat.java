/*
 * Starts a repeating heartbeat on one shared timer and logs each start, to logcat in debug mode
 * and to a file on an IO thread when the SDK params allow it.
 */
package unnamed;

import android.util.Log;

import com.blankj.utilcode.util.ThreadUtils;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Heartbeat {

    private static Scheduler timer;

    static void writeLog(String text) {
        if (SceneAdSdk.isDebug()) {
            Log.i("xmscenesdk", text);
        }
        if (SceneAdSdk.getParams() != null && SceneAdSdk.getParams().isCanWriteLogFile()) {
            ThreadUtils.executeByIo(new LogWriteTask(text));
        }
    }


    /**
     * 开启心跳
     */
    public static void startHeartbeat() {
        // Cancelling task 4 first stops repeated calls from stacking duplicate heartbeats.
        if (timer != null) {
            timer.cancel(4);
        } else {
            timer = TimerManager.get(SceneAdSdk.getApplication())
                    .create("heartbeat");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        writeLog(sdf.format(new Date()) + " 开始心跳定时器");
        // The durations are in milliseconds: 300000 (5 minutes) and 1500000 (25 minutes).
        timer.schedule(4, 5 * 60 * 1000L, 25 * 60 * 1000L, true, new Scheduler.Callback() {
        });
    }

}
