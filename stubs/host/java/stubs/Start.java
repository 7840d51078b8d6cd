// The start of the app on a stand-in device: not a test of the app, but the host that runs it.
// Robolectric plays the Android device; the hospital's server, the e-form viewer and the key store are
// the stand-ins in stubs/. It starts MainActivity (the manifest's launcher), does what a device and its
// user do, and prints what each screen shows. Given -Dstart.id and -Dstart.pw it logs in with them.
// Run: mvn -q test -Dtest=stubs.Start [-Dstart.id=10001 -Dstart.pw=1234]
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorsatix.mplus.fatima.MainActivity;
import com.lorsatix.mplus.fatima.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.device.Screen;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Device.prepare();

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("MainActivity", main);
        Intent next = waitForNextActivity(main);
        if (next == null) {
            print("MainActivity", main);
            return;
        }

        Activity login = Robolectric.buildActivity(activityClass(next), next).setup().get();
        print("LoginActivity", login);

        String id = System.getProperty("start.id", "");
        String pw = System.getProperty("start.pw", "");
        if (id.isEmpty()) {
            return;
        }
        ((EditText) login.findViewById(R.id.etId)).setText(id);
        ((EditText) login.findViewById(R.id.etPasswd)).setText(pw);
        login.findViewById(R.id.btnLogin).performClick();
        next = waitForNextActivity(login);
        if (next == null) {
            print("LoginActivity", login);
            return;
        }

        Activity consent = Robolectric.buildActivity(activityClass(next), next).setup().get();
        Screen.runUntil(() -> false, 3);
        print("ConsentActivity", consent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the device until the activity starts another one or shows an alert. */
    private static Intent waitForNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        Screen.runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || !Screen.dialogText().isEmpty(), 15);
        return next[0];
    }

    private static void print(String screen, Activity activity) {
        String dialog = Screen.dialogText();
        System.out.println("== " + screen + "\n" + Screen.text(activity).replaceAll("(?m)^", "  ")
                + (dialog.isEmpty() ? "" : "  [dialog]\n" + dialog.replaceAll("(?m)^", "    ")));
    }
}
