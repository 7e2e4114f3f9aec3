/*
 * Timers run on the paused main looper, so idleFor moves minutes forward at once, while the log
 * file is written on a real background thread that logFile has to sleep for. nextFiring reads the
 * heartbeat's delay from the next task queued on the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.xmiles.sceneadsdk.adcore.core.SceneAdParams;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;

import demo.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
    private static final long MINUTE = 60 * 1000L;
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /** Waits for the write on the IO thread, and for the task to hand its end to the main looper. */
    private static File logFile(Application app) throws InterruptedException {
        File file = new File(app.getFilesDir(), LogWriteTask.FILE_NAME);
        // At most 100 waits of 50 ms, 5 s in all, for the first bytes; a file still empty then is
        // returned as is and the content check fails.
        for (int i = 0; i < 100 && file.length() == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return file;
    }

    private long nextFiring() {
        looper.idle();
        // Handler delays count in uptime, so subtracting uptimeMillis gives the delay left, for
        // example 5 minutes just after the start.
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void startedAppLogsAndBeatsEvery25Minutes() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String line = ShadowLog.getLogsForTag("xmscenesdk").get(0).msg;
        assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d 开始心跳定时器"));
        assertEquals(line + "\n", new String(Files.readAllBytes(logFile(activity.getApplication()).toPath()), "UTF-8"));
        // The first firing comes 5 minutes after the start, each later one 25 minutes after the
        // last.
        assertEquals(5 * MINUTE, nextFiring());
        looper.idleFor(Duration.ofMinutes(5));
        assertEquals(25 * MINUTE, nextFiring());
        // A second start replaces the timer: the next firing is 5 minutes from now, not the old one.
        looper.idleFor(Duration.ofMinutes(1));
        Heartbeat.startHeartbeat();
        assertEquals(5 * MINUTE, nextFiring());
    }

    @Test
    public void paramsSwitchLogAndLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Logging off and file off: this start leaves neither a log line nor a file line.
        SceneAdSdk.init(app, new SceneAdParams(false, false));
        Heartbeat.startHeartbeat();
        // File on, logging still off: only the file gains a line, so debug switches the log and
        // canWriteLogFile the file.
        SceneAdSdk.init(app, new SceneAdParams(false, true));
        Heartbeat.startHeartbeat();
        assertEquals(0, ShadowLog.getLogsForTag("xmscenesdk").size());
        assertEquals(1, Files.readAllLines(logFile(app).toPath()).size());
    }

    @Test
    public void schedulerRepeatsFiresOnceCancelsAndReplaces() {
        List<Integer> fired = new ArrayList<>();
        Scheduler.Callback record = new Scheduler.Callback() {
            @Override
            public void onTimer(int id) {
                fired.add(id);
            }
        };
        Scheduler scheduler = TimerManager.get(RuntimeEnvironment.getApplication()).create("test");
        // From now, id 1 fires at 100, 1100, 2100 and 3100 ms; id 2 once at 100; id 3 never, being
        // cancelled; id 4's second schedule replaces the first, so it fires once at 3000.
        scheduler.schedule(1, 100, 1000, true, record);
        scheduler.schedule(2, 100, 1000, false, record);
        scheduler.schedule(3, 100, 1000, true, record);
        scheduler.cancel(3);
        scheduler.schedule(4, 100, 1000, true, record);
        scheduler.schedule(4, 3000, 1000, false, record);
        looper.idleFor(Duration.ofMillis(100));
        assertEquals(List.of(1, 2), fired);
        // Up to 3000 ms: id 1 at 1100 and 2100, then id 4 at 3000; 3100 is still ahead.
        looper.idleFor(Duration.ofMillis(2900));
        assertEquals(List.of(1, 2, 1, 1, 4), fired);
    }
}
