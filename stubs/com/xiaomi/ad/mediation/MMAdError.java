// Stand-in for the Xiaomi ad mediation SDK (an ad service, not rebuilt here): a load or show error.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_FAILED = -1;
    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
