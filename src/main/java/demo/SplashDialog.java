/*
 * A full-screen dialog that the back key cannot cancel shows tips, a loading percent and colours
 * that callers set. Tips rotate through a main-looper Handler. setTips restarts the cycle at the
 * first tip. dismissSplash removes the pending post before dismissing, so no tip step runs after
 * the dialog is gone.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kggame.jjdscg.R;

/**
 * Covers the game view while it loads: a background, a tip and the loading percent.
 */
public class SplashDialog extends Dialog {
    private static final long TIP_INTERVAL_MS = 3000;
    /**
     * Bound to the main looper, so tip steps run on the UI thread whichever thread calls setTips.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mRoot;
    private final TextView mTipsView;
    private final TextView mPercentView;
    private String[] mTips = new String[0];
    private int mTipIndex;
    // Shows the next tip every 3 s while the dialog shows
    private final Runnable mNextTip = new Runnable() {
        @Override
        public void run() {
            if (mTips.length == 0 || !isShowing()) {
                return;
            }
            // The index wraps by modulo: with two tips, successive steps show tip 0, 1, 0, 1.
            mTipsView.setText(mTips[mTipIndex++ % mTips.length]);
            mHandler.postDelayed(this, TIP_INTERVAL_MS);
        }
    };

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.splash_dialog);
        setCancelable(false);
        mRoot = findViewById(R.id.splash_root);
        mTipsView = findViewById(R.id.splash_tips);
        mPercentView = findViewById(R.id.splash_percent);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        mHandler.removeCallbacks(mNextTip);
        dismiss();
    }

    public void setFontColor(int color) {
        mTipsView.setTextColor(color);
        mPercentView.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    public void setTips(String[] tips) {
        mTips = tips;
        mTipIndex = 0;
        mHandler.removeCallbacks(mNextTip);
        // Runs the first step at once rather than after the interval; if the dialog is not showing
        // yet, the step returns early and nothing is scheduled.
        mNextTip.run();
    }

    public void setPercent(int percent) {
        mPercentView.setText(percent + "%");
    }

    public void showTextInfo(boolean show) {
        // INVISIBLE keeps the views' space in the layout, unlike GONE.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;
        mTipsView.setVisibility(visibility);
        mPercentView.setVisibility(visibility);
    }
}
