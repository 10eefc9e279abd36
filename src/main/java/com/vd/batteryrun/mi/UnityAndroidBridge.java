/*
 * Static entry points for the Unity side: each method logs its call under the "Unity" tag and then
 * forwards it to the game-center SDK's singleton or to the AdsManager singleton. Where an activity
 * is needed, CustomActivity.MainActivity is passed, so it must already be set before any such
 * call. Ad SDK setup runs either inside onUserAgreed, after consent is reported and permissions
 * are requested, or on its own through initAdsSDK.
 */
package com.vd.batteryrun.mi;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

public class UnityAndroidBridge {

    /**
     * Read back by getIsOpenAdShown; it starts false and nothing in this class changes it.
     */
    public static boolean IsOpenAdShown = false;

    /**
     * The value is fixed at true; the log only records what is returned.
     */
    public static boolean getIsAdjustProduction() {
        boolean value = true;
        Log.i("Unity", "getIsAdjustProduction:" + value);
        return value;
    }

    public static boolean getIsOpenAdShown() {
        Log.i("Unity", "getIsOpenAdShown:" + IsOpenAdShown);
        return IsOpenAdShown;
    }

    public static void onUserAgreed(){
        Log.i("Unity", "onUserAgreed");
        // Consent reaches the SDK first, then permissions are requested, then the ad SDK is
        // initialised, all in order on the calling thread.
        MiCommplatform.getInstance().onUserAgreed(CustomActivity.MainActivity);
        AdsManager.Instance().requestPermission();
        AdsManager.Instance().InitSDK();
    }

    public static void loginXiaoMi() {
        Log.i("Unity", "loginXiaoMi");
        // MainActivity fills both arguments, so it must be non-null when login is requested.
        MiCommplatform.getInstance().miLogin(CustomActivity.MainActivity, CustomActivity.MainActivity);
    }

    public static void initAdsSDK() {
        Log.i("Unity", "initAdsSDK");
        AdsManager.Instance().InitSDK();
    }

    public static void showRewardedAds() {
        Log.i("Unity", "showRewardedAds");
        AdsManager.Instance().showRewardAd();
    }

    public static void showInterstitial() {
        Log.i("Unity", "showInterstitial");
        AdsManager.Instance().showInterstitialAd();
    }

    public static void showBanner() {
        Log.i("Unity", "showBanner");
        // Only the banner display is posted to the UI thread; the other ad calls run on whatever
        // thread Unity calls from.
        CustomActivity.MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsManager.Instance().showBanner();
            }
        });
    }

    public static void hideBanner(){
        Log.i("Unity", "hideBanner");
        AdsManager.Instance().hideBanner();
    }

    public static void showSplash(){
        Log.i("Unity", "showSplash");
        AdsManager.Instance().showNativeSplash();
    }

    public static void showHalfScreen(){
        Log.i("Unity", "showHalfScreen");
        AdsManager.Instance().showNativeHalfScreen();
    }

    public static void hideHalfScreen()
    {
        Log.i("Unity", "hideHalfScreen");
        AdsManager.Instance().hideNativeHalfScreen();
    }

    public static void miAppExit(){
        // The callback sends "QuitGame" to Unity only for code 10001; any other code does nothing
        // and the game keeps running.
        MiCommplatform.getInstance().miAppExit(CustomActivity.MainActivity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        // 请在这里实现游戏的退出操作
                        if (code == 10001) {
                            CustomActivity.MainActivity.SendUnityMessage("QuitGame");
                        }
                    }
                });
    }

    public static String getChannel(){
        // A fixed channel name that does not depend on any runtime state.
        return "xiaomi";
    }
}
