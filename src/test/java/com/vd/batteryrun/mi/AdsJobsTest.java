/*
 * Drives the ad flows through UnityAndroidBridge as the game would, and checks both the views that
 * appear on the activity and the messages the game receives. Each test starts from GameTestBase's
 * fresh activity and cleared singletons. Ads start only after startAds reports consent and the
 * main looper runs, because the stub SDK answers every init and load by posting to that looper.
 * idle advances the looper's clock, so countdowns and delays are checked in simulated seconds.
 * NativeSwitch fields and MiMoNewSdk.failLoads are set before startAds to steer which ad is chosen
 * or whether loads fail.
 */
package com.vd.batteryrun.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.vd.batteryrun.mi.resources.R;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest extends GameTestBase {
    /**
     * The expected message sequence of one rewarded show: RewardAdClose comes both before and
     * after RewardAdCompleted.
     */
    private static final List<String> REWARD = Arrays.asList("RewardAdClose", "RewardAdCompleted", "RewardAdClose");

    private static void startAds() {
        // The looper runs once after consent, so whatever consent posts, such as the stub SDK's
        // init answer, is handled before the test continues.
        UnityAndroidBridge.onUserAgreed();
        idle(0);
    }

    private TextView text(int id) {
        // This searches the activity's whole window, so it returns null while no attached layout
        // holds the id.
        return activity.findViewById(id);
    }

    /** The bottom container that showBanner puts on the window: the SDK banner's container, then the native banner. */
    private ViewGroup bannerContainer() {
        // Climbs three parents from the banner summary text. This depends on the native banner
        // layout nesting the text two levels below its root, so changing that layout changes which
        // view this returns.
        return (ViewGroup) text(R.id.native_banner_view_summary).getParent().getParent().getParent();
    }

    @After
    public void clearPermissionDelegate() {
        // ActivityCompat holds the delegate statically, so it must be removed here or it would
        // keep recording in later tests.
        ActivityCompat.setPermissionCompatDelegate(null);
    }

    @Test
    public void consentAsksPermissionsAndStartsAdsOnce() {
        final List<String> asked = new ArrayList<>();
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
                asked.addAll(Arrays.asList(permissions));
                // Returning false lets ActivityCompat go on with its own request, so the delegate
                // only records the permissions.
                return false;
            }

            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return false;
            }
        });
        UnityAndroidBridge.showBanner();
        // Before consent no view with the summary id is attached.
        assertNull(text(R.id.native_banner_view_summary));

        startAds();
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)));
        // The banner is shown even though showBanner was called only before consent.
        assertTrue(text(R.id.native_banner_view_summary).isShown());

        UnityAndroidBridge.initAdsSDK();
        idle(0);
        // Counts the InitSDK entries logged under the tag "Unity Ads". A count of one means
        // startAds and this explicit call together initialised only once.
        long inits = ShadowLog.getLogsForTag("Unity Ads").stream().filter(log -> log.msg.equals("InitSDK")).count();
        assertEquals(1, inits);
    }

    @Test
    public void rewardedAdIsShownAndLoadedWhenNotReady() {
        startAds();
        UnityAndroidBridge.showRewardedAds();
        idle(0);
        assertEquals(REWARD, received());
        // the shown ad is used up: the next one is loaded first, then shown
        UnityAndroidBridge.showRewardedAds();
        idle(0);
        assertEquals(REWARD, received());
    }

    @Test
    public void interstitialShowsNativeThenVideo() {
        startAds();
        UnityAndroidBridge.showInterstitial();
        idle(0);
        // These texts come from the stub MMFeedAd's description and call-to-action.
        assertEquals("Charge up and run further", text(R.id.native_interstitial_txt).getText().toString());
        assertEquals("Install", text(R.id.native_interstitial_btn).getText().toString());
        View close = activity.findViewById(R.id.native_interstitial_close);
        // The close button is expected to be hidden at first and visible after two simulated
        // seconds. No message is sent until it is pressed.
        assertFalse(close.isShown());
        idle(2);
        assertTrue(close.isShown());
        assertTrue(received().isEmpty());
        close.performClick();
        assertFalse(close.isShown());
        assertEquals(Arrays.asList("InterstitialCompleted"), received());

        UnityAndroidBridge.showInterstitial();
        idle(0);
        // Checks only that InterstitialCompleted is among the messages; any others the video's
        // callbacks lead to are left unchecked.
        assertTrue(received().contains("InterstitialCompleted"));
    }

    @Test
    public void bannerShowsHidesAndIsReused() {
        startAds();
        UnityAndroidBridge.showBanner();
        idle(0);
        TextView summary = text(R.id.native_banner_view_summary);
        assertEquals("Charge up and run further", summary.getText().toString());
        assertTrue(summary.isShown());
        ViewGroup container = bannerContainer();
        // The cast throws unless the container is laid out with FrameLayout params.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        ViewGroup sdkBanner = (ViewGroup) container.getChildAt(0);
        // One child, because the stub MMBannerAd.show adds exactly one view to the container it
        // was loaded for.
        assertEquals(1, sdkBanner.getChildCount());

        // No idle runs between the hide and the checks, so hiding is expected to happen within the
        // call itself.
        UnityAndroidBridge.hideBanner();
        assertFalse(summary.isShown());
        assertFalse(sdkBanner.isShown());

        UnityAndroidBridge.showBanner();
        idle(0);
        // assertSame requires the very same text view object, not a newly inflated one.
        assertSame(summary, text(R.id.native_banner_view_summary));
        assertTrue(summary.isShown());
        assertTrue(sdkBanner.getChildAt(0).isShown());
    }

    @Test
    public void splashCountsDownOnce() {
        startAds();
        UnityAndroidBridge.showSplash();
        idle(0);
        TextView countdown = text(R.id.view_ad_cta);
        View skip = activity.findViewById(R.id.view_ad_skip);
        assertEquals("5s", countdown.getText().toString());
        assertTrue(countdown.isShown());
        assertFalse(skip.isShown());
        idle(2);
        assertEquals("3s", countdown.getText().toString());
        assertTrue(skip.isShown());
        idle(3);
        assertEquals("0s", countdown.getText().toString());
        assertFalse(countdown.isShown());

        UnityAndroidBridge.showSplash();
        idle(5);
        assertFalse(countdown.isShown());
    }

    @Test
    public void halfScreenShowsAndHides() {
        startAds();
        UnityAndroidBridge.showHalfScreen();
        idle(0);
        TextView download = text(R.id.native_halfscreen_download);
        assertEquals("Install", download.getText().toString());
        assertTrue(download.isShown());
        UnityAndroidBridge.hideHalfScreen();
        assertFalse(download.isShown());
    }

    @Test
    public void destroyingTheActivityDestroysTheBanner() {
        startAds();
        UnityAndroidBridge.showBanner();
        idle(0);
        ViewGroup sdkBanner = (ViewGroup) bannerContainer().getChildAt(0);
        assertEquals(1, sdkBanner.getChildCount());
        controller.pause().stop().destroy();
        assertEquals(0, sdkBanner.getChildCount());
    }

    @Test
    public void videoAdsWantedBeforeInitOrOnLoadErrorFail() {
        NativeSwitch.getInstance().VideoInterstitialInterval = 1;
        UnityAndroidBridge.showRewardedAds();
        UnityAndroidBridge.showInterstitial();
        assertEquals(Arrays.asList("RewardAdFailed", "InterstitialFailed"), received());

        MiMoNewSdk.failLoads = true;
        startAds();
        assertTrue(received().isEmpty());
        UnityAndroidBridge.showRewardedAds();
        idle(0);
        assertEquals(Arrays.asList("RewardAdFailed"), received());
    }

    @Test
    public void interstitialIntervals() {
        NativeSwitch.getInstance().VideoInterstitialInterval = 3;
        NativeSwitch.getInstance().NativeInterstitialInterval = 2;
        startAds();
        UnityAndroidBridge.showInterstitial();
        idle(0);
        assertEquals(Arrays.asList("InterstitialFailed"), received());
        UnityAndroidBridge.showInterstitial();
        idle(0);
        assertTrue(received().isEmpty());
        assertTrue(text(R.id.native_interstitial_txt).isShown());
        UnityAndroidBridge.showInterstitial();
        idle(0);
        assertTrue(received().contains("InterstitialCompleted"));
    }

    @Test
    public void nativeInterstitialCloseReuseAndLoadError() {
        NativeSwitch.getInstance().VideoInterstitialInterval = 0;
        NativeSwitch.getInstance().NativeInterstitialClose = 1;
        startAds();
        UnityAndroidBridge.showInterstitial();
        idle(2);
        View close = activity.findViewById(R.id.native_interstitial_close);
        assertFalse(close.isEnabled());
        // The stub MMFeedAd wires the call-to-action views to onAdClicked, so this click counts as
        // an ad click.
        activity.findViewById(R.id.native_interstitial_btn).performClick();
        assertTrue(close.isEnabled());
        close.performClick();
        assertEquals(Arrays.asList("InterstitialCompleted"), received());

        // within NativeInterstitialFetchTime the fetched ad is shown again, with no new load
        MiMoNewSdk.failLoads = true;
        UnityAndroidBridge.showInterstitial();
        idle(0);
        assertTrue(text(R.id.native_interstitial_txt).isShown());
        assertTrue(received().isEmpty());

        NativeSwitch.getInstance().NativeInterstitialFetchTime = 0;
        UnityAndroidBridge.showInterstitial();
        idle(0);
        assertEquals(Arrays.asList("InterstitialCompleted"), received());
    }
}
