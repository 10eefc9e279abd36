/*
 * Runs every ad format the game shows through the mediation SDK. A lazily created singleton
 * initialises the SDK once. Then, on the UI thread, it creates the reward-video and full-screen
 * interstitial loaders, the native feed loaders that NativeSwitch enables, and the banner if
 * showBanner was already requested. Each format follows a load-then-show pattern: a load listener
 * stores the returned ad in a MutableLiveData and sets a ready flag, and a pending-show flag lets
 * a show call made before loading finished display the ad as soon as it arrives. Results go back
 * to the game as string messages through CustomActivity.MainActivity.SendUnityMessage. Native ads
 * are drawn into FrameLayouts built once on the activity's decor view and afterwards only shown or
 * hidden by visibility, with NativeSwitch deciding which formats run and how often.
 */
package com.vd.batteryrun.mi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.vd.batteryrun.mi.resources.R;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds all ad state for the process; almost every method dereferences CustomActivity.MainActivity
 * or DemoApplicaion.Instance, so both must be set before any call here.
 */
public class AdsManager {
    /**
     * Lazily creates the shared instance on the first call, without synchronisation; every later
     * call returns that same object, and InitSDK's callbacks also reach it through here.
     */
    public static AdsManager Instance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * The single instance handed out by Instance(); null until the first call.
     */
    private static AdsManager instance;
    /**
     * Tag for SDK-level log lines; the native-ad code logs under the literal "Unity" instead.
     */
    private String TAG = "Unity Ads";
    /**
     * Set only in the SDK init success callback. It stops InitSDK from starting a second init, and
     * it makes showBanner record the request without building anything until the SDK is ready.
     */
    private boolean isInit = false;
    /**
     * Position ids handed to the SDK loaders; each loader is bound to exactly one of these ids for
     * its whole life.
     */
    private static final String PORTRAIT_POS_ID = "YOUR_REWARD_VIDEO_POS_ID";
    private static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
    private static final String POSITION_ID_FULL_SCREEN = "YOUR_FULL_SCREEN_POS_ID";
    private static final String FEED_AD_SPLASH_ID = "YOUR_FEED_SPLASH_POS_ID";
    private static final String FEED_AD_BANNER_ID = "YOUR_FEED_BANNER_POS_ID";
    private static final String FEED_AD_HALF_SCREEN_ID = "YOUR_FEED_HALF_SCREEN_POS_ID";
    private static final String FEED_AD_INTERSTITIAL_ID = "YOUR_FEED_INTERSTITIAL_POS_ID";
    /**
     * Replaced with a new loader each time showBanner reaches its first-build path.
     */
    private MMAdBanner mAdBanner;

    /**
     * Returns at once only after a previous init has succeeded; while an init is pending or after
     * one failed, isInit is still false, so another call starts a fresh SDK init.
     */
    public void InitSDK() {
        if (isInit) {
            return;
        }
        Log.d(TAG, "InitSDK");

        // The SDK reports back asynchronously through the listener below. Both the debug and
        // staging flags are switched off in the SDK config passed here.
        MiMoNewSdk.init(DemoApplicaion.Instance, "YOUR_MIMO_APP_ID", "聚能冲冲冲", new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false)
                        .build()
                , new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        MLog.d(TAG, "mediation config init success");
                        // Set before the UI-thread block is posted, so from this point on
                        // showBanner no longer returns early.
                        isInit = true;

                        // All loader creation and the first loads run on the activity's UI thread,
                        // the same thread the later show paths post their display work to.
                        CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // ad code
                                mRewardVideoAd = new MMAdRewardVideo(DemoApplicaion.Instance, PORTRAIT_POS_ID);
                                mRewardVideoAd.onCreate();
                                mInterstitialAd = new MMAdFullScreenInterstitial(DemoApplicaion.Instance, POSITION_ID_FULL_SCREEN);
                                mInterstitialAd.onCreate();
                                Log.d(TAG, "new MMAdRewardVideo");


                                //SDK initialized
                                if (NativeSwitch.getInstance().NativeSplashSwitch) {
                                    Instance().initNativeSplash();//Native ad
                                }

                                if (NativeSwitch.getInstance().NativeBannerSwitch) {
                                    Instance().initNativeBanner();//Native ad
                                }

                                // The native interstitial is enabled by a positive interval, the
                                // same value showInterstitialAd compares its native counter
                                // against.
                                if (NativeSwitch.getInstance().NativeInterstitialInterval > 0) {
                                    Instance().initNativeInterstitial();//Native ad
                                }

                                // The half-screen feed is created unconditionally, unlike the
                                // other native formats, so showNativeHalfScreen always has a
                                // loader after a successful init.
                                Instance().initNativeHalfScreen();//Native halfscreen ad

                                // bannerVisible keeps a showBanner call that arrived before init
                                // finished; the call is replayed here now that isInit is true.
                                if(bannerVisible){
                                    showBanner();//banner ad
                                }

                                // Both full-screen formats are preloaded, so the first show call
                                // finds a ready ad instead of waiting for a load.
                                loadInterstitialAd();//Interstitial ad

                                loadRewardAd();//Reward ad

                            }
                        });
                    }

                    // On failure the error code is only logged: isInit stays false and no loaders
                    // are created, so showRewardAd and showVideoInterstitialAd see null loaders
                    // and report failure to the game.
                    @Override
                    public void onFailed(int errorCode) {
                        MLog.d(TAG, "mediation config init failed" + errorCode);
                    }
                });
    }

    /**
     * Asks for each runtime permission the ad code uses, checking each one separately so that only
     * missing ones are requested. Any exception is printed and swallowed, so the caller never sees
     * it.
     */
    public void requestPermission() {
        try{
            TTAdSdk.getAdManager().requestPermissionIfNecessary(CustomActivity.MainActivity);
            // Runtime permission checks only exist from API 23 (M); on older versions this storage
            // block is skipped entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkPermission = ContextCompat.checkSelfPermission(CustomActivity.MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    // Storage and phone state are requested together under request code 100; the
                    // two single-permission requests below both use code 1.
                    ActivityCompat.requestPermissions(CustomActivity.MainActivity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 100);
                }
            }

            // Location is checked and requested on its own, whatever the outcome of the storage
            // block.
            if (ActivityCompat.checkSelfPermission(CustomActivity.MainActivity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(CustomActivity.MainActivity, permissions, 1);
            }

            // Checked independently of the storage block, which also lists this permission in its
            // own request.
            if (ActivityCompat.checkSelfPermission(CustomActivity.MainActivity, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                ActivityCompat.requestPermissions(CustomActivity.MainActivity, permissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, only once, the bottom-anchored wrapper that holds the SDK banner and later the
     * native banner; a non-null mContainer marks it as built.
     */
    private void createContainer() {
        if (mContainer != null) return;
        // Full width, wrap-content height, bottom gravity: the banner sits along the bottom edge
        // over the game content.
        LayoutParams pl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ViewGroup layout = new FrameLayout(CustomActivity.MainActivity);
        layout.setLayoutParams(pl);
        ViewGroup decor = (ViewGroup) CustomActivity.MainActivity.getWindow().getDecorView();
        // Attached to the decor view rather than the content view, so it overlays everything the
        // activity draws.
        decor.addView(layout);

        // mBannerContainer is the inner frame handed to the SDK banner through setBannerContainer;
        // it reuses the same layout params object.
        mBannerContainer = new FrameLayout(CustomActivity.MainActivity);
        mBannerContainer.setLayoutParams(pl);
        layout.addView(mBannerContainer);

        // Assigned last, so the early-return guard only trips after both frames are attached.
        mContainer = layout;
    }

    /**
     * Besides being the banner wrapper, mContainer acts in showBanner as the flag for whether the
     * banner was already set up, and hideBanner hides it as a whole.
     */
    private ViewGroup mContainer;
    private ViewGroup mBannerContainer;
    /**
     * Each native container is created lazily by its matching create…Container method and reused
     * for every later ad of that format.
     */
    private ViewGroup mNativeBannerContainer;
    private ViewGroup mNativeHalfScreenContainer;
    private ViewGroup mInterstitialContainer;
    private ViewGroup mSplashContainer;


    /*
    Reward ad
     */
    private MMAdRewardVideo mRewardVideoAd;
    /**
     * Set when showRewardAd found no ready ad; the load listener then either shows the ad or sends
     * RewardAdFailed, and clears the flag in both cases.
     */
    private boolean needShowRewardAd = false;
    /**
     * True between a successful load and the next show; showRewardAd consumes it, so each loaded
     * ad is shown at most once.
     */
    private boolean isRewardAdReady = false;
    /**
     * Holds the most recently loaded reward ad, which showRewardAd reads back with getValue;
     * LiveData's setValue is only valid on the main thread.
     */
    private MutableLiveData<MMRewardVideoAd> mRewardAd = new MutableLiveData<>();
    /**
     * Load errors are stored here; nothing in this class reads them back.
     */
    private MutableLiveData<MMAdError> mRewardAdError = new MutableLiveData<>();
    /**
     * Turns each load result into ready state and, when the game is already waiting, into a show
     * or a RewardAdFailed message.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            // A null ad on the success path is handled like a load error: an MMAdError built with
            // -100 is stored and the ready flag is cleared.
            if(mmRewardVideoAd != null) {
                mRewardAd.setValue(mmRewardVideoAd);
                isRewardAdReady = true;
                // Only a pending show request triggers display; a preload just leaves the ad ready
                // for the next showRewardAd.
                if(needShowRewardAd){
                    CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRewardAd();
                        }
                    });
                }
            } else {
                mRewardAdError.setValue(new MMAdError(-100));
                isRewardAdReady = false;
                // A waiting game gets RewardAdFailed once, and the pending flag is cleared so that
                // a later successful load does not show an ad nobody asked for.
                if(needShowRewardAd){
                    CustomActivity.MainActivity.SendUnityMessage("RewardAdFailed");
                    needShowRewardAd = false;
                }
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            // Same outcome as the null-ad case: error stored, not ready, and the game told of the
            // failure only if it was waiting.
            mRewardAdError.setValue(error);
            isRewardAdReady = false;
            if(needShowRewardAd){
                CustomActivity.MainActivity.SendUnityMessage("RewardAdFailed");
                needShowRewardAd = false;
            }
        }
    };
    /**
     * Builds a fresh config on each call and starts an asynchronous load whose result arrives in
     * mRewardVideoAdListener. It needs mRewardVideoAd from InitSDK, since load is called on it
     * directly.
     */
    public void loadRewardAd() {
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Portrait 1080x1920 for both the image size and the view size.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // Reward amount, name and user id go to the SDK only; the game is just told
        // RewardAdCompleted and never receives these values.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(CustomActivity.MainActivity);
        mRewardVideoAd.load(adConfig,mRewardVideoAdListener);
    }
    /**
     * Three cases: a ready ad is shown at once, a missing loader reports RewardAdFailed, and
     * otherwise the request is remembered and a new load is started.
     */
    public void showRewardAd(){
        if(isRewardAdReady) {
            // Both flags are cleared before showing, so a second call loads a new ad instead of
            // showing this one again.
            needShowRewardAd = false;
            isRewardAdReady = false;
            // A new interaction listener is set on each show, mapping the SDK's playback events
            // onto game messages.
            mRewardAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError err) {
                    Log.i(TAG, "onAdFailed");
                    CustomActivity.MainActivity.SendUnityMessage("RewardAdFailed");
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    Log.i(TAG, "onVideoComplete");
                    // Video completion, close and skip all send RewardAdClose, so one ad can
                    // produce this message more than once; only onAdReward sends
                    // RewardAdCompleted.
                    CustomActivity.MainActivity.SendUnityMessage("RewardAdClose");
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    Log.i(TAG, "onAdClosed");
                    CustomActivity.MainActivity.SendUnityMessage("RewardAdClose");
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    Log.i(TAG, "onReward");
                    CustomActivity.MainActivity.SendUnityMessage("RewardAdCompleted");
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    Log.i(TAG, "onVideoSkip");
                    CustomActivity.MainActivity.SendUnityMessage("RewardAdClose");
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {

                }

                @Override
                public void onAdShown(MMRewardVideoAd ad) {

                }
            });
            // No new load is started after showing, so the next showRewardAd goes down the
            // load-and-wait path.
            mRewardAd.getValue().showAd(CustomActivity.MainActivity);
        } else if(mRewardVideoAd == null) {
            CustomActivity.MainActivity.SendUnityMessage("RewardAdFailed");
        } else{
            // Example: with no ad ready, the call sets the flag and loads. When
            // onRewardVideoAdLoaded fires, it posts showRewardAd, which now finds isRewardAdReady
            // true and displays the ad.
            needShowRewardAd = true;
            loadRewardAd();
        }
    }


    /*
    Native ad
     */
    private TextView mSplashCTAView;
    /**
     * The views below are looked up once from the inflated native layouts and reused for every ad
     * of their format.
     */
    private Button mSplashCloseBtn;
    private ViewGroup mSplashContent;
    private ViewGroup mNativeBannerContent;
    private ViewGroup mNativeHalfScreenContent;
    private ViewGroup mInterstitialContent;
    private ViewGroup mInterstitialContentSub;
    private TextView mNativeBannerTxtContent;
    private ImageView mSplashImage;
    private ImageView mNativeBannerImage;
    private ImageView mInterstitialImage;
    private ImageView mNativeHalfScreenImage;
    private TextView mInterstitialTxt;
    private TextView mNativeHalfScreenTxt;
    private Button mInterstitialCTABtn;
    private Button mInterstitialCover1;
    private Button mInterstitialCover2;
    private Button mInterstitialCloseBtn;
    private Button mNativeHalfScreenCover;
    /**
     * Created by createBannerContainer to reload the native banner periodically; Destroy cancels
     * it.
     */
    private Timer timer;
    /**
     * Each native format pairs one feed loader with a LiveData holding its last ad and another
     * holding its last error.
     */
    private MMAdFeed mmAdFeedSplash;
    private MutableLiveData<MMFeedAd> mAdFeedSplash = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdFeedSplashError = new MutableLiveData<>();
    private MMAdFeed mmAdFeedBanner;
    private MutableLiveData<MMFeedAd> mAdFeedBanner = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdFeedBannerError = new MutableLiveData<>();
    private MMAdFeed mmAdFeedHalfScreen;
    private MutableLiveData<MMFeedAd> mAdFeedHalfScreen = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdFeedHalfScreenError = new MutableLiveData<>();
    private MMAdFeed mmAdFeedInterstitial;
    private MutableLiveData<MMFeedAd> mAdFeedInterstitial = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdFeedInterstitialError = new MutableLiveData<>();

    /**
     * Set once the first splash starts rendering; after that showNativeSplash returns without
     * loading.
     */
    private boolean hasSplashShown = false;
    /**
     * Wall-clock milliseconds of the last native interstitial load. It starts at 0 and
     * mAdFeedInterstitial starts empty, so the first call always takes the load branch.
     */
    private long lastNativeInterstitialFetchTime = 0;


    /**
     * Creates the splash feed loader once; the null check keeps repeated calls from replacing it.
     */
    public void initNativeSplash()
    {
        if(mmAdFeedSplash != null) {
            return;
        }

        mmAdFeedSplash = new MMAdFeed(DemoApplicaion.Instance, FEED_AD_SPLASH_ID);
        mmAdFeedSplash.onCreate();
    }

    /**
     * Creates the native banner feed loader once; later calls are no-ops.
     */
    public void initNativeBanner()
    {
        if(mmAdFeedBanner != null) {
            return;
        }

        mmAdFeedBanner = new MMAdFeed(DemoApplicaion.Instance, FEED_AD_BANNER_ID);
        mmAdFeedBanner.onCreate();
    }

    /**
     * Creates the half-screen feed loader once; InitSDK calls this on every successful init, and
     * the null check keeps the first loader.
     */
    public void initNativeHalfScreen()
    {
        if(mmAdFeedHalfScreen != null) {
            return;
        }

        mmAdFeedHalfScreen = new MMAdFeed(DemoApplicaion.Instance, FEED_AD_HALF_SCREEN_ID);
        mmAdFeedHalfScreen.onCreate();
    }

    /**
     * Creates the native interstitial feed loader once; later calls are no-ops.
     */
    public void initNativeInterstitial()
    {
        if(mmAdFeedInterstitial != null){
            return;
        }
        mmAdFeedInterstitial = new MMAdFeed(DemoApplicaion.Instance, FEED_AD_INTERSTITIAL_ID);
        mmAdFeedInterstitial.onCreate();
    }

    /**
     * Loads one 240x240 feed ad and renders it as a splash overlay. It does nothing before
     * initNativeSplash has run, and nothing once a splash has been displayed.
     */
    public void showNativeSplash() {
        if(mmAdFeedSplash == null) return;
        if(hasSplashShown) return;

        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 240;
        mmAdConfig.imageHeight = 240;
        mmAdConfig.adCount = 1;
        mmAdConfig.setFeedActivity(CustomActivity.MainActivity);
        mmAdFeedSplash.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                Log.i("Unity", "onFeedAdLoaded");
                // A null or empty list is stored as an error and nothing is shown; hasSplashShown
                // stays false, so a later call can try again.
                if(null == list || 0 == list.size()) {
                    mAdFeedSplashError.setValue(new MMAdError(-100));
                    return;
                }

                mAdFeedSplash.setValue(list.get(0));
                //The display of the ad must be executed on the main thread
                CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("Unity", "renderSplashAd");
                        // The flag is set only when rendering actually starts on the UI thread, so
                        // failed loads never block a retry.
                        hasSplashShown = true;
                        renderSplashAd(mAdFeedSplash.getValue());
                    }
                });
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                mAdFeedSplashError.setValue(mmAdError);
            }
        });
    }

    /**
     * Loads a new feed ad on every call and re-renders the native banner with it; it is called
     * from showBanner and from the refresh handler.
     */
    public void showNativeBanner()
    {
        if(mmAdFeedBanner == null) return;

        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 240;
        mmAdConfig.imageHeight = 240;
        mmAdConfig.adCount = 1;
        mmAdConfig.setFeedActivity(CustomActivity.MainActivity);
        mmAdFeedBanner.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                Log.i("Unity", "onFeedAdLoaded");
                if(null == list || 0 == list.size()) {
                    mAdFeedBannerError.setValue(new MMAdError(-100));
                    return;
                }

                mAdFeedBanner.setValue(list.get(0));
                //The display of the ad must be executed on the main thread
                CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("Unity", "renderSplashAd");
                        // renderBannerAd builds the native banner frame inside mContainer on first
                        // use, so mContainer must already exist; showBanner creates it before its
                        // first call here.
                        renderBannerAd(mAdFeedBanner.getValue());
                    }
                });
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                mAdFeedBannerError.setValue(mmAdError);
            }
        });
    }

    /**
     * Hides only the native banner frame; the refresh timer keeps running, and the next render
     * sets this frame VISIBLE again, though it stays unseen while hideBanner keeps mContainer
     * INVISIBLE.
     */
    public void hideNativeBanner()
    {
        if(mmAdFeedBanner == null) return;

        if(mNativeBannerContainer != null) {
            mNativeBannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one 240x240 feed ad and shows it in the bottom half-screen frame; it needs
     * initNativeHalfScreen to have run first.
     */
    public void showNativeHalfScreen()
    {
        if(mmAdFeedHalfScreen == null) return;

        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 240;
        mmAdConfig.imageHeight = 240;
        mmAdConfig.adCount = 1;
        mmAdConfig.setFeedActivity(CustomActivity.MainActivity);
        mmAdFeedHalfScreen.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                Log.i("Unity", "onFeedAdLoaded");
                if(null == list || 0 == list.size()) {
                    mAdFeedHalfScreenError.setValue(new MMAdError(-100));
                    return;
                }

                mAdFeedHalfScreen.setValue(list.get(0));
                //The display of the ad must be executed on the main thread
                CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("Unity", "renderSplashAd");
                        renderHalfScreenAd(mAdFeedHalfScreen.getValue());
                    }
                });
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                mAdFeedHalfScreenError.setValue(mmAdError);
            }
        });
    }

    /**
     * Posts the hide to the UI thread, unlike hideNativeBanner, so it can be called from any
     * thread.
     */
    public void hideNativeHalfScreen()
    {
        if(mmAdFeedHalfScreen == null) return;
        if(mNativeHalfScreenContainer != null) {
            CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("Unity", "hideNativeHalfScreen");
                    mNativeHalfScreenContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Re-renders the cached native ad when it was fetched less than NativeInterstitialFetchTime
     * seconds ago; otherwise it fetches a new one and renders that.
     */
    public void showNativeInterstitial() {
        if(mmAdFeedInterstitial == null) return;
        long timeNow = System.currentTimeMillis();
        // Elapsed whole seconds by integer division. For example, 45,999 ms since the last fetch
        // gives 45, which is below a fetch time of 60, so the cached ad is shown again.
        long duration = (timeNow - lastNativeInterstitialFetchTime)/1000;
        if(duration < NativeSwitch.getInstance().NativeInterstitialFetchTime && mAdFeedInterstitial.getValue() != null){
            CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("Unity", "renderSplashAd");
                    renderInterstitialAd(mAdFeedInterstitial.getValue());
                }
            });
        }else {
            // The timestamp is taken when the load starts, so the reuse window is measured from
            // the request whether or not the load succeeds.
            lastNativeInterstitialFetchTime = timeNow;
            MMAdConfig mmAdConfig = new MMAdConfig();
            mmAdConfig.imageWidth = 240;
            mmAdConfig.imageHeight = 240;
            mmAdConfig.adCount = 1;
            mmAdConfig.setFeedActivity(CustomActivity.MainActivity);
            mmAdFeedInterstitial.load(mmAdConfig, new MMAdFeed.FeedAdListener() {
                @Override
                public void onFeedAdLoaded(List<MMFeedAd> list) {
                    Log.i("Unity", "onFeedAdLoaded");
                    if (null == list || 0 == list.size()) {
                        mAdFeedInterstitialError.setValue(new MMAdError(-100));
                        return;
                    }
                    mAdFeedInterstitial.setValue(list.get(0));
                    //The display of the ad must be executed on the main thread
                    CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("Unity", "renderSplashAd");
                            renderInterstitialAd(mAdFeedInterstitial.getValue());
                        }
                    });
                }

                // When the load fails, the game still receives InterstitialCompleted, the same
                // message a normal close sends, so it carries on as if the ad had closed.
                @Override
                public void onFeedAdLoadError(MMAdError mmAdError) {
                    mAdFeedInterstitialError.setValue(mmAdError);
                    CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomActivity.MainActivity.SendUnityMessage("InterstitialCompleted");
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the native interstitial full screen, reveals the close button after two seconds, and
     * wires up the clicks. Closing it sends InterstitialCompleted through the handler set in
     * createInterstitialContainer.
     */
    public void renderInterstitialAd(MMFeedAd mAdItem) {
        Log.i("Unity", "renderInterstitialAd");

        createInterstitialContainer();
        mInterstitialContainer.setVisibility(View.VISIBLE);
        // The close button starts hidden on every render because the container is reused; the
        // delayed post below makes it visible after 2000 ms.
        mInterstitialCloseBtn.setVisibility(View.GONE);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInterstitialCloseBtn.setVisibility(View.VISIBLE);
            }
        }, 2000);
        // NativeInterstitialClose works as a probability against Math.random's [0,1) range. With
        // 0.3, about 70% of renders get a working close button at once; in the rest it stays
        // disabled until the user clicks the ad.
        double closeRandom = Math.random();
        if(closeRandom > NativeSwitch.getInstance().NativeInterstitialClose){
            mInterstitialCloseBtn.setEnabled(true);
            mInterstitialCloseBtn.setClickable(true);
        }else{
            mInterstitialCloseBtn.setEnabled(false);
            mInterstitialCloseBtn.setClickable(false);
        }
        // The whole content view is registered as the clickable area and the CTA button as the
        // call-to-action view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mInterstitialContent);
        List<View> clickCTAViewList = new ArrayList<>();
        clickCTAViewList.add(mInterstitialCTABtn);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);

        mAdItem.registerView(CustomActivity.MainActivity, mInterstitialContainer, mInterstitialContent, clickViewList, clickCTAViewList, layoutParams,
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        Log.i("Unity", "onAdShown");
                    }

                    // A click enables the close button, so a disabled one starts working from then
                    // on.
                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        Log.i("Unity", "onAdClicked");
                        CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mInterstitialCloseBtn.setEnabled(true);
                                mInterstitialCloseBtn.setClickable(true);
                            }
                        });
                    }

                    // A render error hides the container and sends InterstitialCompleted, so the
                    // game resumes just as after a normal close.
                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        Log.i("Unity", "onAdError");
                        CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mInterstitialContainer.setVisibility(View.GONE);
                                CustomActivity.MainActivity.SendUnityMessage("InterstitialCompleted");
                            }
                        });
                    }
                }, null);

        // Only pattern type 1, a single large image, fills the image and the text; for other types
        // the reused views keep whatever the previous ad put in them.
        switch (mAdItem.getPatternType()) {
            case 1: // large single image
                Log.i("Unity", "NATIVE_LARGE_1_IMAGE");
                if (mAdItem.getImageList().size() > 0) {
                    // Glide loads the first image URL asynchronously into the view, so the image
                    // can appear after the container is already visible.
                    Glide.with((Context) CustomActivity.MainActivity)
                            .load(mAdItem.getImageList().get(0).getUrl())
                            .into(mInterstitialImage);
                    mInterstitialImage.setVisibility(View.VISIBLE);
                }

                mInterstitialTxt.setText(mAdItem.getDescription());
                mInterstitialCTABtn.setText(mAdItem.getCTAText());
        }
    }

    /**
     * Shows the half-screen frame along the bottom and registers the ad's click areas; interaction
     * events are only logged and nothing is sent to the game.
     */
    public void renderHalfScreenAd(MMFeedAd mAdItem) {
        createHalfScreenContainer();
        mNativeHalfScreenContainer.setVisibility(View.VISIBLE);

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mNativeHalfScreenContent);
        List<View> clickCTAViewList = new ArrayList<>();
        // The download text view is the call-to-action; for pattern type 1 it also receives the
        // CTA text.
        clickCTAViewList.add(mNativeHalfScreenTxt);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        mAdItem.registerView(CustomActivity.MainActivity, mNativeHalfScreenContainer, mNativeHalfScreenContent, clickViewList, clickCTAViewList, layoutParams,
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        Log.i("Unity", "onAdShown");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        Log.i("Unity", "onAdClicked");
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        Log.i("Unity", "onAdError");
                    }
                }, null);

        // Pattern type 1 fills the image and the CTA label; other types leave the previous content
        // in place.
        switch (mAdItem.getPatternType()) {
            case 1: // large single image
                Log.i("Unity", "NATIVE_LARGE_1_IMAGE");
                if (mAdItem.getImageList().size() > 0) {
                    Glide.with((Context) CustomActivity.MainActivity)
                            .load(mAdItem.getImageList().get(0).getUrl())
                            .into(mNativeHalfScreenImage);
                    mNativeHalfScreenImage.setVisibility(View.VISIBLE);
                }

                mNativeHalfScreenTxt.setText(mAdItem.getCTAText());
        }
    }

    /**
     * Makes the native banner frame visible inside mContainer and fills it from the ad; each timer
     * tick reloads the ad and runs this again.
     */
    public void renderBannerAd(MMFeedAd mAdItem) {
        createBannerContainer();
        mNativeBannerContainer.setVisibility(View.VISIBLE);



        List<View> clickViewList = new ArrayList<>();
        // The same summary text view is registered both as the clickable area and as the
        // call-to-action.
        clickViewList.add(mNativeBannerTxtContent);
        List<View> clickCTAViewList = new ArrayList<>();
        clickCTAViewList.add(mNativeBannerTxtContent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(500, 500);


        mAdItem.registerView(CustomActivity.MainActivity, mNativeBannerContainer, mNativeBannerContent, clickViewList, clickCTAViewList, layoutParams,
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        Log.i("Unity", "onAdShown");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        Log.i("Unity", "onAdClicked");
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        Log.i("Unity", "onAdError");
                    }
                }, null);

        switch (mAdItem.getPatternType()) {
            case 1: // large single image
                Log.i("Unity", "NATIVE_LARGE_1_IMAGE");
                if (mAdItem.getImageList().size() > 0) {
                    Glide.with((Context) CustomActivity.MainActivity)
                            .load(mAdItem.getImageList().get(0).getUrl())
                            .into(mNativeBannerImage);
                    mNativeBannerImage.setVisibility(View.VISIBLE);
                }

                mNativeBannerTxtContent.setText(mAdItem.getDescription());
        }
    }


    /**
     * Shows the splash overlay with a five-second countdown in the CTA view: the skip button
     * appears at 2 s and the overlay hides itself at 5 s.
     */
    public void renderSplashAd(MMFeedAd mAdItem) {
        createSplashContainer();
        mSplashContainer.setVisibility(View.VISIBLE);
        mSplashCloseBtn.setVisibility(View.GONE);
        mSplashCTAView.setText("5s");
        // Each countdown step is its own delayed post on the main looper, so the label goes 5s,
        // 4s, 3s, 2s, 1s, 0s one second apart. The posts are not cancelled on skip, so they keep
        // running on the hidden view.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplashCTAView.setText("4s");
            }
        }, 1000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplashCTAView.setText("3s");
                mSplashCloseBtn.setVisibility(View.VISIBLE);
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplashCTAView.setText("2s");
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplashCTAView.setText("1s");
            }
        }, 4000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplashCTAView.setText("0s");
                mSplashContainer.setVisibility(View.GONE);
            }
        }, 5000);
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mSplashContent);

        List<View> clickCTAViewList = new ArrayList<>();
        clickCTAViewList.add(mSplashCTAView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(500, 500);


        mAdItem.registerView(CustomActivity.MainActivity, mSplashContainer, mSplashContent, clickViewList, clickCTAViewList, layoutParams,
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        Log.i("Unity", "onAdShown");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        Log.i("Unity", "onAdClicked");
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        Log.i("Unity", "onAdError");
                    }
                }, null);

        // Only the image is filled for the splash; no description or CTA text from the ad is used,
        // since the CTA view shows the countdown.
        switch (mAdItem.getPatternType()) {
            case 1: // large single image
                Log.i("Unity", "NATIVE_LARGE_1_IMAGE");
                if (mAdItem.getImageList().size() > 0) {
                    Glide.with((Context) CustomActivity.MainActivity)
                            .load(mAdItem.getImageList().get(0).getUrl())
                            .into(mSplashImage);
                    mSplashImage.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Builds the full-screen splash overlay once on the decor view and inflates native_splash into
     * it; later calls return early.
     */
    private void createSplashContainer() {
        if (mSplashContainer != null) {
            return;
        }

        LayoutParams pl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ViewGroup layout = new FrameLayout(CustomActivity.MainActivity);
        layout.setLayoutParams(pl);
        ViewGroup decor = (ViewGroup) CustomActivity.MainActivity.getWindow().getDecorView();
        decor.addView(layout, pl);

        mSplashContainer = layout;

        // Inflating with a root attaches the layout to that root and returns the root itself, so
        // mSplashContent is the same frame as mSplashContainer.
        mSplashContent = (ViewGroup) CustomActivity.MainActivity.getLayoutInflater().inflate(R.layout.native_splash, layout);
        // Children are found through the activity, which returns the first view with the id
        // anywhere in its window, so these ids must not clash with other layouts.
        mSplashImage = CustomActivity.MainActivity.findViewById(R.id.view_large_image);
        mSplashCTAView = CustomActivity.MainActivity.findViewById(R.id.view_ad_cta);
        mSplashCloseBtn = CustomActivity.MainActivity.findViewById(R.id.view_ad_skip);
        // Skip only hides the overlay; nothing is sent to the game.
        mSplashCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSplashContainer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Builds the full-screen native interstitial overlay once, binds its views and installs the
     * close handler; later calls return early.
     */
    private void createInterstitialContainer(){
        if (mInterstitialContainer != null) {
            return;
        }

        LayoutParams pl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ViewGroup layout = new FrameLayout(CustomActivity.MainActivity);
        layout.setLayoutParams(pl);
        ViewGroup decor = (ViewGroup) CustomActivity.MainActivity.getWindow().getDecorView();
        decor.addView(layout, pl);

        mInterstitialContainer = layout;

        mInterstitialContent = (ViewGroup) CustomActivity.MainActivity.getLayoutInflater().inflate(R.layout.native_interstitial_ad, layout);
        mInterstitialTxt = CustomActivity.MainActivity.findViewById(R.id.native_interstitial_txt);
        mInterstitialCloseBtn = CustomActivity.MainActivity.findViewById(R.id.native_interstitial_close);
        mInterstitialCTABtn = CustomActivity.MainActivity.findViewById(R.id.native_interstitial_btn);
        mInterstitialImage = CustomActivity.MainActivity.findViewById(R.id.native_interstitial_image);
        mInterstitialContentSub = CustomActivity.MainActivity.findViewById(R.id.native_interstitial_content);
        mInterstitialCover1 = CustomActivity.MainActivity.findViewById(R.id.native_interstitial_cover_1);
        mInterstitialCover2 = CustomActivity.MainActivity.findViewById(R.id.native_interstitial_cover_2);

        // Closing hides the overlay and sends InterstitialCompleted; this is the game's normal
        // signal that the native interstitial is finished.
        mInterstitialCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInterstitialContainer.setVisibility(View.GONE);
                CustomActivity.MainActivity.SendUnityMessage("InterstitialCompleted");
            }
        });

        // When NativeInterstitialMistakeArea is true, both cover buttons are hidden; otherwise
        // they keep the visibility the layout gives them.
        if(NativeSwitch.getInstance().NativeInterstitialMistakeArea){
            mInterstitialCover1.setVisibility(View.GONE);
            mInterstitialCover2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bottom-anchored half-screen frame once and inflates native_half_screen_ad into
     * it.
     */
    private void createHalfScreenContainer(){
        if (mNativeHalfScreenContainer != null) {
            return;
        }
        // Full width, wrap-content height, bottom gravity, so the ad takes only the space its
        // layout needs along the bottom edge.
        LayoutParams pl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ViewGroup layout = new FrameLayout(CustomActivity.MainActivity);
        layout.setLayoutParams(pl);
        ViewGroup decor = (ViewGroup) CustomActivity.MainActivity.getWindow().getDecorView();
        decor.addView(layout, pl);

        mNativeHalfScreenContainer = layout;

        mNativeHalfScreenContent = (ViewGroup) CustomActivity.MainActivity.getLayoutInflater().inflate(R.layout.native_half_screen_ad, layout);
        mNativeHalfScreenTxt = CustomActivity.MainActivity.findViewById(R.id.native_halfscreen_download);
        mNativeHalfScreenImage = CustomActivity.MainActivity.findViewById(R.id.native_halfscreen_image);
        mNativeHalfScreenCover = CustomActivity.MainActivity.findViewById(R.id.native_halfscreen_cover);
        // NativeHalfScreenMistakeArea true hides the cover button; false leaves it as the layout
        // defines it.
        if(NativeSwitch.getInstance().NativeHalfScreenMistakeArea){
            mNativeHalfScreenCover.setVisibility(View.GONE);
        }
    }

    /**
     * Nests the native banner frame inside mContainer, so it must run after createContainer, and
     * hiding mContainer also hides it. It also starts the timer that reloads the native banner.
     */
    private void createBannerContainer(){
        if(mNativeBannerContainer != null)
        {
            return;
        }

        LayoutParams pl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mNativeBannerContainer = new FrameLayout(CustomActivity.MainActivity);
        mNativeBannerContainer.setLayoutParams(pl);
        // Added as a sibling of mBannerContainer in the same wrapper, so both banners share the
        // bottom area.
        mContainer.addView(mNativeBannerContainer, pl);

        mNativeBannerContent = (ViewGroup) CustomActivity.MainActivity.getLayoutInflater().inflate(R.layout.native_banner, mNativeBannerContainer);
        mNativeBannerTxtContent = CustomActivity.MainActivity.findViewById(R.id.native_banner_view_summary);
        mNativeBannerImage = CustomActivity.MainActivity.findViewById(R.id.native_banner_view_flipper);
        // NativeBannerFetchTime is in seconds; 30 gives a 30,000 ms first delay and period.
        // Timer.schedule throws IllegalArgumentException when the period is 0 or less.
        long interval = NativeSwitch.getInstance().NativeBannerFetchTime * 1000;
        timer = new Timer();
        // Periodically asks the handler to reload the native banner
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own background thread, so it only sends
                // message 0 and leaves the reload to mHandler.
                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        }, interval, interval);
    }

    /**
     * Message 0 means reload the native banner; other codes are ignored. It is built with the
     * no-argument Handler constructor, so it is bound to the looper of the thread that constructs
     * this AdsManager.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0:
                    showNativeBanner();
                    break;
            }
        }
    };


    /*
    Full screen interstitial ad
     */
    private MMAdFullScreenInterstitial mInterstitialAd;

    /**
     * Like the reward listener: stores the loaded ad and ready flag, and if a show is pending,
     * either shows it or sends InterstitialFailed on the UI thread.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            // Need to check if it is empty
            if(mmFullScreenInterstitialAd != null) {
                mAd.setValue(mmFullScreenInterstitialAd);
                isInterstitialAdReady = true;
                if(needShowInterstitialAd) {
                    CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showVideoInterstitialAd();
                        }
                    });
                }
            } else {
                // A null ad is stored as an MMAdError built with -100, and a waiting game is told
                // InterstitialFailed.
                mAdError.setValue(new MMAdError(-100));
                if(needShowInterstitialAd) {
                    CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomActivity.MainActivity.SendUnityMessage("InterstitialFailed");
                            needShowInterstitialAd = false;
                        }
                    });
                }
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            // On a load error the pending flag is cleared inside the posted runnable, after the
            // message is sent.
            mAdError.setValue(mmAdError);
            if(needShowInterstitialAd) {
                CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomActivity.MainActivity.SendUnityMessage("InterstitialFailed");
                        needShowInterstitialAd = false;
                    }
                });
            }
        }
    };

    /**
     * Last loaded full-screen interstitial; onAdShown sets it back to null once the ad is on
     * screen.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private boolean needShowInterstitialAd = false;
    private boolean isInterstitialAdReady = false;

    /**
     * Count showInterstitialAd calls since the last native or video interstitial; each counter
     * resets only when its own format is chosen.
     */
    private int nativeInterstitialCount = 0;
    private int videoInterstitialCount = 0;

    /**
     * Starts an asynchronous full-screen load with a portrait 1080x1920 config; it needs
     * mInterstitialAd from InitSDK.
     */
    public void loadInterstitialAd() {

        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(CustomActivity.MainActivity);
        mInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
    }

    /**
     * Three cases, as in showRewardAd: a ready ad is shown, a missing loader sends
     * InterstitialFailed, and otherwise the request is remembered and a load is started.
     */
    public void showVideoInterstitialAd(){
        if(isInterstitialAdReady) {
            needShowInterstitialAd = false;
            isInterstitialAdReady = false;

            CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   // The ad is read from mAd inside the posted runnable, after the flags were
                   // already cleared on the calling thread.
                   mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd ad) {
                            // Clears the stored ad once it is displayed, so a later reader finds
                            // nothing to show again.
                            mAd.setValue(null);
                            Log.e(TAG, "onAdShow");
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd ad) {
                            Log.e(TAG, "onAdClick");
                        }

                        // Completion, close and skip each send InterstitialCompleted, so one
                        // display can produce the message more than once.
                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                            CustomActivity.MainActivity.SendUnityMessage("InterstitialCompleted");
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd ad) {
                            // 广告关闭后应该做的动作，例如清除页面上广告相关的元素等
                            CustomActivity.MainActivity.SendUnityMessage("InterstitialCompleted");
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                            CustomActivity.MainActivity.SendUnityMessage("InterstitialCompleted");
                        }

                        // A render failure sends InterstitialFailed instead of
                        // InterstitialCompleted.
                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd adData, int i, String s) {
                            Log.e(TAG, "onRenderFail");
                            // 广告渲染失败
                            CustomActivity.MainActivity.SendUnityMessage("InterstitialFailed");
                        }
                    });

                    mAd.getValue().showAd(CustomActivity.MainActivity);
                }
            });
        } else if(mInterstitialAd == null) {
            CustomActivity.MainActivity.SendUnityMessage("InterstitialFailed");
        } else{
			needShowInterstitialAd = true;
			loadInterstitialAd();
		}
    }

    /**
     * Decides which interstitial, if any, answers one game request. Both counters rise on every
     * call; the video interstitial wins when its interval is reached, then the native one, and
     * otherwise InterstitialFailed is sent straight away.
     */
    public void showInterstitialAd(){
        nativeInterstitialCount++;
        videoInterstitialCount++;
        Log.e(TAG, "VideoInterstitialInterval:"+NativeSwitch.getInstance().VideoInterstitialInterval);
        // Example with VideoInterstitialInterval 3 and NativeInterstitialInterval 2: call 1 fails,
        // call 2 shows native and resets its counter, call 3 shows video while native is at 1, and
        // call 4 shows native.
        if(NativeSwitch.getInstance().VideoInterstitialInterval > 0 && videoInterstitialCount >= NativeSwitch.getInstance().VideoInterstitialInterval) {
            videoInterstitialCount = 0;
            showVideoInterstitialAd();
        }else if(NativeSwitch.getInstance().NativeInterstitialInterval > 0 && nativeInterstitialCount >= NativeSwitch.getInstance().NativeInterstitialInterval) {
            nativeInterstitialCount = 0;
            showNativeInterstitial();
        }else{
            //视频插屏和原生插屏都不满足展示条件时,直接触发回调
            CustomActivity.MainActivity.SendUnityMessage("InterstitialFailed");
        }

    }


    /*
    Banner ad
     */
    private MMBannerAd mBannerAd;

    /**
     * Destroys the SDK banner and cancels the native banner refresh timer; the other loaders and
     * overlays are left as they are.
     */
    public void Destroy()
    {
        if(mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if(timer != null) {
            timer.cancel();
        }
    }

    private BannerAd.BannerInteractionListener mBannerInteractionListener = new BannerAd.BannerInteractionListener() {
        @Override
        public void onRenderSuccess() {
            Log.d(TAG, "onRenderSuccess");
        }

        @Override
        public void onRenderFail(int errorCode, String msg) {
            Log.e(TAG, "onRenderFail errorCode " + errorCode + " errorMsg " + msg);
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }
    };

    /**
     * Holds the latest show or hide request; InitSDK reads it to show a banner that was requested
     * before init succeeded.
     */
    private boolean bannerVisible = false;

    /**
     * Before init it only records the request. The first call after init builds the bottom
     * container, loads the SDK banner into it and loads a native banner; later calls just make the
     * container visible again and load a fresh native banner.
     */
    public void showBanner(){
        bannerVisible = true;
        if(!isInit) return;
        if (mContainer != null) {
            CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContainer.setVisibility(View.VISIBLE);
                }
            });

            showNativeBanner();
            return;
        }

        // Only reached while mContainer is null, that is, on the first call after init; any
        // previous SDK banner is destroyed before a new loader is made.
        if(mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        createContainer();

        mAdBanner = new MMAdBanner(CustomActivity.MainActivity, BANNER_POS_ID);
        mAdBanner.onCreate();
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        // The SDK banner is requested with a 600x90 view size and a 640x320 image size.
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        // Places the banner inside mBannerContainer, the inner frame that createContainer built.
        adConfig.setBannerContainer(mBannerContainer);
        adConfig.setBannerActivity(CustomActivity.MainActivity);

        // Load errors reach an empty handler; the native banner below loads on its own either way.
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {

            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> mmBannerAds) {
                // Only the first returned banner is kept and shown on the UI thread, and its
                // action callbacks do nothing.
                if(mmBannerAds != null && mmBannerAds.size() >0) {
                    mBannerAd = mmBannerAds.get(0);
                    CustomActivity.MainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                                @Override
                                public void onAdDismissed() {

                                }

                                @Override
                                public void onAdShow() {

                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAdRenderFail(int i, String s) {

                                }
                            });
                        }
                    });
                }
            }
        });
        // Runs right after the SDK banner load has been started, without waiting for its result.
        showNativeBanner();
    }

    /**
     * Records the hide, then on the UI thread hides the native banner frame and sets mContainer
     * INVISIBLE, which hides the SDK banner too while keeping its layout space. showBanner's
     * VISIBLE call restores it, and the refresh timer keeps running meanwhile.
     */
    public void hideBanner(){
        bannerVisible = false;
        CustomActivity.MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideNativeBanner();
                if (mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

}
