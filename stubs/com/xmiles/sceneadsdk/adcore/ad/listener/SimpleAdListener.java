// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: AdWorker calls these as its
// placeholder ad loads, shows, plays and closes.
package com.xmiles.sceneadsdk.adcore.ad.listener;

public class SimpleAdListener {
    public void onAdLoaded() {}

    public void onAdFailed(String reason) {}

    public void onAdClicked() {}

    public void onAdShowed() {}

    public void onAdShowFailed() {}

    public void onAdClosed() {}

    public void onVideoFinish() {}

    public void onStimulateSuccess() {}

    public void onSkippedVideo() {}

    public void onRewardFinish() {}
}
