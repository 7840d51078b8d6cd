/*
 * Robolectric tests that drive ConsentActivity against HospitalServer, using the open, pick, row
 * and call helpers of ConsentWritingTest. They cover four areas: the alerts a tap on a consent row
 * raises before the viewer starts, the parameters and FOS text built for the viewer, the state
 * check made against the server before writing, and how refused or unanswered saves reach the
 * viewer's message line. Each test starts from a prepared device and a reset server. It also
 * zeroes DuplicateCallCheck's last call time, so the first tap is never taken for a repeat of an
 * earlier test's tap. tearDown waits for every request to end so that no late answer reaches the
 * next test.
 */
package com.lorsatix.mplus.fatima.consent;

import static com.lorsatix.mplus.fatima.consent.ConsentWritingTest.COORDINATOR;
import static com.lorsatix.mplus.fatima.consent.ConsentWritingTest.DOCTOR;
import static com.lorsatix.mplus.fatima.consent.ConsentWritingTest.call;
import static com.lorsatix.mplus.fatima.consent.ConsentWritingTest.open;
import static com.lorsatix.mplus.fatima.consent.ConsentWritingTest.pick;
import static com.lorsatix.mplus.fatima.consent.ConsentWritingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.ConsentListAdapter;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;

import java.io.File;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import kr.co.welnonor.eform.DuplicateCallCheck;
import kr.co.welnonor.eform.information.StaticVariables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.Device;
import stubs.device.Screen;
import stubs.server.HospitalServer;
import stubs.viewer.Viewer;
import stubs.viewer.ViewerActivity;

/** The rules the writing jobs rest on: start codes, the FOS, the state check, refused saves. */
@RunWith(RobolectricTestRunner.class)
public class ConsentFacadeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ConsentActivity act;

    @Before
    public void setUp() {
        Device.prepare();
        HospitalServer.reset();
        ReflectionHelpers.setField(DuplicateCallCheck.getInstance(), "_callTimeMilisecond", 0L);
    }

    @After
    public void tearDown() {
        Screen.runUntilRequestsEnd(); // no answer of this test's screens may land in the next test
    }

    @Test
    public void startCodesShowTheirTextAndARepeatWithinThreeSecondsIsSilent() {
        act = open(COORDINATOR);
        pick(act, "0023458");

        // With the viewer package gone, the tap must show ERROR_001 and start nothing.
        shadowOf(app.getPackageManager()).removePackage(Device.VIEWER_PACKAGE);
        assertStartAlert(act.getString(R.string.ERROR_001));
        // The viewer is installed with a version code one below Device.VIEWER_VERSION_CODE, which
        // must be refused with ERROR_002. An empty ApplicationInfo is set because the package
        // manager shadow is given a complete PackageInfo.
        PackageInfo old = new PackageInfo();
        old.packageName = Device.VIEWER_PACKAGE;
        old.setLongVersionCode(Device.VIEWER_VERSION_CODE - 1);
        old.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).installPackage(old);
        assertStartAlert(act.getString(R.string.ERROR_002));
        Device.prepare();                                // the viewer as installed again
        // With the viewer back, GET_TASKS is denied, and the alert shows permissionDenied with the
        // viewer's name filled into its format.
        shadowOf(app).denyPermissions(Manifest.permission.GET_TASKS);
        assertStartAlert(String.format(act.getString(R.string.permissionDenied), act.getString(R.string.viewer)));

        shadowOf(app).grantPermissions(Manifest.permission.GET_TASKS);
        // The alert taps above went through DuplicateCallCheck, so its time is zeroed again.
        // Without this, the tap below could count as a repeat and start nothing.
        ReflectionHelpers.setField(DuplicateCallCheck.getInstance(), "_callTimeMilisecond", 0L);
        tapRow("1019");
        // Viewer.openStarted takes the started viewer, so the getNextStartedActivity check below
        // sees only what the second tap starts.
        Viewer.openStarted();
        tapRow("1019");                                  // ERROR_004: nothing shows, nothing starts
        assertEquals("", Screen.dialogText());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void favouritesHoldBackPrintOnlyFormsAndNewFormsTakeOcrTags() {
        // Same field layout as ConsentWritingTest.COORDINATOR; open passes the eighth entry, "O",
        // on its own.
        act = open(new String[] {"10002", "이수진", "내과외래", "2010100000", "내과", "0301", "간호사", "O"});
        pick(act, "0023457");                            // 주치의 10011: 인증서 없음
        RecyclerView list = act.marker.getView().findViewById(R.id.markerRecyclerView);
        // The marker list is bound by the adapter; the test waits for its three favourite forms
        // before touching rows by position.
        assertTrue(Screen.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 30));
        // The condition is never true, so runUntil runs its whole span of 1 and lets the rows
        // finish binding.
        Screen.runUntil(() -> false, 1);
        holder(list, 1).chkConsent.setChecked(true);     // 낙상 예방 안내문 (출력 전용)
        holder(list, 2).chkConsent.setChecked(true);     // 개인정보 수집·이용 동의서
        holder(list, 0).listLayer.performClick();        // 입원 생활 안내 확인서

        // The expected text has its line breaks turned into spaces, the way dialogText is matched
        // throughout these tests.
        assertTrue(Screen.dialogText().contains(("낙상 예방 안내문" + act.getString(R.string.printOnlyAlertMsg)).replace('\n', ' ')));
        act.csAlert.btnConfirm.performClick();
        String viewer = Screen.text(Viewer.openStarted());
        assertTrue(viewer, viewer.contains("IO_formname: 입원 생활 안내 확인서"));
        assertTrue(viewer, viewer.contains("IO_formname: 개인정보 수집·이용 동의서"));
        assertFalse(viewer, viewer.contains("낙상 예방 안내문"));
        assertTrue(viewer, viewer.contains("guid: 5a0c2f10-2007-4b7e-9c01-0000000c3001"));
        assertTrue(viewer, viewer.contains("IO_INPUTNM: 이지은"));
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        // Each new form gets its own OCR code: today's date as yyyyMMdd, then a serial that goes
        // 5001 for the first form and 5002 for the second.
        assertTrue(viewer, viewer.contains("IO_ocr_cd: " + today + "5001"));    // GetOcrTag, one a form
        assertTrue(viewer, viewer.contains("IO_ocr_cd: " + today + "5002"));
    }

    @Test
    public void newConsentParamsTakeTheMainDoctorAsOperatorAndStandWithoutAnAnswer() {
        act = open(COORDINATOR);
        pick(act, "0023458");                            // 외래, 정형외과 (2010300000)
        PatientInfoVO info = act.centerMenu.patientInfoVO;
        // One form is given by code CS3001, with every other field empty, so only the form code
        // and the patient information feed the parameters.
        ArrayList<ConsentSetListVO> forms = new ArrayList<>(List.of(new ConsentSetListVO("", "", "CS3001", "", "", "", "", "", "")));
        // The operator doctor is the patient's main doctor, not the user passed in as the writer.
        assertEquals(info.getMainDrNm(), ConsentParameter.makeNewConsentParam(info, forms, "정하나", act).get(0).get("IO_OPdr"));

        // With no answer, both values come back as empty strings rather than failing. The finally
        // block restarts the server so later steps and tearDown get answers again.
        HospitalServer.stop();                           // GetSignImage and GetOcrTag get no answer
        try {
            assertEquals("", ConsentParameter.makeGlobalParam(info, "10031", act).get("IO_SIGNIMG"));
            assertEquals("", ConsentParameter.makeNewConsentParam(info, forms, "정하나", act).get(0).get("IO_ocr_cd"));
        } finally {
            HospitalServer.start();
        }
    }

    @Test
    public void fosAsksNewFormsByGuidAndSavedOnesByRidWithTheSignImage() throws Exception {
        act = open(DOCTOR);
        pick(act, "0012345");                            // 1002 TEMP (수혈), 1001 UNFINISHED (CT 조영제)
        HashMap<String, Object> request = new HashMap<>();
        request.put("globalParam", ConsentParameter.makeGlobalParam(act.centerMenu.patientInfoVO, "10001", act));
        request.put("consentParam", ConsentParameter.makeConsent(act.centerMenu.patientInfoVO,
                act.consentCenterAdaper.arrayList, "김현우", "patient", act));
        // The request map holds the global parameters and the per-consent parameters under the two
        // keys createFOS reads.
        String fos = new ConsentFacade(act).createFOS(request);

        String sign;
        // The expected IO_SIGNIMG value is the Base64 text of the sign image resource the server
        // answers with.
        try (InputStream in = getClass().getResourceAsStream("/server/sign.jpg")) {
            sign = Base64.getEncoder().encodeToString(in.readAllBytes());
        }
        assertTrue(fos.contains("<param key='IO_SIGNIMG'><![CDATA[" + sign + "]]></param>"));
        // The text from open-sequence 1 up to open-sequence 2 is the first consent, and everything
        // from 2 on is the second. If either marker is missing, indexOf gives -1 and substring
        // throws.
        String saved = fos.substring(fos.indexOf("open-sequence='1'"), fos.indexOf("open-sequence='2'"));
        String fresh = fos.substring(fos.indexOf("open-sequence='2'"));
        assertTrue(saved, saved.contains("<![CDATA[수혈 동의서]]>") && saved.contains("<![CDATA[VIEWER_DATA]]>")
                && saved.contains("<action>GET_DATA</action>") && saved.contains("<param name='rid'>1002</param>"));
        assertTrue(fresh, fresh.contains("<![CDATA[VIEWER_FORM]]>") && fresh.contains("<action>GET</action>")
                && fresh.contains("<param name='guid'>5a0c2f10-2003-4b7e-9c01-0000000c1101</param>"));
        // The rid travels only as a request param of GET_DATA, never as a viewer param key.
        assertFalse(fos.contains("<param key='rid'>"));
    }

    @Test
    public void stateCheckStartsOnlyUnchangedConsentsAndListsTheOthers() {
        // A consentMstRid of -1 makes the server create a new temp consent; the trailing comments
        // give the rid each one gets.
        call("SaveTempData", "patientCode", "0023458", "consentMstRid", "-1", "formCd", "CS3001");   // 1026
        call("SaveTempData", "patientCode", "0023458", "consentMstRid", "-1", "formCd", "CS3002");   // 1027
        act = open(COORDINATOR);
        pick(act, "0023458");
        // These two calls change the server after the center list was loaded, so the list's states
        // are now stale for 1019 and 1027.
        call("SaveTempData", "patientCode", "0023458", "consentMstRid", "1019");  // 1: written since
        call("SaveDelete", "patientCode", "0023458", "consentMstRidInt", "1027", "consentState", "TEMP"); // -1

        row(act, "1019").chkConsent.setChecked(true);
        row(act, "1026").listLayer.performClick();
        // The check lists each chosen consent whose server state no longer fits, with its reason,
        // before anything starts.
        assertTrue(Screen.dialogText().contains("[개인정보 수집·이용 동의서] - " + act.getString(R.string.writeConsent) + " "
                + act.getString(R.string.printOnlyConsent).replace('\n', ' ')));
        // Cancelling the alert must start no viewer.
        act.csAlert.btnCancel.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        Screen.runUntil(() -> false, 1);
        // 1027 was deleted on the server. Its row is now named with stateFail, and confirming goes
        // on with the consents that still pass.
        row(act, "1027").chkConsent.setChecked(true);
        row(act, "1026").listLayer.performClick();
        assertTrue(Screen.dialogText().contains("[낙상 예방 안내문] - " + act.getString(R.string.stateFail)));
        act.csAlert.btnConfirm.performClick();
        String viewer = Screen.text(Viewer.openStarted());
        assertTrue(viewer, viewer.contains("IO_formname: 입원 생활 안내 확인서"));
        // The form that goes on is opened as a saved consent, not a new one, and neither rejected
        // form reaches the viewer.
        assertTrue(viewer, viewer.contains("newConsent: false"));
        assertFalse(viewer, viewer.contains("낙상 예방 안내문") || viewer.contains("개인정보 수집·이용 동의서"));
    }

    @Test
    public void refusedSaveAndLostNetworkReachTheViewerAsCancelTexts() {
        act = open(COORDINATOR);
        pick(act, "0023458");
        tapRow("1019");
        ViewerActivity viewer = Viewer.openStarted();

        // Completing 1019 on the server while its viewer is open makes the following save be
        // refused.
        call("SaveCompleteAll", "patientCode", "0023458", "consentMstRid", "1019");   // signed elsewhere meanwhile
        viewer.btnSave.performClick();
        // Both the refused save and the unanswered one show the same saveFailed text, filled with
        // the cert string.
        String refused = String.format(act.getString(R.string.saveFailed), act.getString(R.string.cert));
        assertTrue(Screen.runUntil(() -> refused.equals(viewer.tvMessage.getText().toString()), 30));

        // The message is cleared so the next wait cannot pass on the text left from the first
        // save.
        viewer.tvMessage.setText("");
        HospitalServer.stop();                                                         // no answer at all
        try {
            viewer.btnSave.performClick();
            assertTrue(Screen.runUntil(() -> refused.equals(viewer.tvMessage.getText().toString()), 30));
            // the page image that did not reach the server is kept
            assertTrue(new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY,
                    viewer.getIntent().getStringExtra("sessionKey") + "_1_SAVE_0.jpg").exists());
        } finally {
            HospitalServer.start();
        }

        // With no active network, temp save stops before any request and shows networkError
        // instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        viewer.btnTempSave.performClick();
        assertTrue(Screen.runUntil(() -> act.getString(R.string.networkError).equals(viewer.tvMessage.getText().toString()), 30));
    }

    // ---------------------------------------------------------------- helpers

    private void tapRow(String rid) {
        // The tap is followed by the never-true wait of 1, so any alert or start it causes is in
        // place before the caller checks.
        row(act, rid).listLayer.performClick();
        Screen.runUntil(() -> false, 1);
    }

    /** Tapping the row shows the start code's text in the single-button alert and starts nothing. */
    private void assertStartAlert(String text) {
        tapRow("1019");
        assertTrue(Screen.dialogText().contains(text.replace('\n', ' ')));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The start-code alert has a single button, btnConfirm2; closing it leaves the screen
        // ready for the next tap.
        act.csAlert.btnConfirm2.performClick();
    }

    private static ConsentListAdapter.ViewHolder holder(RecyclerView list, int position) {
        // The position must be laid out. findViewHolderForAdapterPosition returns null otherwise,
        // and the caller then fails on its first use.
        return (ConsentListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
