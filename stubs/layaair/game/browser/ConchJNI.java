// Stand-in for the game engine, which hosts the game script and is not rebuilt here: the script it
// would run is written to the Android log under the tag "engine".
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    /**
     * Only logged here; LayaAir runs the script.
     */
    public static void RunJS(String js) {
        Log.i("engine", "RunJS " + js);
    }
}
