// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: the answer of its authorisation
// dialog. A nickname gives success, with ids derived from it; an empty one gives a failure.
package com.xmiles.sceneadsdk.base.beans.wx;

public class WxLoginResult {
    private final UserInfo userInfo;

    public WxLoginResult(String nickName) {
        userInfo = nickName.isEmpty() ? null : new UserInfo(nickName);
    }

    public boolean isSuccess() {
        return userInfo != null;
    }

    public String getOpenId() {
        return userInfo != null ? "openid-" + Integer.toHexString(userInfo.nickName.hashCode()) : null;
    }

    public String getUnionId() {
        return userInfo != null ? "unionid-" + Integer.toHexString(userInfo.nickName.hashCode()) : null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static class UserInfo {
        private final String nickName;

        UserInfo(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIconUrl() {
            return "";
        }
    }
}
