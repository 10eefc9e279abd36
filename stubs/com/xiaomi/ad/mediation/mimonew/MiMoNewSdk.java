// Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): init always succeeds, and every
// load of the stand-in's ads is answered on the main thread through answerLoad(). Set failLoads (tests only) to
// make each load report an MMAdError instead.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.util.function.Consumer;

public class MiMoNewSdk {
    public static boolean failLoads = false;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        Log.i("MiMoNewSdk", "init " + appId + " " + appName);
        deliver(listener::onSuccess);
    }

    public static void answerLoad(Runnable loaded, Consumer<MMAdError> failed) {
        deliver(() -> {
            if (failLoads) {
                failed.accept(new MMAdError(MMAdError.LOAD_FAILED));
            } else {
                loaded.run();
            }
        });
    }

    public static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
