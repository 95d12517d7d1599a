/*
 * Connects the Appodeal banner to the overlay ad interface. Setup runs only when overlay metadata
 * is enabled and the shared CommonAppodeal instance is configured with an app key; it registers
 * banner callbacks that set or clear the ready and loaded flags and pass ready, unavailable and
 * click events to the base class. showOverlay takes Appodeal's banner view, wraps it in a
 * full-width popup pinned to the top or bottom of the foreground activity, then asks Appodeal to
 * show it. hideOverlay undoes this and announces readiness again if Appodeal still reports a
 * loaded banner. Consent status and type come from CommonAppodeal.
 */
package com.sysafen.thirdparty.overlay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import co.enhance.core.DataConsent;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.thirdparty.common.CommonAppodeal;

public class OverlayAppodeal extends OverlayAdSdk {

    /**
     * Set only after the banner callbacks are registered without throwing; showOverlay and
     * hideOverlay do nothing while it is false.
     */
    private boolean m_isConfigured;
    /**
     * True from a banner load until the next show. showOverlay clears it so the same banner is not
     * offered twice, and hideOverlay may restore it.
     */
    boolean m_isReady;
    /**
     * Set on load and cleared on failure or expiry; unlike m_isReady, showing does not clear it.
     */
    private boolean m_isBannerLoaded;
    /**
     * Set in showOverlay before the UI work is posted, so a second call made before that work runs
     * is refused; cleared in hideOverlay.
     */
    private boolean m_isBannerShowing;
    /**
     * Non-null while a banner popup is on screen; hideOverlay resets it to null, which lets the
     * next showOverlay build a new one.
     */
    private PopupWindow m_bannerWindow;
    private FrameLayout m_bannerAdView;

    /**
     * Stays -1 until initialization; the callbacks act only when it equals Appodeal.BANNER, and
     * hideOverlay passes it to Appodeal.hide.
     */
    private int appodealBannerType = -1;

    @Override
    protected void initializeSdkImpl() {
        // Assigned before the callbacks are registered, so their type checks already match by the
        // time any event arrives.
        appodealBannerType = Appodeal.BANNER;

        final OverlayAppodeal appodeal = this;
        boolean overlayEnabled = getBooleanMetadata("fgl.appodeal.overlay_enable");

        // If any condition fails, m_isConfigured stays false and the adapter never shows or hides
        // a banner.
        if (overlayEnabled && CommonAppodeal.getInstance() != null &&
                CommonAppodeal.getInstance().isConfigured() &&
                CommonAppodeal.getInstance().getAppKey() != null) {
            try {
                // Load sets both flags and reports ready; a failed load or an expiry clears both
                // and reports unavailable; clicks are forwarded; a shown banner is only logged.
                Appodeal.setBannerCallbacks(new BannerCallbacks() {
                    @Override
                    public void onBannerLoaded(int i, boolean isPrecache) {
                        logDebug("onBannerLoaded");
                        if (appodealBannerType == Appodeal.BANNER) {
                            m_isReady = true;
                            m_isBannerLoaded = true;
                            appodeal.onOverlayAdReady();
                        }
                    }

                    @Override
                    public void onBannerFailedToLoad() {
                        logDebug("onBannerFailedToLoad");
                        if (appodealBannerType == Appodeal.BANNER) {
                            m_isReady = false;
                            m_isBannerLoaded = false;
                            appodeal.onOverlayAdUnavailable();
                        }
                    }

                    @Override
                    public void onBannerShown() {
                        logDebug("onBannerShown");
                    }

                    @Override
                    public void onBannerClicked() {
                        logDebug("onBannerClicked");
                        if (appodealBannerType == Appodeal.BANNER) {
                            appodeal.onOverlayAdClicked();
                        }
                    }

                    @Override
                    public void onBannerExpired() {
                        logDebug("onBannerExpired");
                        if (appodealBannerType == Appodeal.BANNER) {
                            m_isReady = false;
                            m_isBannerLoaded = false;
                            appodeal.onOverlayAdUnavailable();
                        }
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

    /**
     * m_bannerAdView must already be set, because it becomes the popup content: full parent width,
     * height wrapped to the banner.
     */
    private void createPopupWindow(Activity activity) {
        m_bannerWindow = new PopupWindow(m_bannerAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The activity's system UI visibility is copied onto the popup content.
        int visibilityFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
        m_bannerWindow.getContentView().setSystemUiVisibility(visibilityFlags);
    }

    @Override
    public boolean showOverlay(final Position position) {
        return showOverlay(position, null);
    }

    @Override
    public boolean showOverlay(final Position position, String placementName) {
        // A banner is offered only while all three flags hold, for example after onBannerLoaded
        // and before any show.
        if (m_isConfigured && m_isReady && m_isBannerLoaded) {
            final Activity activity = Enhance.getForegroundActivity();
            // Requiring no existing window and no banner on screen keeps at most one popup at a
            // time.
            if (activity != null && m_bannerWindow == null && !m_isBannerShowing) {
                m_isBannerShowing = true;
                // Readiness is withdrawn and reported as unavailable right away, before the UI
                // work runs.
                m_isReady = false;
                onOverlayAdUnavailable();

                // The popup and views are touched on the UI thread. The method returns true as
                // soon as the work is posted, and any failure inside it is only logged.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checked again on the UI thread because the window may have changed
                            // between posting and running.
                            if (m_bannerWindow == null) {
                                logDebug("show banner at position: " + position);

                                m_bannerAdView = Appodeal.getBannerView(Enhance.getForegroundActivity());
                                createPopupWindow(activity);
                                View rootView = activity.getWindow().getDecorView().getRootView();

                                // Any position other than TOP, including null, places the banner
                                // at the bottom.
                                if (position == Position.TOP) {
                                    m_bannerWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
                                } else {
                                    m_bannerWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                                }

                                // Appodeal is asked to show BANNER_VIEW only after the popup
                                // holding its view has been placed.
                                Appodeal.show(activity, Appodeal.BANNER_VIEW);
                            }
                        } catch (Exception ex) {
                            logError("exception in showOverlay: " + ex.toString(), ex);
                        } catch (Error er) {
                            logError("error in showOverlay: " + er.toString(), er);
                        }
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * Placement by coordinates is not supported; both such variants return false.
     */
    @Override
    public boolean showOverlay(float x, float y, float width, float height) {
        return false;
    }

    @Override
    public boolean showOverlay(float x, float y, float width, float height, String placementName) {
        return false;
    }

    @Override
    public void refreshOverlay() {
        return;
    }

    @Override
    public void hideOverlay() {
        // Acts only when a banner is marked as showing and both its popup and its view exist.
        if (m_isConfigured && m_isBannerShowing && m_bannerWindow != null && m_bannerAdView != null) {
            // Cleared before posting, so repeated calls do not queue a second hide.
            m_isBannerShowing = false;
            final Activity activity = Enhance.getForegroundActivity();
            // This outer try covers posting the work itself, for example when no foreground
            // activity is returned.
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (m_bannerWindow != null) {
                                logDebug("hide banner");

                                Appodeal.hide(Enhance.getForegroundActivity(), appodealBannerType);

                                // The banner view is detached from its current parent; any failure
                                // here is ignored so the popup is still dismissed.
                                try {
                                    ((ViewGroup) m_bannerAdView.getParent()).removeView(m_bannerAdView);
                                }
                                catch(Exception ex) {
                                    // Ignore
                                }
                                m_bannerWindow.dismiss();
                                m_bannerWindow = null;

                                // Readiness was cleared when the banner was shown; if it is still
                                // false but Appodeal reports a loaded banner, readiness is
                                // announced again here.
                                if (!m_isReady && Appodeal.isLoaded(Appodeal.BANNER)) {
                                    logDebug("onBannerLoaded after hide");
                                    m_isReady = true;
                                    onOverlayAdReady();
                                }
                            }
                        } catch (Exception ex) {
                            logError("exception in hideOverlay: " + ex.toString(), ex);
                        } catch (Error er) {
                            logError("error in hideOverlay: " + er.toString(), er);
                        }
                    }
                });
            } catch (Exception ex) {
                logError("exception in hideOverlay: " + ex.toString(), ex);
            } catch (Error er) {
                logError("error in hideOverlay: " + er.toString(), er);
            }
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        super.activityOnResume(activity);
        try {
            // The resume is forwarded to Appodeal for the banner type, and anything it throws is
            // logged.
            Appodeal.onResume(Enhance.getForegroundActivity(), Appodeal.BANNER);

        } catch (Exception ex) {
            logError("exception in Appodeal: " + ex.toString(), ex);
        } catch (Error er) {
            logError("error in Appodeal: " + er.toString(), er);
        }
    }

    @Override
    public String getSdkName() {
        return "Appodeal";
    }

    @Override
    public String getSdkVersion() {
        // Any exception or Error from the SDK falls back to "0.0.0".
        String version;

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
