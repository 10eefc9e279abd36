/*
 * Every test runs through startApp first. startApp resets the statics that the stub SDK and the
 * bridge keep, then builds the activity. During a test, idle is the only way posted work gets to
 * run. received reads UnityPlayer's log as a queue, using read as its cursor.
 */
package com.vd.batteryrun.mi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does (the Application from the manifest, then the launcher activity) with the
 * singletons of an earlier test in the same sandbox cleared, and reads what the game receives.
 */
public abstract class GameTestBase {
    protected ActivityController<CustomActivity> controller;
    protected CustomActivity activity;
    /**
     * The number of UnityPlayer log entries already returned by received. It is reset together
     * with ShadowLog.clear so that the two stay in step.
     */
    private int read;

    @Before
    public void startApp() throws Exception {
        // Reset before the activity is built, so nothing the new activity does can see the
        // previous test's objects or flags.
        clearStatic(AdsManager.class, "instance");
        clearStatic(NativeSwitch.class, "instance");
        UnityAndroidBridge.IsOpenAdShown = false;
        MiMoNewSdk.failLoads = false;
        ShadowLog.clear();
        read = 0;
        // setup() runs create, start, resume and makes the activity visible, as a launch would.
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a static instance; tearing it down keeps it from being shared with the next
        // test.
        Glide.tearDown();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        // Reflection is needed because the fields are private. The object argument to set is
        // ignored for a static field, and a wrong name throws NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs what is due on the main thread, then advances its clock by the given seconds. */
    protected static void idle(int seconds) {
        // idle() runs every task already due, including tasks those tasks post. idleFor then moves
        // the clock and runs delayed tasks as they come due, so with 0 seconds only this first
        // step has any effect.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The messages (method names) that the game has received since the last call. */
    protected List<String> received() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        List<String> methods = new ArrayList<>();
        for (ShadowLog.LogItem item : logs.subList(read, logs.size())) {
            // Strips everything up to the first dot and from the first "(" onward, so
            // "UnityAndroidBridge.LoginSuccess()" becomes "LoginSuccess".
            methods.add(item.msg.replaceAll("^[^.]*\\.|\\(.*$", ""));
        }
        // Advancing the cursor means each message is returned by only one call.
        read = logs.size();
        return methods;
    }
}
