// Stand-in for the MiMo ad SDK's banner (an ad service, not rebuilt here): its interaction listener.
package com.miui.zeus.mimo.sdk;

public class BannerAd {
    public interface BannerInteractionListener {
        void onRenderSuccess();

        void onRenderFail(int errorCode, String msg);

        void onAdClick();

        void onAdDismiss();

        void onAdShow();
    }
}
