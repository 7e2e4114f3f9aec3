// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: the scene an ad is asked for.
package com.xmiles.sceneadsdk.base.common.ad;

public class SceneAdRequest {
    private final String scene;

    public SceneAdRequest(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }
}
