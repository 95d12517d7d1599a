/*
 * Checks the overlay and rewarded adapters under Robolectric: a banner appears only after loading
 * and only at a screen edge, a rewarded video grants its reward once and then reloads, manifest
 * flags switch adapters off, and consent set on CommonAppodeal is what the adapters report. Each
 * test does the host's setup through initialize, and idle lets loading finish.
 */
package com.sysafen.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import co.enhance.core.DataConsent;

import com.appodeal.ads.Appodeal;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.BaseSdk;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonAppodeal;
import com.sysafen.thirdparty.overlay.OverlayAppodeal;
import com.sysafen.thirdparty.rewarded.RewardedAppodeal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppodealAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CommonAppodeal common = new CommonAppodeal();
    private final OverlayAppodeal overlay = new OverlayAppodeal();
    private final RewardedAppodeal rewarded = new RewardedAppodeal();
    /**
     * Callback events in arrival order, so tests can check the sequence as well as the content.
     */
    private final List<String> heard = new ArrayList<>();
    private final RewardCallback callback = new RewardCallback() {
        @Override
        public void onRewardGranted(int rewardValue, RewardType rewardType) {
            heard.add("granted " + rewardValue + " " + rewardType);
        }

        @Override
        public void onRewardedAdCompleted() {
            heard.add("completed");
        }

        @Override
        public void onRewardedAdFailedToShow() {
            heard.add("failed to show");
        }
    };

    /** Does the host's part: the activity in front, CommonAppodeal then both adapters initialised. */
    private void initialize() {
        Enhance.setForegroundActivity(activity);
        // Order matters: CommonAppodeal must be configured before the adapters that defer to it.
        for (BaseSdk sdk : new BaseSdk[] { common, overlay, rewarded }) {
            sdk.initializeSdk();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the latest popup is showing at the expected gravity, read from its root view's
     * window layout params.
     */
    private PopupWindow popup(int gravity) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(gravity, ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).gravity);
        return popup;
    }

    private boolean logged(String message) {
        // Matches whole messages logged under the tag Appodeal.
        return ShadowLog.getLogsForTag("Appodeal").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void bannerShowsAtTheEdgeOnceAndHides() {
        initialize();
        // Nothing has loaded before the looper idles, so the first show fails.
        assertFalse(overlay.showOverlay(Position.BOTTOM));
        idle();
        // Placing the banner by rectangle fails even once loaded, with or without a placement
        // name.
        assertFalse(overlay.showOverlay(0, 0, 320, 50));
        assertFalse(overlay.showOverlay(0, 0, 320, 50, "menu"));
        assertTrue(overlay.showOverlay(Position.BOTTOM));
        // A second show while the banner is up returns false and leaves it at the bottom.
        assertFalse(overlay.showOverlay(Position.TOP));
        PopupWindow popup = popup(Gravity.BOTTOM);

        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        assertTrue(logged("overlay ad clicked"));

        overlay.hideOverlay();
        assertFalse(popup.isShowing());
        // After hiding, the banner can be shown again at another edge, here with a placement name.
        assertTrue(overlay.showOverlay(Position.TOP, "menu"));
        popup(Gravity.TOP);
    }

    @Test
    public void rewardedVideoGrantsTheRewardWhenOneIsReady() {
        initialize();
        assertFalse(rewarded.isAvailable(Placement.ANY));
        // Before idling no video is ready, so the callback hears only "failed to show".
        rewarded.showRewardedAd(callback, Placement.NEUTRAL);
        idle();
        assertTrue(rewarded.isAvailable(Placement.ANY));
        rewarded.showRewardedAd(callback, Placement.NEUTRAL);
        // A ready video grants 0 ITEM and then completes, after the earlier failure.
        assertEquals(List.of("failed to show", "granted 0 ITEM", "completed"), heard);
        // Showing uses the video up until the looper runs again.
        assertFalse(rewarded.isAvailable(Placement.ANY));
        idle();
        assertTrue(rewarded.isAvailable(Placement.ANY));
    }

    @Test
    public void adaptersNotEnabledInTheManifestShowNothing() {
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Written into the package metadata before initialize, so both adapters start disabled.
        metaData.putBoolean("fgl.appodeal.overlay_enable", false);
        metaData.putBoolean("fgl.appodeal.rewarded_enable", false);
        initialize();
        idle();
        assertFalse(overlay.showOverlay(Position.BOTTOM));
        assertFalse(rewarded.isAvailable(Placement.ANY));
        rewarded.showRewardedAd(callback, Placement.NEUTRAL);
        assertEquals(List.of("failed to show"), heard);
    }

    @Test
    public void consentAndIdentityAreAppodeals() {
        initialize();
        // Set once on CommonAppodeal; the loop shows both adapters report the same status and
        // type.
        common.setDataConsent(DataConsent.Status.GIVEN, DataConsent.Type.API);
        assertTrue(logged("consent: true"));
        for (BaseSdk sdk : new BaseSdk[] { overlay, rewarded }) {
            assertTrue(sdk.requiresDataConsent());
            assertTrue(sdk.autoConfirmDataConsentOptIn());
            assertEquals(DataConsent.Type.API, sdk.getRecommendedDataConsentType());
            assertEquals(DataConsent.Status.GIVEN, sdk.getDataConsentStatus());
            assertEquals(DataConsent.Type.API, sdk.getDataConsentGivenType());
            assertEquals("Appodeal", sdk.getSdkName());
            assertEquals("appodeal", sdk.getSdkId());
            assertEquals(Appodeal.getVersion(), sdk.getSdkVersion());
        }
        overlay.activityOnResume(activity);
        // Resuming the overlay logs onResume for the banner ad type.
        assertTrue(logged("onResume " + Appodeal.BANNER));
    }
}
