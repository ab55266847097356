// Stand-in for TopOn/AnyThink's reward video (an ad service, not rebuilt): a shown ad plays start,
// reward, end, close. Logs under "ATRewardVideoAd".
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATFullScreenAd;

public class ATRewardVideoAd extends ATFullScreenAd {
    private ATRewardVideoListener mListener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLoaded() {
        mListener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void play(ATAdInfo info) {
        mListener.onRewardedVideoAdPlayStart(info);
        // Every show grants the reward here; a real ad closed early gives no onReward.
        mListener.onReward(info);
        mListener.onRewardedVideoAdPlayEnd(info);
        mListener.onRewardedVideoAdClosed(info);
    }
}
