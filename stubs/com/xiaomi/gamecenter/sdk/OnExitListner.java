// Stand-in for the Xiaomi game platform SDK's exit listener (a sign-in service, not rebuilt here).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
