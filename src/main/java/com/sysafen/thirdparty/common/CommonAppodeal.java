/*
 * Keeps one process-wide instance: the constructor publishes itself for getInstance,
 * initializeSdkImpl reads the app key and configures Appodeal, and later consent changes are
 * forwarded to Appodeal.
 */
package com.sysafen.thirdparty.common;

import co.enhance.core.DataConsent;

import com.appodeal.ads.Appodeal;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.BaseSdk;

/**
 * The Appodeal setup that OverlayAppodeal and RewardedAppodeal defer to: it reads the app key,
 * initialises Appodeal for banners and rewarded video, holds the data consent that the host sets
 * and hands its changes on to Appodeal.
 */
public class CommonAppodeal extends BaseSdk {

    /**
     * Each constructed instance replaces it, so getInstance returns the latest one.
     */
    private static CommonAppodeal s_instance;

    /**
     * Set only when an app key was found; false before initialisation and when the key is missing.
     */
    private boolean m_isConfigured;
    private String m_appKey;

    public CommonAppodeal() {
        s_instance = this;
    }

    /** The instance that the host created, or null before it has. */
    public static CommonAppodeal getInstance() {
        return s_instance;
    }

    @Override
    protected void initializeSdkImpl() {
        m_appKey = getMetadata().getString("fgl.appodeal.app_key");
        if (m_appKey != null) {
            // Needs the foreground activity to be set first; the consent flag is true only for
            // GIVEN, and any other status initialises without consent.
            Appodeal.initialize(Enhance.getForegroundActivity(), m_appKey, Appodeal.BANNER | Appodeal.REWARDED_VIDEO,
                    getDataConsentStatus() == DataConsent.Status.GIVEN);
            logDebug("configured");
            m_isConfigured = true;
        } else {
            logDebug("no app key: not configured");
        }
    }

    public boolean isConfigured() {
        return m_isConfigured;
    }

    public String getAppKey() {
        return m_appKey;
    }

    @Override
    protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {
        // Only the new status counts: GIVEN sends true, anything else false.
        Appodeal.updateConsent(newConsentStatus == DataConsent.Status.GIVEN);
    }

    @Override
    public String getSdkName() {
        return "Appodeal";
    }

    @Override
    public String getSdkVersion() {
        return Appodeal.getVersion();
    }

    @Override
    public String getSdkId() {
        return "appodeal";
    }
}
