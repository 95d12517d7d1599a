package com.sysafen.enhance.sdks.implementation.rewarded;

/** Stand-in for the ad framework's rewarded ad placements. */
public enum Placement { NEUTRAL, ANY }
