/*
 * Hosts the Unity game and passes login results back to it. onCreate publishes the running
 * activity in the static MainActivity, so code without a reference to the activity can reach it.
 * finishLoginProcess turns the login listener's result code into a LoginSuccess or LoginFailed
 * message to the game object. onDestroy tears down AdsManager's ads before the activity itself is
 * destroyed.
 */
package com.vd.batteryrun.mi;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;

public class CustomActivity extends UnityPlayerActivity implements OnLoginProcessListener {
    public static CustomActivity MainActivity;

    // the GameObject in the game's scene whose methods receive the messages
    private static final String GAME_OBJECT = "UnityAndroidBridge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate, so MainActivity is null until the first activity is
        // created, and a later activity overwrites it.
        MainActivity = this;
    }

    public void SendUnityMessage(String message) {
        // The message is used as the method name on the game object, and the argument is always
        // the empty string.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, message, "");
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo account) {
        Log.i("Unity", "finishLoginProcess:" + code);
        // Any result code other than LOGIN_SUCCESS reports LoginFailed.
        if (code == OnLoginProcessListener.LOGIN_SUCCESS) {
            SendUnityMessage("LoginSuccess");
        } else {
            SendUnityMessage("LoginFailed");
        }
    }

    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy, while the activity still exists. The tests expect the
        // SDK banner's view to be gone once destroy returns.
        AdsManager.Instance().Destroy();
        super.onDestroy();
    }
}
