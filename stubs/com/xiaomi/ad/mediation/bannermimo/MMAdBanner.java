// Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a banner slot; each load delivers
// one MMBannerAd for the config's container, or an error while MiMoNewSdk.failLoads is set.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public MMAdBanner(Context context, String tagId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        MiMoNewSdk.answerLoad(() -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getBannerContainer()))),
                listener::onBannerAdLoadError);
    }
}
