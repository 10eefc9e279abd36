// Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): what one load asks for.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int rewardCount;
    public String rewardName;
    public String userId;
    private ViewGroup bannerContainer;

    public void setRewardVideoActivity(Activity activity) {
        // the stand-in's ads need no activity
    }

    public void setFeedActivity(Activity activity) {
        // the stand-in's ads need no activity
    }

    public void setInsertActivity(Activity activity) {
        // the stand-in's ads need no activity
    }

    public void setBannerActivity(Activity activity) {
        // the stand-in's ads need no activity
    }

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
