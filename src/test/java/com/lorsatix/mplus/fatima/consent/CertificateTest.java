/*
 * Covers the certificate step between choosing a consent and opening the viewer. tapFirstConsent
 * logs in through LoginActivity, opens ConsentActivity with the login's intent, selects a patient
 * and the first consent, and returns the password dialog if one appears. answer enters a password
 * and presses OK. save presses the viewer's save button and waits until it reports OK. The saved
 * consent is then read back from HospitalServer, and its signature is checked with the JDK against
 * the key store in the test resources.
 */
package com.lorsatix.mplus.fatima.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

import kr.co.welnonor.eform.DuplicateCallCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.Device;
import stubs.device.Screen;
import stubs.server.HospitalServer;
import stubs.viewer.Viewer;
import stubs.viewer.ViewerActivity;

/** The certificate: its password asked before the viewer, and the signed save. */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    private ConsentActivity screen;

    @Before
    public void setUp() {
        Device.prepare();
        HospitalServer.reset();
        // The singleton's stored call time is set to 0 before each test, so an earlier test's taps
        // do not carry over into this one.
        ReflectionHelpers.setField(DuplicateCallCheck.getInstance(), "_callTimeMilisecond", 0L);
    }

    @After
    public void tearDown() {
        Screen.runUntilRequestsEnd(); // no answer of this test's screens may land in the next test
        // Certificates used here are deleted after every test.
        SignWrapper.getInstance().deleteAll();
    }

    @Test
    public void rightPasswordOpensViewer() {
        AlertDialog dialog = tapFirstConsent("10001", "0012345");

        assertTrue(Screen.dialogText().contains("[10001] 인증서 암호\n인증서 암호를 입력해 주세요."));
        // peek leaves the queue untouched. No viewer may start before the password is given.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        answer(dialog, "1111");
        // Viewer.openStarted returns the viewer from the started intent, and its text contains the
        // chosen patient's name.
        assertTrue(Screen.text(Viewer.openStarted()).contains("홍길동"));
    }

    @Test
    public void wrongPasswordShowsCertAuthFailAndNoViewer() {
        answer(tapFirstConsent("10001", "0012345"), "1112");

        assertTrue(Screen.dialogText().contains("인증서 암호가 올바르지 않습니다."));
        // get consumes the queue entry, so null here means that nothing was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** An outpatient nurse writes with the patient's main doctor's certificate (10001). */
    @Test
    public void savedSignatureVerifiesWithMainDoctorsCertificate() throws Exception {
        AlertDialog dialog = tapFirstConsent("10002", "0023456");
        String rid = firstConsentRid();
        // The logged-in user is 10002, yet the prompt names 10001, whose certificate is used.
        assertTrue(Screen.dialogText().contains("[10001] 인증서 암호"));
        answer(dialog, "1111");
        save(Viewer.openStarted());

        Map<String, String> stored = HospitalServer.consent(rid);
        assertEquals("CERTIFY_CMP", stored.get("state"));
        // certTarget is one or more 64-character lowercase hex strings joined by '^', for example
        // "ab…^cd…".
        assertTrue(stored.get("certTarget").matches("[0-9a-f]{64}(\\^[0-9a-f]{64})*"));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("kmi/10001.p12")) {
            // The same password that unlocked the certificate in the app opens the PKCS12 file.
            // Its alias is the employee number.
            keys.load(in, "1111".toCharArray());
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getCertificate("10001"));
        verifier.update(stored.get("certTarget").getBytes(StandardCharsets.UTF_8));
        // certResult is Base64 text of a SHA256withRSA signature over the UTF-8 bytes of
        // certTarget.
        assertTrue(verifier.verify(Base64.getDecoder().decode(stored.get("certResult"))));
    }

    /** The patient's main doctor (10031) has no certificate: no password, the save is unsigned. */
    @Test
    public void withoutCertificateViewerOpensAtOnceAndSignatureIsEmpty() {
        // null means no password dialog was shown before the viewer.
        assertNull(tapFirstConsent("10004", "0023458"));
        String rid = firstConsentRid();
        save(Viewer.openStarted());

        Map<String, String> stored = HospitalServer.consent(rid);
        assertEquals("CERTIFY_CMP", stored.get("state"));
        assertFalse(stored.get("certTarget").isEmpty());
        // Without a certificate, a sign target is still stored but the signature is empty.
        assertEquals("", stored.get("certResult"));
    }

    /** Logs in as user, taps the patient's row and then the first consent; the dialog that shows, if any. */
    private AlertDialog tapFirstConsent(String user, String pid) {
        // The real login is used, so ConsentActivity receives exactly the extras that
        // LoginActivity builds.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etId)).setText(user);
        ((EditText) login.findViewById(R.id.etPasswd)).setText("1234");
        login.findViewById(R.id.btnLogin).performClick();
        Intent[] next = new Intent[1];
        assertTrue(Screen.runUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 10));
        screen = Robolectric.buildActivity(ConsentActivity.class, next[0]).setup().get();

        View[] patient = new View[1];
        assertTrue(Screen.runUntil(() -> (patient[0] = row(screen.patientRecyclerView, pid)) != null, 10));
        patient[0].findViewById(R.id.listLayer).performClick();
        // Both the patient info and at least one consent row must be present before the first
        // consent is tapped.
        assertTrue(Screen.runUntil(() -> screen.centerMenu.patientInfoVO != null
                && screen.tempRecyclerView.getChildCount() > 0, 10));
        screen.tempRecyclerView.getChildAt(0).findViewById(R.id.listLayer).performClick();
        // The wait ends on a dialog or on a started activity. Its result is not asserted, because
        // the caller decides which one was expected.
        Screen.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View row(RecyclerView list, String pid) {
        // Only attached children are checked, so the patient must already be drawn on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (pid.equals(((TextView) child.findViewById(R.id.tvPid)).getText().toString())) return child;
        }
        return null;
    }

    private String firstConsentRid() {
        return screen.consentCenterAdaper.arrayList.get(0).getConsentMstRid();
    }

    public static void answer(AlertDialog dialog, String password) {
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.runUntil(() -> !dialog.isShowing(), 5);
    }

    public static void save(ViewerActivity viewer) {
        viewer.btnSave.performClick();
        // The viewer shows "OK" once the save is done. Up to 15 seconds are allowed because the
        // save includes signing and the server call.
        assertTrue(Screen.runUntil(() -> viewer.tvMessage.getText().toString().equals("OK"), 15));
    }
}
