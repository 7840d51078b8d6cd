// Stand-in for the device launching the e-form viewer app: what Android does with the intent that
// EFormToolkit.startEFormViewer sends (action kr.co.welnonor.eform.ViewerActivity). Robolectric records
// started activities instead of launching them; this resolves the recorded intent against the installed
// packages (stubs.device.Device installs the viewer) and creates the activity it resolves to.
package stubs.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Viewer {

    private Viewer() {
    }

    /**
     * Takes the next activity start the app made (it must be the viewer's) and opens the viewer with it.
     * Idle the main looper afterwards for the results and answers to travel.
     */
    public static ViewerActivity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !ViewerActivity.ACTION.equals(intent.getAction())) {
            throw new IllegalStateException("앱이 뷰어를 시작하지 않았습니다: " + intent);
        }
        return open(intent);
    }

    /** Opens the viewer with the given intent, as the device resolves it. */
    public static ViewerActivity open(Intent intent) {
        ActivityInfo activity = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        Intent resolved = new Intent(intent).setComponent(new ComponentName(activity.packageName, activity.name));
        return (ViewerActivity) Robolectric.buildActivity(activityClass(activity.name), resolved).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
