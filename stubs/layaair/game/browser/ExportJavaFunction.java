// Stand-in for the game engine, which hosts the game script and is not rebuilt here: what the
// script would receive is written to the Android log under the tag "engine".
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    /**
     * Only logged here; LayaAir passes value to the script's callback.
     */
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("engine", "CallBackToJS " + cls.getSimpleName() + "." + method + " " + value);
    }
}
