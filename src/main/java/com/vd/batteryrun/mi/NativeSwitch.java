/*
 * Holds the switches in one lazily created shared object whose public fields callers read and
 * tests overwrite directly. Nothing here saves them, so every new instance starts from the
 * defaults below.
 */
package com.vd.batteryrun.mi;

/**
 * The operator's ad switches that AdsManager reads. The defaults let every ad show.
 */
public class NativeSwitch {
    private static NativeSwitch instance;

    public static NativeSwitch getInstance() {
        // GameTestBase nulls instance before each test, so the next call here rebuilds the
        // defaults.
        if (instance == null) {
            instance = new NativeSwitch();
        }
        return instance;
    }

    public boolean NativeSplashSwitch = true;
    public boolean NativeBannerSwitch = true;
    // true hides the cover buttons around the native ads
    public boolean NativeInterstitialMistakeArea = false;
    public boolean NativeHalfScreenMistakeArea = false;
    // every n-th showInterstitial shows a video interstitial, else every n-th a native one; 0 turns it off
    public int VideoInterstitialInterval = 2;
    /**
     * With the defaults (video 2, native 1), odd-numbered calls show a native interstitial and
     * even-numbered ones a video.
     */
    public int NativeInterstitialInterval = 1;
    // seconds a fetched native interstitial is shown again before a new one is fetched
    public int NativeInterstitialFetchTime = 30;
    // seconds between native banner refreshes
    public int NativeBannerFetchTime = 30;
    // chance (0..1) that the native interstitial's close button stays disabled until the ad is clicked
    public double NativeInterstitialClose = 0;
}
