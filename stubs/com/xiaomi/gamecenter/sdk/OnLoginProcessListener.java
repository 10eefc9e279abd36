// Stand-in for the Xiaomi game platform SDK's login listener (a sign-in service, not rebuilt here).
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
    int LOGIN_SUCCESS = 0;
    int LOGIN_CANCEL = -1;

    void finishLoginProcess(int code, MiAccountInfo account);
}
