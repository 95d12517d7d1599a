/*
 * Holds the consent status, which starts as UNKNOWN, and the way consent was given; setDataConsent
 * stores both and then passes the old and new status to onDataConsentStatusChange. getMetadata
 * reads through the foreground activity that Enhance holds, so one must be set first.
 */
package com.sysafen.enhance.sdks.implementation;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;

/**
 * Stand-in for the ad framework's base of an SDK adapter: the host initialises it and sets its data
 * consent; it reads the manifest's meta-data and logs through android.util.Log.
 */
public abstract class BaseSdk {
    private DataConsent.Status m_dataConsentStatus = DataConsent.Status.UNKNOWN;
    private DataConsent.Type m_dataConsentGivenType;

    public void initializeSdk() {
        initializeSdkImpl();
    }

    protected abstract void initializeSdkImpl();

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();

    public boolean requiresDataConsent() {
        return false;
    }

    public boolean autoConfirmDataConsentOptIn() {
        return false;
    }

    public DataConsent.Type getRecommendedDataConsentType() {
        return null;
    }

    public DataConsent.Status getDataConsentStatus() {
        return m_dataConsentStatus;
    }

    public DataConsent.Type getDataConsentGivenType() {
        return m_dataConsentGivenType;
    }

    /** Called by the host when the user's consent changes. */
    public void setDataConsent(DataConsent.Status status, DataConsent.Type givenType) {
        DataConsent.Status oldStatus = m_dataConsentStatus;
        m_dataConsentStatus = status;
        m_dataConsentGivenType = givenType;
        onDataConsentStatusChange(oldStatus, status);
    }

    protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {
    }

    public void activityOnResume(Activity activity) {
        logDebug("activity resumed");
    }

    /** The application's meta-data from the manifest. */
    protected Bundle getMetadata() {
        Activity activity = Enhance.getForegroundActivity();
        try {
            return activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ex) {
            return Bundle.EMPTY;
        }
    }

    protected boolean getBooleanMetadata(String name) {
        return getMetadata().getBoolean(name);
    }

    protected void logDebug(String message) {
        Log.d(getSdkName(), message);
    }

    protected void logError(String message, Throwable cause) {
        Log.e(getSdkName(), message, cause);
    }

    protected void logVersionError(String message, Throwable cause) {
        Log.w(getSdkName(), message, cause);
    }
}
