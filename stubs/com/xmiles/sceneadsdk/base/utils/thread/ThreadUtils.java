// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: hands on to com.blankj's ThreadUtils.
package com.xmiles.sceneadsdk.base.utils.thread;

public class ThreadUtils {
    public static void runInUIThread(Runnable runnable) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(runnable);
    }
}
