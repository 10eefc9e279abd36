// Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a native feed slot; each load
// delivers one MMFeedAd, or an error while MiMoNewSdk.failLoads is set.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String tagId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        MiMoNewSdk.answerLoad(() -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd())),
                listener::onFeedAdLoadError);
    }
}
