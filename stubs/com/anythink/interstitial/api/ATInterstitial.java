// Stand-in for TopOn/AnyThink's interstitial (an ad service, not rebuilt): load is answered
// "loaded" on the main looper; show plays the ad once (show, video start, end, close). Logs under "ATInterstitial".
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;

public class ATInterstitial {
    private static final String TAG = "ATInterstitial";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        Log.i(TAG, "load " + mPlacementId);
        mHandler.post(() -> {
            mReady = true;
            Log.i(TAG, "loaded " + mPlacementId);
            mListener.onInterstitialAdLoaded();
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
            mListener.onInterstitialAdShow(info);
            mListener.onInterstitialAdVideoStart(info);
            mListener.onInterstitialAdVideoEnd(info);
            mListener.onInterstitialAdClose(info);
        });
    }
}
