/*
 * Checks the bridge's non-ad calls. The plain queries return the channel and flags the game asks
 * for. Login reports its result as a message once the player answers its dialog. Exit sends
 * QuitGame only when the player confirms. Dialogs are answered through press, which runs the main
 * looper afterwards so any posted reply arrives before received is read.
 */
package com.vd.batteryrun.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest extends GameTestBase {
    /** Presses a button of the dialog on screen, as the player would. */
    private static void press(int button) {
        // This returns the most recently created dialog. The isShowing check keeps a test from
        // pressing one left over from an earlier call that is already closed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle(0);
    }

    @Test
    public void queriesAnswerTheGame() {
        assertEquals("xiaomi", UnityAndroidBridge.getChannel());
        assertTrue(UnityAndroidBridge.getIsAdjustProduction());
        assertFalse(UnityAndroidBridge.getIsOpenAdShown());
        // IsOpenAdShown is a public static that getIsOpenAdShown reads back; startApp resets it to
        // false before each test.
        UnityAndroidBridge.IsOpenAdShown = true;
        assertTrue(UnityAndroidBridge.getIsOpenAdShown());
    }

    @Test
    public void loginTellsTheGameWhetherItSucceeded() {
        UnityAndroidBridge.loginXiaoMi();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("LoginSuccess"), received());
        UnityAndroidBridge.loginXiaoMi();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Collections.singletonList("LoginFailed"), received());
    }

    @Test
    public void exitQuitsOnlyOnExitCode() {
        UnityAndroidBridge.miAppExit();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(received().isEmpty());
        // The negative answer must neither message the game nor start finishing the activity.
        assertFalse(activity.isFinishing());
        UnityAndroidBridge.miAppExit();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("QuitGame"), received());
    }
}
