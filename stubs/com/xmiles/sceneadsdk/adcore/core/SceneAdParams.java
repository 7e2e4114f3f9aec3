// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: the settings SceneAdSdk.init takes.
package com.xmiles.sceneadsdk.adcore.core;

public class SceneAdParams {
    final boolean debug;
    private final boolean canWriteLogFile;

    public SceneAdParams(boolean debug, boolean canWriteLogFile) {
        this.debug = debug;
        this.canWriteLogFile = canWriteLogFile;
    }

    public boolean isCanWriteLogFile() {
        return canWriteLogFile;
    }
}
