/*
 * Each id maps to at most one pending Runnable: schedule cancels the old one before posting,
 * cancel unposts and forgets it, and a one-shot task forgets itself when it fires. The tasks touch
 * the HashMap on the looper's thread, so callers belong on that thread too.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Timers by id, run on one looper.
 */
public class Scheduler {
    /**
     * Called at each firing. Every method has a body, so a caller overrides only what it needs.
     */
    public interface Callback {
        default void onTimer(int id) {
        }
    }

    private final Handler handler;
    private final Map<Integer, Runnable> tasks = new HashMap<>();

    /**
     * Package-private: code elsewhere gets one from TimerManager.create.
     */
    Scheduler(Looper looper) {
        handler = new Handler(looper);
    }

    /**
     * Calls back after delayMs, then every periodMs when repeat is true. An id that is already
     * scheduled is replaced.
     */
    public void schedule(int id, long delayMs, long periodMs, boolean repeat, Callback callback) {
        cancel(id);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Reposted before the callback runs, so a callback that calls cancel(id) stops the
                // next firing, and each period counts from the start of a firing.
                if (repeat) {
                    handler.postDelayed(this, periodMs);
                } else {
                    tasks.remove(id);
                }
                callback.onTimer(id);
            }
        };
        tasks.put(id, task);
        handler.postDelayed(task, delayMs);
    }

    public void cancel(int id) {
        Runnable task = tasks.remove(id);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }
}
