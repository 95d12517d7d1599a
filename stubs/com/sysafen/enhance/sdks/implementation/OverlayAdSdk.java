/*
 * Subclasses do the showing, refreshing and hiding; the ready, unavailable and clicked notices
 * here only log.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.overlay.Position;

/** Stand-in for the ad framework's base of an overlay (banner) adapter; its notices are logged. */
public abstract class OverlayAdSdk extends BaseSdk {
    public abstract boolean showOverlay(Position position);

    public abstract boolean showOverlay(Position position, String placementName);

    public abstract boolean showOverlay(float x, float y, float width, float height);

    public abstract boolean showOverlay(float x, float y, float width, float height, String placementName);

    public abstract void refreshOverlay();

    public abstract void hideOverlay();

    protected void onOverlayAdReady() {
        logDebug("overlay ad ready");
    }

    protected void onOverlayAdUnavailable() {
        logDebug("overlay ad unavailable");
    }

    protected void onOverlayAdClicked() {
        logDebug("overlay ad clicked");
    }
}
