// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here.
package com.xmiles.sceneadsdk.base.beans.wx;

public class WxUserLoginResult {
}
