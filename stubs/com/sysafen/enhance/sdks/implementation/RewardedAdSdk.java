/*
 * initCallbacks stores the caller's callback, and the granted, completed and failed-to-show
 * outcomes go to that callback, so initCallbacks must run before them; the other notices only log.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

/**
 * Stand-in for the ad framework's base of a rewarded ad adapter: its notices are logged, and the
 * outcomes of a show are handed on to the caller's callback.
 */
public abstract class RewardedAdSdk extends BaseSdk {
    private RewardCallback m_callback;

    public abstract void showRewardedAd(RewardCallback callbacks, Placement placement);

    public abstract boolean isAvailable(Placement placement);

    public abstract void forceHide();

    protected void initCallbacks(RewardCallback callbacks, Placement placement) {
        m_callback = callbacks;
    }

    protected void onRewardedAdReady(Placement placement) {
        logDebug("rewarded ad ready: " + placement);
    }

    protected void onRewardedAdUnavailable(Placement placement) {
        logDebug("rewarded ad unavailable: " + placement);
    }

    protected void onRewardedAdShowing(Placement placement) {
        logDebug("rewarded ad showing: " + placement);
    }

    protected void onRewardedAdClicked(Placement placement) {
        logDebug("rewarded ad clicked: " + placement);
    }

    protected void onRewardedAdGranted(int rewardValue, RewardType rewardType) {
        m_callback.onRewardGranted(rewardValue, rewardType);
    }

    protected void onRewardedAdCompleted() {
        m_callback.onRewardedAdCompleted();
    }

    protected void onRewardedAdFailedToShow(Placement placement) {
        m_callback.onRewardedAdFailedToShow();
    }
}
