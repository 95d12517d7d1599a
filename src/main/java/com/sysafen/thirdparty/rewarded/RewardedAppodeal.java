/*
 * Connects Appodeal rewarded video to the rewarded ad interface. Setup runs only when rewarded
 * metadata is enabled and CommonAppodeal is configured with an app key; it registers callbacks
 * that track readiness and turn SDK events into base-class notifications. showRewardedAd records
 * the caller's placement so that shown and clicked events report it, clears readiness, and posts
 * the Appodeal show call to the UI thread. Readiness is reported under Placement.ANY. Consent
 * status and type come from CommonAppodeal.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import co.enhance.core.DataConsent;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonAppodeal;

public class RewardedAppodeal extends RewardedAdSdk {

    /**
     * Set only after the callbacks are registered; while it is false every show fails and
     * isAvailable returns false.
     */
    boolean m_isConfigured;
    /**
     * True from a load until the next show, failure or expiry.
     */
    boolean m_isReady;
    /**
     * NEUTRAL until the first show; after that it holds the placement of the most recent show and
     * is used for shown and clicked events.
     */
    Placement m_shownPlacement = Placement.NEUTRAL;

    @Override
    protected void initializeSdkImpl() {
        boolean rewardedEnabled = getBooleanMetadata("fgl.appodeal.rewarded_enable");

        final RewardedAppodeal appodeal = this;
        if (rewardedEnabled && CommonAppodeal.getInstance() != null &&
                CommonAppodeal.getInstance().isConfigured() &&
                CommonAppodeal.getInstance().getAppKey() != null) {
            try {

                // Load, failure and expiry change readiness under Placement.ANY; shown and clicked
                // events use the placement stored by the last show.
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
                    @Override
                    public void onRewardedVideoLoaded(boolean isPrecache) {
                        logDebug("onRewardedVideoLoaded");
                        m_isReady = true;
                        appodeal.onRewardedAdReady(Placement.ANY);
                    }

                    @Override
                    public void onRewardedVideoFailedToLoad() {
                        logDebug("onRewardedVideoFailedToLoad");
                        m_isReady = false;
                        appodeal.onRewardedAdUnavailable(Placement.ANY);
                    }

                    @Override
                    public void onRewardedVideoShown() {
                        logDebug("onRewardedVideoShown");
                        appodeal.onRewardedAdShowing(m_shownPlacement);
                    }

                    @Override
                    public void onRewardedVideoFinished(double amount, String name) {
                        logDebug("onRewardedVideoFinished, amount: " + amount);
                        // The grant always reports 0 with type ITEM; the SDK's amount is only
                        // logged and its name is not used.
                        appodeal.onRewardedAdGranted(0, RewardType.ITEM);
                    }

                    @Override
                    public void onRewardedVideoClosed(boolean isFinished) {
                        logDebug("onRewardedVideoClosed");
                        // Completion is reported on every close, whether or not the video
                        // finished.
                        appodeal.onRewardedAdCompleted();
                    }

                    @Override
                    public void onRewardedVideoExpired() {
                        logDebug("onRewardedVideoExpired");
                        m_isReady = false;
                        appodeal.onRewardedAdUnavailable(Placement.ANY);
                    }

                    @Override
                    public void onRewardedVideoClicked() {
                        logDebug("onRewardedVideoClicked");
                        appodeal.onRewardedAdClicked(m_shownPlacement);
                    }
                });

                logDebug("configured");
                m_isConfigured = true;
            } catch (Exception ex) {
                logDebug("exception configuring Appodeal: " + ex.toString());
                ex.printStackTrace();
            } catch (Error er) {
                logDebug("error configuring Appodeal: " + er.toString());
                er.printStackTrace();
            }
        } else {
            logDebug("interstitials not configured");
        }
    }

    @Override
    public boolean requiresDataConsent() {
        return true;
    }

    @Override
    public DataConsent.Status getDataConsentStatus() {
        return CommonAppodeal.getInstance().getDataConsentStatus();
    }

    @Override
    public DataConsent.Type getDataConsentGivenType() {
        return CommonAppodeal.getInstance().getDataConsentGivenType();
    }

    @Override
    protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {
        // don't change anything here - defer to the instance in CommonAppodeal
    }

    @Override
    public boolean autoConfirmDataConsentOptIn() {
        return true;
    }

    @Override
    public DataConsent.Type getRecommendedDataConsentType() {
        return DataConsent.Type.API;
    }

    @Override
    public void showRewardedAd(RewardCallback callbacks, Placement placement) {
        // Runs before any check, so it takes effect ahead of every outcome, including each failure
        // branch below.
        initCallbacks(callbacks, placement);

        if (m_isConfigured) {
            try {
                final Activity adActivity = Enhance.getForegroundActivity();
                if (adActivity != null && m_isReady) {
                    logDebug("rewarded: show");
                    // The placement is stored before showing so the shown and clicked callbacks
                    // can report it. Clearing readiness makes a second call fail until the next
                    // load.
                    m_shownPlacement = placement;
                    m_isReady = false;
                    onRewardedAdUnavailable(Placement.ANY);
                    // Only posting the work is inside the try; an exception thrown later by
                    // Appodeal.show on the UI thread is not caught here.
                    adActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Appodeal.show(adActivity, Appodeal.REWARDED_VIDEO);
                        }
                    });
                } else {
                    logDebug("no rewarded ad is currently available");
                    onRewardedAdFailedToShow(placement);
                }
            } catch(Exception ex) {
                logError("exception showing Appodeal rewarded ad: " + ex.toString(), ex);
                onRewardedAdFailedToShow(placement);
            } catch(Error er) {
                logError("error showing Appodeal rewarded ad: " + er.toString(), er);
                onRewardedAdFailedToShow(placement);
            }
        } else {
            logDebug("not configured");
            onRewardedAdFailedToShow(placement);
        }
    }

    @Override
    public void forceHide() {
        // Nothing to hide; the call does nothing.
        return;
    }

    @Override
    public boolean isAvailable(Placement placement) {
        // The placement argument is ignored, since readiness is tracked for all placements
        // together.
        boolean available = false;
        try {
            if (m_isConfigured) {
                available = m_isReady;
            }
        } catch(Exception ex) {
        } catch(Error er) {
        }

        return available;
    }

    @Override
    public String getSdkName() {
        return "Appodeal";
    }

    @Override
    public String getSdkVersion() {
        String version;

        // Any exception or Error from the SDK falls back to "0.0.0".
        try {
            version = Appodeal.getVersion();
        } catch(Exception ex) {
            logVersionError("exception in Appodeal.getVersion: " + ex.toString(), ex);
            version = "0.0.0";
        } catch(Error er) {
            logVersionError("error in Appodeal.getVersion: " + er.toString(), er);
            version = "0.0.0";
        }

        return version;
    }

    @Override
    public String getSdkId() { return "appodeal"; }
}
