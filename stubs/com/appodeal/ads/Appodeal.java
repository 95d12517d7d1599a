package com.appodeal.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Appodeal ad SDK: no network and no real ads. initialize loads one ad of each type
 * asked for at once and says so through the callbacks, posted to the main looper. A shown banner is a
 * solid box with the word "Ad" whose click says clicked; a shown rewarded video says shown, finished
 * and closed, then loads the next.
 */
public class Appodeal {
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    private static BannerCallbacks bannerCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static boolean bannerLoaded;
    private static boolean rewardedVideoLoaded;
    private static FrameLayout bannerView;

    /**
     * Nothing is fetched here: each requested type counts as loaded on the next main-looper turn,
     * unlike the Appodeal SDK, which loads over the network and can fail.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        log("initialize " + appKey + ", consent: " + consent);
        bannerLoaded = rewardedVideoLoaded = false;
        if ((adTypes & BANNER) != 0) {
            post(() -> {
                bannerLoaded = true;
                if (bannerCallbacks != null) bannerCallbacks.onBannerLoaded(50, false);
            });
        }
        if ((adTypes & REWARDED_VIDEO) != 0) {
            post(Appodeal::loadRewardedVideo);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void log(String message) {
        Log.d("Appodeal", message);
    }

    private static void loadRewardedVideo() {
        rewardedVideoLoaded = true;
        if (rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoLoaded(false);
    }

    public static void updateConsent(boolean consent) {
        log("consent: " + consent);
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static FrameLayout getBannerView(Activity activity) {
        if (bannerView == null || bannerView.getContext() != activity) bannerView = new FrameLayout(activity);
        return bannerView;
    }

    public static boolean isLoaded(int adTypes) {
        return (adTypes & (BANNER | BANNER_VIEW)) != 0 ? bannerLoaded : rewardedVideoLoaded;
    }

    public static boolean show(Activity activity, int adTypes) {
        if ((adTypes & BANNER_VIEW) != 0 && bannerLoaded && bannerView != null) {
            TextView ad = new TextView(activity);
            ad.setText("Ad");
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(0xFF1565C0);
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(view -> bannerCallbacks.onBannerClicked());
            bannerView.removeAllViews();
            bannerView.addView(ad, FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (50 * activity.getResources().getDisplayMetrics().density));
            bannerCallbacks.onBannerShown();
            return true;
        }
        // Shown, finished and closed all fire at once in this call with no video, unlike the
        // Appodeal SDK, where they follow the user's viewing.
        if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoLoaded) {
            rewardedVideoLoaded = false;
            rewardedVideoCallbacks.onRewardedVideoShown();
            rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
            rewardedVideoCallbacks.onRewardedVideoClosed(true);
            post(Appodeal::loadRewardedVideo);
            return true;
        }
        return false;
    }

    public static void hide(Activity activity, int adTypes) {
        if ((adTypes & (BANNER | BANNER_VIEW)) != 0 && bannerView != null) bannerView.removeAllViews();
    }

    public static void onResume(Activity activity, int adTypes) {
        log("onResume " + adTypes);
    }

    /**
     * A fixed string here, not the Appodeal SDK's version.
     */
    public static String getVersion() {
        return "0.1-stand-in";
    }
}
