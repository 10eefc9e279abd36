// Stand-in for the Xiaomi game platform SDK (a sign-in service, not rebuilt here). Login and exit each show a
// plain dialog whose buttons give the result: log in or cancel; exit (code 10001) or stay.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class MiCommplatform {
    public static final int EXIT_CODE = 10001;
    public static final int STAY_CODE = 10002;
    private static MiCommplatform instance;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "user agreed");
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Xiaomi account")
                .setMessage("Log in with the account on this device?")
                .setPositiveButton("Log in", (dialog, which) ->
                        listener.finishLoginProcess(OnLoginProcessListener.LOGIN_SUCCESS, new MiAccountInfo()))
                .setNegativeButton("Cancel", (dialog, which) ->
                        listener.finishLoginProcess(OnLoginProcessListener.LOGIN_CANCEL, null))
                .setCancelable(false)
                .show();
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Leave the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(EXIT_CODE))
                .setNegativeButton("Stay", (dialog, which) -> listener.onExit(STAY_CODE))
                .setCancelable(false)
                .show();
    }
}
