// Stand-in for Pangle's ad SDK (an ad service, not rebuilt here): its ad manager asks for no permission of
// its own; the project asks for the ones it needs itself.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdSdk adManager = new TTAdSdk();

    public static TTAdSdk getAdManager() {
        return adManager;
    }

    public void requestPermissionIfNecessary(Context context) {
        Log.i("TTAdSdk", "requestPermissionIfNecessary");
    }
}
