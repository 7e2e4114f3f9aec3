// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: it keeps the Application and settings
// that init gets, and a plain dialog takes the place of WeChat's authorisation.
package com.xmiles.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import com.xmiles.sceneadsdk.base.beans.wx.IWxCallback;
import com.xmiles.sceneadsdk.base.beans.wx.WxLoginResult;

public class SceneAdSdk {
    private static Application application;
    private static SceneAdParams params;

    public static void init(Application app, SceneAdParams sceneAdParams) {
        application = app;
        params = sceneAdParams;
    }

    public static boolean isDebug() {
        return params != null && params.debug;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * 授权 with a nickname answers success; 取消, or 授权 with no nickname, a failure.
     */
    public static void callWxLoginAuthorization(Activity activity, IWxCallback callback) {
        activity.runOnUiThread(() -> {
            EditText nickName = new EditText(activity);
            nickName.setHint("昵称");
            new AlertDialog.Builder(activity)
                    .setTitle("微信授权")
                    .setView(nickName)
                    .setCancelable(false)
                    .setPositiveButton("授权", (dialog, which) ->
                            callback.onWxLoginAuthorizeResult(new WxLoginResult(nickName.getText().toString())))
                    .setNegativeButton("取消", (dialog, which) ->
                            callback.onWxLoginAuthorizeResult(new WxLoginResult("")))
                    .show();
        });
    }
}
