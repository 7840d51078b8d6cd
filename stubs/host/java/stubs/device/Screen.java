// Stand-in for the person in front of the tablet: reads what the screen shows and lets the device's main
// thread run while the app waits for the server. Used by the start program and the tests.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowDialog;

public final class Screen {

    private Screen() {
    }

    /** Runs the main thread (and its clock) until done says so or the seconds have passed; true if done. */
    public static boolean runUntil(BooleanSupplier done, int seconds) {
        long end = System.nanoTime() + seconds * 1_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Runs the main thread until no request of the app runs in the background and what the requests posted
     * has run, so that no answer of one test's screens lands in the next test (at most 30 seconds).
     */
    public static void runUntilRequestsEnd() {
        long end = System.nanoTime() + 30_000_000_000L;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while ((requestRunning() || !shadowOf(Looper.getMainLooper()).isIdle()) && System.nanoTime() < end);
    }

    /** True while another thread runs the app's code or an AsyncTask (a request and its answer). */
    private static boolean requestRunning() {
        return Thread.getAllStackTraces().entrySet().stream()
                .filter(e -> e.getKey() != Thread.currentThread())
                .flatMap(e -> Stream.of(e.getValue()))
                .map(StackTraceElement::getClassName)
                .anyMatch(c -> c.startsWith("com.lorsatix.mplus.fatima.") || c.startsWith("kr.co.welnonor.eform.")
                        || c.startsWith("android.os.AsyncTask"));
    }

    /** The visible texts of the showing dialogs, one a line ("" when none shows any). */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /** The visible texts of the activity's window, one a line, as a person reads them. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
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
                out.append(text.toString().replace('\n', ' ')).append('\n');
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
