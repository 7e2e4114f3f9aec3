/*
 * Gives the game's script layer static entry points for driving the native splash dialog,
 * reward-video, interstitial, feed and splash ads, a Wx login, vibration and dp-to-pixel
 * conversion. Splash-dialog setters post to a main-looper Handler, and view work goes through
 * mMainActivity.runOnUiThread, so mMainActivity must be set before any ad, feed, login or
 * vibration call. Each ad kind keeps one AdWorker per scene string in its own map: the first call
 * for a scene builds the worker with a listener that shows the ad once it loads, and every call
 * loads again. Results go back to script through ExportJavaFunction.CallBackToJS and
 * ConchJNI.RunJS.
 */
package demo;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lequ.ccyzl.R;
import com.xmiles.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.xmiles.sceneadsdk.adcore.core.AdWorker;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk;
import com.xmiles.sceneadsdk.base.beans.wx.IWxCallback;
import com.xmiles.sceneadsdk.base.beans.wx.WxLoginResult;
import com.xmiles.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest;
import com.xmiles.sceneadsdk.base.utils.log.LogUtils;
import com.xmiles.sceneadsdk.base.utils.thread.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;

public class JSBridge {
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread the
     * script calls from.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until assigned; dip2px returns 0 while it is null, and the other methods that use
     * it need it set first.
     */
    public static Activity mMainActivity = null;

    /**
     * Dismissal is posted because the splash dialog is a view and may only be touched on the main
     * thread.
     */
    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() { MainActivity.mSplashDialog.dismissSplash(); }
        });
    }

    //setFontColor
    public static void setFontColor(String s) {
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise; since parsing happens inside the Runnable, a bad
        // string fails on the main thread, not in the caller.
        m_Handler.post(new Runnable() {
            @Override
            public void run() { MainActivity.mSplashDialog.setFontColor(Color.parseColor(s)); }
        });
    }

    //setTips
    public static void setTips(JSONArray tips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Copies the JSON array into a String[] of the same length; a JSONException on
                    // any element skips setTips entirely, so the dialog keeps its previous tips.
                    String[] arr = new String[tips.length()];
                    for(int i = 0; i < tips.length(); ++i) {
                        arr[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(arr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // bgColor
    public static void bgColor(String s) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() { MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(s)); }
        });
    }

    // loading
    public static void loading(double percent) {
        m_Handler.post(new Runnable() {
            // The cast truncates, so 99.9 becomes 99 and the bar only reaches 100 when the script
            // sends at least 100.
            @Override
            public void run() { MainActivity.mSplashDialog.setPercent((int)percent); }
        });
    }

    //showTextInfo
    public static void showTextInfo(boolean show) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() { MainActivity.mSplashDialog.showTextInfo(show); }
        });
    }

    /**
     * One reward-video worker per scene string, built on first use and reused on later calls.
     */
    public static Map<String, AdWorker> mRewardVideoAdWorkers = new HashMap<>();
    /**
     * Shared by all scenes: reset when a video is requested, set by the finish and reward
     * callbacks, and read when the ad closes to pick the result code.
     */
    public static boolean video_watched = false;

    // 展示激励视频
    public static void createRewardVideo(String scene) {
        // Reset first so a reward earned in an earlier showing cannot mark this one as watched.
        video_watched = false;
        // 显示videoloading
        ConchJNI.RunJS("Laya.Browser.window.gameBridge.showVideoLoading();");

        // A worker and listener are built only on the first request for a scene; later requests
        // reuse them and just load again.
        if (mRewardVideoAdWorkers.get(scene) == null) {
            // 创建场景广告请求对象
            SceneAdRequest adRequest = new SceneAdRequest(scene);
            mRewardVideoAdWorkers.put(scene, new AdWorker(mMainActivity, adRequest, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The listener looks the worker up in the map because it is created inside the
                    // worker's own constructor call and cannot refer to it directly.
                    if (mRewardVideoAdWorkers.get(scene) != null)
                        mRewardVideoAdWorkers.get(scene).show();
                }

                @Override
                public void onAdFailed(String s) {
                    super.onAdFailed(s);
                    // Result code 0 tells the script the video failed; the same code is sent when
                    // showing fails.
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "createRewardVideo", 0);
                    // 显示fail
                    ConchJNI.RunJS("Laya.Browser.window.gameBridge.showVideoFail();");
                }
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // Hides the loading overlay shown at the start of createRewardVideo once the
                    // ad is on screen.
                    ConchJNI.RunJS("Laya.Browser.window.gameBridge.hideVideoLoading();");
                }

                @Override
                public void onAdShowFailed() {
                    super.onAdShowFailed();
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "createRewardVideo", 0);
                    // 显示fail
                    ConchJNI.RunJS("Laya.Browser.window.gameBridge.showVideoFail();");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The result is chosen on the main thread. Example: the video plays to the
                    // end, onVideoFinish sets video_watched, and closing sends 1; closing before
                    // either reward callback sends 2.
                    m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (video_watched) {
                                ExportJavaFunction.CallBackToJS(JSBridge.class, "createRewardVideo", 1);
                            } else {
                                ExportJavaFunction.CallBackToJS(JSBridge.class, "createRewardVideo", 2);
                            }
                        }
                    });
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                    // Either this or onStimulateSuccess is enough to count the video as watched.
                    video_watched = true;
                }

                @Override
                public void onStimulateSuccess() {
                    super.onStimulateSuccess();
                    video_watched = true;
                }

                @Override
                public void onSkippedVideo() {
                    super.onSkippedVideo();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }
            }));
        }
        // Runs on every call; for a fresh or reused worker, a successful load reaches onAdLoaded,
        // which shows the ad.
        mRewardVideoAdWorkers.get(scene).load();
    }

    public static Map<String, AdWorker> mInteractionAdWorkers = new HashMap<>();

    /**
     * Same per-scene caching as reward videos, but nothing is reported back to the script, so
     * failures and closes go unseen by the game.
     */
    public static void showInteraction(String scene) {
        if (mInteractionAdWorkers.get(scene) == null) {
            SceneAdRequest adRequest = new SceneAdRequest(scene);
            mInteractionAdWorkers.put(scene, new AdWorker(mMainActivity, adRequest, null, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mInteractionAdWorkers.get(scene) != null)
                        mInteractionAdWorkers.get(scene).show();
                }
            }));
        }
        mInteractionAdWorkers.get(scene).load();
    }

    public static void wxAuth() {
        LogUtils.logi(null, "wxAUTH");
        // Only onWxLoginAuthorizeResult reports to the script; loginCallback has an empty body.
        SceneAdSdk.callWxLoginAuthorization(mMainActivity, new IWxCallback() {
            @Override
            public void loginCallback(WxUserLoginResult wxUserLoginResult) {

            }

            @Override
            public void onWxLoginAuthorizeResult(WxLoginResult wxLoginResult) {
                // Switches to the UI thread because the failure path shows a Toast.
                ThreadUtils.runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the script receives a JSON string with loginType "1" and an
                        // empty mobnum. The nickname and avatar are empty when there is no user
                        // info. On failure it gets a toast and "{}".
                        if (wxLoginResult.isSuccess()) {
                            WxLoginResult.UserInfo userInfo = wxLoginResult.getUserInfo();
                            String nickName = userInfo != null ? userInfo.getNickName() : "";
                            String avatarUrl = userInfo != null ? userInfo.getIconUrl() : "";
                            JsonObject obj = new JsonObject();
                            obj.addProperty("loginType", "1");
                            obj.addProperty("mobnum", "");
                            obj.addProperty("wxNickName", nickName);
                            obj.addProperty("wxAvatarUrl", avatarUrl);
                            // Gson's addProperty stores JSON null when given a null String, so a
                            // missing openid or unionid appears as null rather than an empty
                            // string.
                            obj.addProperty("wxOpenid", wxLoginResult.getOpenId());
                            obj.addProperty("wxUnionid", wxLoginResult.getUnionId());
                            ExportJavaFunction.CallBackToJS(JSBridge.class, "wxAuth", obj.toString());
                        } else {
                            Toast.makeText(mMainActivity, "提现登录失败", Toast.LENGTH_SHORT).show();
                            ExportJavaFunction.CallBackToJS(JSBridge.class, "wxAuth", "{}");
                        }
                    }
                });
            }
        });
    }
    public static void vibrateShort() {
        // Both vibrate methods need the VIBRATE permission; this one gives a 15 ms tap,
        // vibrateLong a 400 ms buzz.
        Vibrator vibrator=(Vibrator) mMainActivity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
    }

    public static void vibrateLong() {
        Vibrator vibrator=(Vibrator) mMainActivity.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 290 dp gives 797.5 + 0.5 = 798 px; at density
     * 3.0, 10 dp gives 30.5, truncated to 30.
     */
    public static int dip2px(float dip) {
        if (mMainActivity != null) {
            float density = mMainActivity.getResources().getDisplayMetrics().density;
            return (int)(dip * density + 0.5F);
        } else {
            return 0;
        }
    }

    /**
     * Creates the feed background and ad frame once, both invisible; later calls find the fields
     * set and add nothing.
     */
    public static void initFeed() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager wm = (WindowManager)mMainActivity.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);

                // Screen size is taken in dp so the layout below can be written in dp: 1080 x 2340
                // px at density 3 gives 360 x 780 dp.
                int screenWidth = (int)(metrics.widthPixels / metrics.density);
                int screenHeight = (int)(metrics.heightPixels / metrics.density);

                if(MainActivity.mFeedBg == null) {
                    MainActivity.mFeedBg = new ImageView(mMainActivity);
                    // The 290 x 175 dp background sits 10 dp above the bottom. With the 780 dp
                    // example, x = dip2px((360 - 290) / 2 = 35) = 105 px and y = dip2px(595) =
                    // 1785 px.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(JSBridge.dip2px(290), JSBridge.dip2px(175));
                    MainActivity.mFeedBg.setImageResource(R.drawable.bg);
                    MainActivity.mFeedBg.setX(JSBridge.dip2px((screenWidth - 290) / 2));
                    MainActivity.mFeedBg.setY(JSBridge.dip2px(screenHeight - 175 - 10));
                    MainActivity.mFeedBg.setVisibility(View.INVISIBLE);
                    mMainActivity.addContentView(MainActivity.mFeedBg, params);
                }

                if(MainActivity.mFeedFrameLayout == null) {
                    MainActivity.mFeedFrameLayout = new FrameLayout(mMainActivity);
                    // The 164 dp frame sits 20 dp above the bottom, so it lies inside the
                    // background: 1 dp below its top edge and 10 dp above its bottom edge.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(JSBridge.dip2px(290), JSBridge.dip2px(164));
                    MainActivity.mFeedFrameLayout.setX(JSBridge.dip2px((screenWidth - 290) / 2));
                    MainActivity.mFeedFrameLayout.setY(JSBridge.dip2px(screenHeight - 164 - 20));
                    MainActivity.mFeedFrameLayout.setVisibility(View.INVISIBLE);
                    mMainActivity.addContentView(MainActivity.mFeedFrameLayout, params);
                }
            }
        });
    }

    public static Map<String, AdWorker> mFeedAdWorkers = new HashMap<>();

    public static void showFeed(final String scene) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Clears the previous ad's views before loading; if initFeed has not run, the
                    // exception is caught and only its message is logged.
                    MainActivity.mFeedFrameLayout.removeAllViewsInLayout();
                    MainActivity.mFeedFrameLayout.setVisibility(View.VISIBLE);
                }
                catch (Exception e) {
                    LogUtils.logi(null, e.getMessage());
                }
                if (mFeedAdWorkers.get(scene) == null) {
                    AdWorkerParams adWorkerParams = new AdWorkerParams();
                    // The feed ad is rendered into the frame made by initFeed.
                    adWorkerParams.setBannerContainer(MainActivity.mFeedFrameLayout);
                    SceneAdRequest adRequest = new SceneAdRequest(scene);
                    mFeedAdWorkers.put(scene, new AdWorker(mMainActivity, adRequest, adWorkerParams, new SimpleAdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            LogUtils.logi(null, "zzz111122233334444");
                            if (mFeedAdWorkers.get(scene) != null) {
                                mFeedAdWorkers.get(scene).show();
                            }
                        }

                        @Override
                        public void onAdShowed() {
                            LogUtils.logi(null, "zzz111122233334444555666777");
                            super.onAdShowed();
                            // The background appears only once an ad is actually showing, while
                            // the frame is already visible during loading.
                            MainActivity.mFeedBg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdClosed() {
                            LogUtils.logi(null, "zzz1111222333344445556667777888");
                            super.onAdClosed();
                            // Closing hides both views but keeps them and the worker for the next
                            // showFeed.
                            MainActivity.mFeedFrameLayout.setVisibility(View.INVISIBLE);
                            MainActivity.mFeedBg.setVisibility(View.INVISIBLE);
                        }
                    }));
                }
                mFeedAdWorkers.get(scene).load();
            }
        });
    }

    /**
     * Hides both feed views without touching the workers; null checks make it a no-op before
     * initFeed.
     */
    public static void hideFeed() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.mFeedFrameLayout != null)
                    MainActivity.mFeedFrameLayout.setVisibility(View.INVISIBLE);
                if (MainActivity.mFeedBg != null)
                    MainActivity.mFeedBg.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Re-shows whatever the frame still holds without requesting a new ad.
     */
    public static void showFeedNoLoad() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.mFeedFrameLayout != null)
                    MainActivity.mFeedFrameLayout.setVisibility(View.VISIBLE);
                if (MainActivity.mFeedBg != null)
                    MainActivity.mFeedBg.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * One splash worker per scene; unlike the feed views, the full-screen container is created
     * lazily inside showSplash.
     */
    public static Map<String, AdWorker> mSplashAdWorkers = new HashMap<>();
    public static void showSplash(final String scene) {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The whole body is wrapped so any exception is logged instead of being thrown on
                // the UI thread.
                try {
                    if(MainActivity.mSplashFrameLayout == null) {
                        MainActivity.mSplashFrameLayout = new FrameLayout(mMainActivity);
                        // MATCH_PARENT in both directions makes the container cover the activity's
                        // content area.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
                        MainActivity.mSplashFrameLayout.setVisibility(View.INVISIBLE);
                        mMainActivity.addContentView(MainActivity.mSplashFrameLayout, params);
                    }
                    // Removes the previous splash ad before showing the container and loading
                    // again.
                    MainActivity.mSplashFrameLayout.removeAllViewsInLayout();
                    MainActivity.mSplashFrameLayout.setVisibility(View.VISIBLE);

                    if (mSplashAdWorkers.get(scene) == null) {
                        AdWorkerParams adWorkerParams = new AdWorkerParams();
                        adWorkerParams.setBannerContainer(MainActivity.mSplashFrameLayout);
                        SceneAdRequest adRequest = new SceneAdRequest(scene);
                        mSplashAdWorkers.put(scene, new AdWorker(mMainActivity, adRequest, adWorkerParams, new SimpleAdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if (mSplashAdWorkers.get(scene) != null) {
                                    mSplashAdWorkers.get(scene).show();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                // Only hides the container; it stays attached and is cleared and
                                // reused on the next call.
                                MainActivity.mSplashFrameLayout.setVisibility(View.INVISIBLE);
                            }
                        }));
                    }
                    mSplashAdWorkers.get(scene).load();
                }
                catch (Exception e) {
                    LogUtils.logi(null, e.getMessage());
                }
            }
        });
    }
}
