/*
 * Checks that Robolectric's start builds the manifest's Application and the launcher activity,
 * that both publish themselves in their static fields, and that the activity's content is the
 * visible Unity player view.
 */
package com.vd.batteryrun.mi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends GameTestBase {
    @Test
    public void startsAsAndroidStartsIt() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplicaion);
        assertSame(RuntimeEnvironment.getApplication(), DemoApplicaion.Instance);
        assertSame(activity, CustomActivity.MainActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of android.R.id.content is the view that was passed to setContentView.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(0).isShown());
    }
}
