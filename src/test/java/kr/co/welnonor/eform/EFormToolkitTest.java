/*
 * Runs EFormToolkit and DuplicateCallCheck under Robolectric on a device set up by
 * Device.prepare(). DuplicateCallCheck is one shared instance, so setUp writes 0 into its stored
 * call time before each test; otherwise a call from an earlier test could make the first call here
 * a duplicate. The viewer tests check the codes startEFormViewer returns: ERROR_003 for empty
 * content, ERROR_005 when the viewer is on top of the running task, SUCCESS when the start goes
 * through, and ERROR_000 when no activity answers.
 */
package kr.co.welnonor.eform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.Device;
import stubs.viewer.ViewerActivity;

@RunWith(RobolectricTestRunner.class)
public class EFormToolkitTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.prepare();
        ReflectionHelpers.setField(DuplicateCallCheck.getInstance(), "_callTimeMilisecond", 0L);
    }

    @Test
    public void aSecondCallWithinTheWindowIsADuplicateAndKeepsTheFirstTime() throws Exception {
        DuplicateCallCheck check = DuplicateCallCheck.getInstance();
        // The first call records its time and is not a duplicate; 600 ms later the second call
        // falls inside the 1000 ms window.
        assertFalse(check.isDuplicateCall(1000));
        Thread.sleep(600);
        // A duplicate does not move the stored time, so the window still counts from the first
        // call.
        assertTrue(check.isDuplicateCall(1000));
        Thread.sleep(600);
        // 1.2 s after the first call: over the window, although only 0.6 s after the duplicate
        assertFalse(check.isDuplicateCall(1000));
        // The third call started a new window, so a call right after it is a duplicate again.
        assertTrue(check.isDuplicateCall(1000));
    }

    @Test
    public void emptyFosAndARunningViewerAreRefused() {
        EFormToolkit toolkit = new EFormToolkit(application);
        assertEquals("ERROR_003", toolkit.startEFormViewer(""));
        assertEquals("ERROR_003", toolkit.startEFormViewer(null));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose top activity belongs to the viewer package counts as a running viewer.
        task.topActivity = new ComponentName(Device.VIEWER_PACKAGE, "kr.co.welnonor.eform.ViewerActivity");
        shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        assertEquals("ERROR_005", toolkit.startEFormViewer("<fos/>"));
        // A refused start launches no activity.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void anEmptyTaskListIsNoRunningViewerAndAFailedStartIsAnError() {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.emptyList());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from an Activity, with no tasks listed, the start goes through.
        assertEquals("SUCCESS", new EFormToolkit(activity).startEFormViewer("<fos/>"));

        // the viewer package is there, but nothing answers its action
        shadowOf(application.getPackageManager()).removeActivity(
                new ComponentName(Device.VIEWER_PACKAGE, ViewerActivity.class.getName()));
        // With activity checks on, starting an intent that nothing resolves throws, and
        // startEFormViewer reports this as ERROR_000.
        shadowOf(application).checkActivities(true);
        // The start above stored a call time in the shared check; clearing it keeps the next call
        // outside the duplicate window.
        ReflectionHelpers.setField(DuplicateCallCheck.getInstance(), "_callTimeMilisecond", 0L);
        assertEquals("ERROR_000", new EFormToolkit(activity).startEFormViewer("<fos/>"));
    }
}
