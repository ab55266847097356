// Stand-in for TopOn/AnyThink's interstitial (an ad service, not rebuilt): a shown ad plays show,
// video start, end, close. Logs under "ATInterstitial".
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;

public class ATInterstitial extends ATFullScreenAd {
    private ATInterstitialListener mListener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLoaded() {
        mListener.onInterstitialAdLoaded();
    }

    @Override
    protected void play(ATAdInfo info) {
        // Each show runs straight to close; clicks and video errors are never reported here.
        mListener.onInterstitialAdShow(info);
        mListener.onInterstitialAdVideoStart(info);
        mListener.onInterstitialAdVideoEnd(info);
        mListener.onInterstitialAdClose(info);
    }
}
