// Stand-in for the Unity engine's player view and its message call into the game (the engine is not part
// of this project): a plain view, and UnitySendMessage logs each message the game would get under the tag
// "UnityPlayer" as "GameObject.Method(arg)".
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    /**
     * Only logs; Unity's version calls the named method on that scene object.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        Log.i(TAG, gameObject + "." + method + "(" + arg + ")");
    }
}
