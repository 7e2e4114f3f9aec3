/*
 * Builds its views in code and changes them only through its setters, each acting on the view at
 * once. Tip rotation is one Runnable that reposts itself on a main-looper Handler: setTips
 * restarts it from the first tip, dismissSplash stops it, and nothing else removes it.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The loading screen that the game script drives through JSBridge: a full-screen dialog with the
 * loading percent and one tip, the tips shown in turn.
 */
public class SplashDialog extends Dialog {
    /** How long each tip stays before the next one. */
    public static final long TIP_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout root;
    private final TextView percentView;
    private final TextView tipView;
    private String[] tips;
    private int tipIndex;

    private final Runnable nextTip = new Runnable() {
        @Override
        public void run() {
            // With tips one and two: shows one and the index becomes 1; 3000 ms later it shows two
            // and the index wraps to 0; then one again.
            tipView.setText(tips[tipIndex]);
            tipIndex = (tipIndex + 1) % tips.length;
            handler.postDelayed(this, TIP_MS);
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Back cannot close it, so only dismiss or dismissSplash removes it.
        setCancelable(false);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        percentView = new TextView(context);
        percentView.setText("0%");
        tipView = new TextView(context);
        root.addView(percentView);
        root.addView(tipView);
        setContentView(root);
    }

    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    public void setFontColor(int color) {
        percentView.setTextColor(color);
        tipView.setTextColor(color);
    }

    public void setPercent(int percent) {
        percentView.setText(percent + "%");
    }

    public void setTips(String[] tips) {
        // Unposts the running cycle first; without this a second setTips would leave two loops
        // changing the tip twice as often.
        handler.removeCallbacks(nextTip);
        this.tips = tips;
        tipIndex = 0;
        tipView.setText("");
        // An empty array clears the tip and starts no cycle, so nextTip never runs with a zero
        // tips.length as its divisor; a null array throws here.
        if (tips.length > 0)
            nextTip.run();
    }

    public void showTextInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        percentView.setVisibility(visibility);
        tipView.setVisibility(visibility);
    }

    public void dismissSplash() {
        handler.removeCallbacks(nextTip);
        dismiss();
    }
}
