// The start of the app on a stand-in device: not a test of the app, but the host that runs it.
// Robolectric plays the Android device; the hospital's server, the e-form viewer and the key store are
// the stand-ins in stubs/. It starts MainActivity (the manifest's launcher), does what a device and its
// user do, and prints what each screen shows. Given -Dstart.id and -Dstart.pw it logs in with them.
// Run: mvn -q test -Dtest=stubs.Start [-Dstart.id=10001 -Dstart.pw=1234]
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsatix.mplus.fatima.MainActivity;
import com.lorsatix.mplus.fatima.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.Device;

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
        waitFor(() -> false, 3);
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

    /** Runs the device's main thread until the activity starts another one or shows a dialog. */
    private static Intent waitForNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null || alertShowing(), 15);
        return next[0];
    }

    private static boolean alertShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder text = new StringBuilder();
            if (dialog.isShowing() && dialog.getWindow() != null) {
                texts(dialog.getWindow().getDecorView(), text);
            }
            if (text.length() > 0) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done, int seconds) {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void print(String screen, Activity activity) {
        StringBuilder out = new StringBuilder("== " + screen + "\n");
        texts(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                out.append("  [dialog]\n");
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (textView.getTransformationMethod() != null) {
                text = textView.getTransformationMethod().getTransformation(text, textView);
            }
            if (text.length() == 0 && textView.getHint() != null) {
                text = textView.getHint();
            }
            if (text.length() > 0) {
                out.append("  ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
