package com.sysafen.enhance.sdks.implementation.rewarded;

/** Stand-in for the ad framework's callback of one rewarded ad show, which the caller hands in. */
public interface RewardCallback {
    void onRewardGranted(int rewardValue, RewardType rewardType);

    void onRewardedAdCompleted();

    void onRewardedAdFailedToShow();
}
