// Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a native feed ad of pattern type 1
// (one large image: a small solid orange PNG as a data: URL), with a description and a call-to-action text.
// registerView reports the ad shown and wires the click and call-to-action views to onAdClicked.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
    }

    private static final String IMAGE_URL = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mP438+AFTEMLQkAINFjgZ9R4SkAAAAASUVORK5CYII=";

    public int getPatternType() {
        return 1;
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(IMAGE_URL));
    }

    public String getDescription() {
        return "Charge up and run further";
    }

    public String getCTAText() {
        return "Install";
    }

    public void registerView(Context context, ViewGroup container, View content, List<View> clickViews,
                             List<View> ctaViews, FrameLayout.LayoutParams adLogoParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        View.OnClickListener click = view -> listener.onAdClicked(this);
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : ctaViews) {
            view.setOnClickListener(click);
        }
        listener.onAdShown(this);
    }
}
