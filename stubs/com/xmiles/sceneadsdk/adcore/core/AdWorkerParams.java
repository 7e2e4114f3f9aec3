// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: where AdWorker puts a banner ad.
package com.xmiles.sceneadsdk.adcore.core;

import android.view.ViewGroup;

public class AdWorkerParams {
    ViewGroup bannerContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }
}
