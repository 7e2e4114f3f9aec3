// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: writes to the Android log.
package com.xmiles.sceneadsdk.base.utils.log;

import android.util.Log;

public class LogUtils {
    public static void logi(String tag, String msg) {
        Log.i(tag != null ? tag : "xmscenesdk", String.valueOf(msg));
    }
}
