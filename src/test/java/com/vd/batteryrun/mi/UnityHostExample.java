/*
 * Each call name is resolved by reflection as a public static method of UnityAndroidBridge taking
 * no arguments, so a misspelled name throws NoSuchMethodException. A non-null return value is
 * printed after the arrow. Messages are read only after any dialog is answered, so those sent by
 * the call and by the press are printed together.
 */
package com.vd.batteryrun.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the game's part: calls the bridge methods named in -Dcalls (comma-separated) in that order, lets the
 * main thread run a few seconds after each, and prints each message the game receives. A dialog that a call
 * opens is answered with its positive button, or with its negative one under -Dpress=negative.
 * Run: mvn -B test -Dtest=UnityHostExample -Dcalls=onUserAgreed,showBanner,showRewardedAds
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample extends GameTestBase {
    @Test
    public void play() throws Exception {
        // Any value of press other than "negative", or none at all, picks the positive button.
        boolean positive = !"negative".equals(System.getProperty("press"));
        // Splits on commas along with any spaces around them. Without -Dcalls it runs
        // onUserAgreed, then showRewardedAds.
        for (String call : System.getProperty("calls", "onUserAgreed,showRewardedAds").trim().split("\\s*,\\s*")) {
            Object answer = UnityAndroidBridge.class.getMethod(call).invoke(null);
            System.out.println("game calls " + call + (answer == null ? "" : " -> " + answer));
            idle(3);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // isShowing skips a dialog left from an earlier call that is already dismissed.
            if (dialog != null && dialog.isShowing()) {
                int button = positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
                System.out.println("  dialog \"" + shadowOf(dialog).getMessage() + "\": player presses "
                        + dialog.getButton(button).getText());
                dialog.getButton(button).performClick();
                idle(3);
            }
            for (String message : received()) {
                System.out.println("  game receives " + message);
            }
        }
    }
}
