/*
 * The first Context passed to get fixes the instance and later ones are ignored, though any
 * Context gives the same main looper; each create returns a new, separate Scheduler.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * One for the process. Its Schedulers run on the main looper.
 */
public class TimerManager {
    private static TimerManager instance;
    private final Looper looper;

    private TimerManager(Context context) {
        looper = context.getMainLooper();
    }

    public static synchronized TimerManager get(Context context) {
        if (instance == null) {
            instance = new TimerManager(context);
        }
        return instance;
    }

    /**
     * The name only labels the timer for its caller.
     */
    public Scheduler create(String name) {
        return new Scheduler(looper);
    }
}
