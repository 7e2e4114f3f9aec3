// Stand-in for the ad and WeChat sign-in SDK, which is not rebuilt here: it shows a plain
// placeholder ad (the word 广告 and a 关闭 button) and calls the listener as a real ad would.
package com.xmiles.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xmiles.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest;

public class AdWorker {
    /** How long a full-screen ad plays before onVideoFinish. */
    public static final long PLAY_MS = 5000;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final SceneAdRequest request;
    private final AdWorkerParams params;
    private final SimpleAdListener listener;

    public AdWorker(Activity activity, SceneAdRequest request, AdWorkerParams params, SimpleAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.params = params;
        this.listener = listener;
    }

    /** Answers on the main thread: a blank scene has no ad, any other loads one. */
    public void load() {
        HANDLER.post(() -> {
            String scene = request.getScene();
            if (scene == null || scene.trim().isEmpty()) {
                listener.onAdFailed("no ad for a blank scene");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /** Into the banner container when there is one, else full screen for PLAY_MS. */
    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onAdShowFailed();
            return;
        }
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(0xFF1565C0);
        TextView word = new TextView(activity);
        word.setText("广告");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        ad.addView(word, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("关闭");
        ad.addView(close, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.TOP | Gravity.END));

        ViewGroup container = params != null ? params.bannerContainer : null;
        if (container != null) {
            container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            close.setOnClickListener(v -> {
                container.removeView(ad);
                listener.onAdClosed();
            });
        } else {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(ad);
            dialog.setCancelable(false);
            Runnable finish = listener::onVideoFinish;
            close.setOnClickListener(v -> {
                HANDLER.removeCallbacks(finish);
                dialog.dismiss();
                listener.onAdClosed();
            });
            dialog.show();
            HANDLER.postDelayed(finish, PLAY_MS);
        }
        listener.onAdShowed();
    }
}
