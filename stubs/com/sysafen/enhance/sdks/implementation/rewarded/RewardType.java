package com.sysafen.enhance.sdks.implementation.rewarded;

/** Stand-in for the ad framework's reward types. */
public enum RewardType { ITEM }
