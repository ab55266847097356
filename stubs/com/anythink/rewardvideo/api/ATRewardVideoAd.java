// Stand-in for TopOn/AnyThink's reward video (an ad service, not rebuilt): load is answered
// "loaded" on the main looper; show plays the ad once (start, reward, end, close). Logs under "ATRewardVideoAd".
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;

public class ATRewardVideoAd {
    private static final String TAG = "ATRewardVideoAd";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        Log.i(TAG, "load " + mPlacementId);
        mHandler.post(() -> {
            mReady = true;
            Log.i(TAG, "loaded " + mPlacementId);
            mListener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        mReady = false;
        Log.i(TAG, "show " + mPlacementId);
        ATAdInfo info = new ATAdInfo(mPlacementId);
        mHandler.post(() -> {
            mListener.onRewardedVideoAdPlayStart(info);
            mListener.onReward(info);
            mListener.onRewardedVideoAdPlayEnd(info);
            mListener.onRewardedVideoAdClosed(info);
        });
    }
}
