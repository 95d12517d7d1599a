package com.sysafen.enhance.sdks.implementation.overlay;

/** Stand-in for the ad framework's overlay positions. */
public enum Position { TOP, BOTTOM }
