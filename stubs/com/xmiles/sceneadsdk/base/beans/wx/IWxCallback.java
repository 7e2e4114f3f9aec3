// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here.
package com.xmiles.sceneadsdk.base.beans.wx;

public interface IWxCallback {
    void loginCallback(WxUserLoginResult wxUserLoginResult);

    void onWxLoginAuthorizeResult(WxLoginResult wxLoginResult);
}
