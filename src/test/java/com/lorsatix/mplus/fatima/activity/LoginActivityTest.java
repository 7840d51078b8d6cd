/*
 * Robolectric tests for LoginActivity. logIn types an id and a password and presses the login
 * button. Each test then waits for either the next started activity or an alert built from a
 * string resource, which confirm closes. A successful login must start ConsentActivity and save
 * the user's fields both as extras and in the userInfo preferences. The back-press test uses real
 * sleeps because the app times presses by the wall clock.
 */
package com.lorsatix.mplus.fatima.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.customView.LoadingProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.Screen;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() {
        Device.prepare();
        // A fresh LoginActivity is created for every test, after the device is prepared.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Screen.runUntilRequestsEnd(); // no answer of this test's screens may land in the next test
    }

    private void logIn(String id, String pw) {
        ((TextView) login.findViewById(R.id.etId)).setText(id);
        ((TextView) login.findViewById(R.id.etPasswd)).setText(pw);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Waits for the alert with this string and presses its confirm button. */
    private void confirm(int message) {
        String text = app.getString(message).replace('\n', ' ');
        // On a timeout the assert message shows the dialog text found, which makes a wrong alert
        // easy to spot.
        assertTrue(Screen.dialogText(), Screen.runUntil(() -> Screen.dialogText().contains(text), 10));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm2).performClick();
        // After confirm2 no dialog text is left, so the alert closed instead of stacking on top of
        // another one.
        assertEquals("", Screen.dialogText());
    }

    @Test
    public void successStoresUserAndOpensConsentWithExtras() {
        logIn("10001", "1234");
        // The progress dialog appears right after the tap, before the server answers.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingProgress);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A one-element array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(Screen.runUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10));
        assertEquals(ConsentActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("", Screen.dialogText());

        String[][] expected = {{"emplNo", "10001"}, {"name", "김현우"}, {"unitNm", "내과"},
                {"dutplcedeptCd", "2010100000"}, {"dutplceDeptNm", "내과"}, {"jobKindCd", "0101"},
                {"jobKindNm", "의사"}, {"mobile", "I"}};
        SharedPreferences userInfo = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        for (String[] e : expected) {
            // Each field must match in both the extras and the preferences, and the key names
            // which one failed.
            assertEquals(e[0], e[1], next[0].getStringExtra(e[0]));
            assertEquals(e[0], e[1], userInfo.getString(e[0], null));
        }
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheirAlerts() {
        logIn("", "1234");
        confirm(R.string.emptyId);
        // A password made only of spaces counts as empty.
        logIn("10001", "  ");
        confirm(R.string.emptyPw);
        logIn("10001", "9999");
        confirm(R.string.loginFailed);

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // After the failed attempts, focus is back on the password field.
        assertTrue(login.findViewById(R.id.etPasswd).hasFocus());
    }

    @Test
    public void noNetworkShowsNetworkErrorWhoseConfirmEndsApp() {
        // With no active network, login shows the network error, and its confirm finishes the
        // activity without starting another.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logIn("10001", "1234");

        confirm(R.string.networkError);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsApp() throws InterruptedException {
        login.onBackPressed();
        assertEquals(app.getString(R.string.doublePressed), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock (System.currentTimeMillis)
        // More than two seconds after the first press, this press counts as a first press again:
        // it shows a second toast and the activity keeps running.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // A press within two seconds of the previous one finishes the activity.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
