/*
 * Walks through a host's use of the Appodeal adapters and prints each outcome: activity first,
 * CommonAppodeal before the adapters, then a banner shown and hidden and a rewarded video played.
 */
package com.sysafen.thirdparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonAppodeal;
import com.sysafen.thirdparty.overlay.OverlayAppodeal;
import com.sysafen.thirdparty.rewarded.RewardedAppodeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part under Robolectric: shows and hides a banner, then shows a rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    @Test
    public void run() {
        // Set first because CommonAppodeal's initialisation passes the foreground activity to
        // Appodeal.
        Enhance.setForegroundActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // Initialised before the adapters, which defer to CommonAppodeal for setup.
        new CommonAppodeal().initializeSdk();
        OverlayAppodeal overlay = new OverlayAppodeal();
        overlay.initializeSdk();
        RewardedAppodeal rewarded = new RewardedAppodeal();
        rewarded.initializeSdk();
        // Lets queued main-thread work run; AppodealAdaptersTest shows that before this the banner
        // cannot be shown and no rewarded video is available.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("banner shown at the bottom: " + overlay.showOverlay(Position.BOTTOM));
        // The banner appears as a popup window, which Robolectric records on the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("popup showing: " + popup.isShowing());
        overlay.hideOverlay();
        System.out.println("popup showing after hide: " + popup.isShowing());

        System.out.println("rewarded video available: " + rewarded.isAvailable(Placement.NEUTRAL));
        // Expected to print the grant and then completion, as in AppodealAdaptersTest, because a
        // video is ready after the idle.
        rewarded.showRewardedAd(new RewardCallback() {
            @Override
            public void onRewardGranted(int rewardValue, RewardType rewardType) {
                System.out.println("reward granted: " + rewardValue + " " + rewardType);
            }

            @Override
            public void onRewardedAdCompleted() {
                System.out.println("rewarded video completed");
            }

            @Override
            public void onRewardedAdFailedToShow() {
                System.out.println("rewarded video failed to show");
            }
        }, Placement.NEUTRAL);
    }
}
