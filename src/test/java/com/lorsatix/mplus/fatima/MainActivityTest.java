/*
 * Runs MainActivity under Robolectric against stub device, screen and hospital server helpers. The
 * tests check where each start-up check leads: a refusal on a rooted device, an update prompt or a
 * failure message from the version query, an exit on a denied permission, a battery optimization
 * prompt, or LoginActivity opening.
 */
package com.lorsatix.mplus.fatima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.lorsatix.mplus.fatima.activity.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.Device;
import stubs.device.Screen;
import stubs.server.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.prepare();
        HospitalServer.reset();
    }

    @After
    public void tearDown() {
        Screen.runUntilRequestsEnd(); // no answer of this test's screens may land in the next test
        HospitalServer.reset();
    }

    /**
     * setup() drives the activity through create, start and resume, so the start-up checks are
     * already under way when the test continues.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the alert with this text and presses its confirm button. */
    private static void confirm(String text) {
        // Line breaks in the expected string become spaces before matching, so multi-line messages
        // still match dialogText; on timeout, the assertion message shows the dialog text that was
        // there.
        assertTrue(Screen.dialogText(), Screen.runUntil(() -> Screen.dialogText().contains(text.replace('\n', ' ')), 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm2).performClick();
        // An empty dialogText after the click shows that the click closed the alert.
        assertEquals("", Screen.dialogText());
    }

    @Test
    public void rootedDeviceIsRefusedAndConfirmEndsApp() {
        // A build tag of test-keys is what makes the activity treat the device as rooted in this
        // test.
        ShadowBuild.setTags("test-keys");
        MainActivity main = start();

        confirm(app.getString(R.string.rootingDeviceMsg));
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sameVersionOpensLoginOneSecondAfterTheChecks() {
        MainActivity main = start();
        Looper looper = Looper.getMainLooper();
        // Taken right after start; the looper clock is paused, so this value stays equal to the
        // current time until the test advances it.
        long asked = SystemClock.uptimeMillis();
        // the answer handled with the clock held: the start of LoginActivity is scheduled 1 s on
        for (int i = 0; i < 200 && shadowOf(looper).getLastScheduledTaskTime().toMillis() < asked + 1000; i++) {
            // Each round runs the posted tasks, then sleeps 50 ms of real time so the background
            // answer can arrive; 200 rounds cap the wait at about 10 s.
            shadowOf(looper).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // The clock did not move while waiting, so the login start must sit exactly 1000 ms after
        // asked.
        assertEquals(asked + 1000, shadowOf(looper).getLastScheduledTaskTime().toMillis());
        // Advancing 999 ms leaves LoginActivity unstarted, and one more ms starts it, which pins
        // the delay to exactly one second.
        shadowOf(looper).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(looper).idleFor(Duration.ofMillis(1));

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", Screen.dialogText());
    }

    @Test
    public void anotherVersionAsksForUpdateAndConfirmOpensDownload() {
        // The stub reports version 5, which differs from BuildConfig.VERSION_NAME, so the mismatch
        // message carries both versions.
        HospitalServer.setVersion("5");
        MainActivity main = start();

        confirm(app.getString(R.string.notMatchedVersion, "5", BuildConfig.VERSION_NAME));
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://consent.hospital.example:8888/download", download.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void noVersionAnswerShowsVersionFailedAndConfirmEndsApp() {
        // With the server stopped, the version query gets no answer; the finally block restarts it
        // so later tests have a server even if an assertion fails.
        HospitalServer.stop();
        try {
            MainActivity main = start();
            confirm(app.getString(R.string.versionFailed));
            assertTrue(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            HospitalServer.start();
        }
    }

    @Test
    public void deniedPermissionEndsApp() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = start();

        // The activity finishes after the permission result rather than during start, so the test
        // waits for it and then expects no dialog left.
        assertTrue(Screen.runUntil(main::isFinishing, 10));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("", Screen.dialogText());
    }

    @Test
    public void whitelistAskedOnceThroughSettingsThenLoginOpens() {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), false);
        MainActivity main = start();

        confirm(app.getString(R.string.whiteList));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Switched to ignoring before the result is delivered, so the check repeated on return
        // passes and no second prompt appears.
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        // A one-slot array lets the lambda keep the Intent it found, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        assertTrue(Screen.runUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("", Screen.dialogText());
    }
}
