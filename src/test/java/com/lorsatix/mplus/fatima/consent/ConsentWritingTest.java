/*
 * Robolectric tests of writing consents from ConsentActivity's center list: temp save, close,
 * delete and refused delete, plus an interrupted HttpConRunnable. The static helpers open, pick,
 * row, serverConsent and call are shared with ConsentFacadeTest. They open the activity as a given
 * user, tap a patient, find a consent's row by rid, and send one ConsentSvc request directly to
 * read or change what HospitalServer holds. The server's answers are the ground truth that each
 * test compares the screen against. setUp and tearDown do the same preparation and draining as
 * ConsentFacadeTest.
 */
package com.lorsatix.mplus.fatima.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.ConsentActivityTest;
import com.lorsatix.mplus.fatima.adapter.ConsentTempAdapter;
import com.lorsatix.mplus.fatima.adapter.PatientListAdapter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpCon;
import com.lorsatix.mplus.fatima.httpTask.HttpConRunnable;
import com.lorsatix.mplus.fatima.model.ConsentListVO;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.DuplicateCallCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.Device;
import stubs.device.Screen;
import stubs.server.HospitalServer;
import stubs.viewer.Viewer;
import stubs.viewer.ViewerActivity;

/** The jobs of writing consents: temp save and close from the center list, delete a temp consent. */
@RunWith(RobolectricTestRunner.class)
public class ConsentWritingTest {

    /**
     * The ConsentSvc address used by every call and by the interrupted-request test; the action
     * name is passed separately with each request.
     */
    static final String CONSENT_SVC = "http://consent.hospital.example:8888/ConsentSvc.asmx";
    /** 10004 (외래 코디네이터): 외래 환자의 주치의 (10031, 인증서 없음) 로 작성한다. */
    static final String[] COORDINATOR = {"10004", "정하나", "정형외과외래", "2010300000", "정형외과", "1140", "외래코디네이터", "O"};
    /**
     * Same layout as COORDINATOR. Its eighth entry, "I", is what open passes to
     * ConsentActivityTest.start.
     */
    static final String[] DOCTOR = {"10001", "김현우", "내과", "2010100000", "내과", "0101", "의사", "I"};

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
    public void tempSaveFromCenterListMakesTheRowTemp() {
        act = open(COORDINATOR);
        pick(act, "0023458");
        row(act, "1019").listLayer.performClick();
        ViewerActivity viewer = Viewer.openStarted();

        viewer.btnTempSave.performClick();
        // "OK" in the viewer's message line means the temp save was answered. Only after that is
        // the server's state checked.
        assertTrue(Screen.runUntil(() -> "OK".equals(viewer.tvMessage.getText().toString()), 30));

        assertEquals("TEMP", serverConsent(act, "0023458", "1019").getConsentState());
        // The center list refreshes on its own after the save. Its row 0 is assumed to be 1019,
        // the only consent this patient starts with.
        assertTrue(Screen.runUntil(() -> "TEMP".equals(act.consentCenterAdaper.arrayList.get(0).getConsentState()), 30));
        // The label is read after one more span, so that the row is bound again with the new
        // state.
        Screen.runUntil(() -> false, 1);
        assertEquals("임시저장", row(act, "1019").tvTemp.getText().toString());
    }

    @Test
    public void closingTheViewerKeepsTheConsentAndRaisesTheExitEvent() {
        act = open(COORDINATOR);
        pick(act, "0023458");
        row(act, "1019").listLayer.performClick();
        ViewerActivity viewer = Viewer.openStarted();

        viewer.btnClose.performClick();
        assertTrue(viewer.isFinishing());
        // The exit event is seen only through its log line under the EformExitEventHandler tag, so
        // the test polls the logs.
        assertTrue(Screen.runUntil(() -> ShadowLog.getLogsForTag("EformExitEventHandler").stream()
                .anyMatch(log -> log.msg.equals("EXIT")), 10));
        assertEquals("UNFINISHED", serverConsent(act, "0023458", "1019").getConsentState());
    }

    @Test
    public void deleteTempConsentRemovesItsRow() {
        act = open(DOCTOR);
        pick(act, "0012345");
        // tvSubText starts the delete on a temp row. It is confirmed twice: first in csAlert, then
        // in the latest dialog's own btnConfirm.
        row(act, "1002").tvSubText.performClick();
        assertTrue(Screen.dialogText().contains("선택한 동의서를 삭제하시겠습니까?"));
        act.csAlert.btnConfirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.lorsatix.mplus.fatima.R.id.btnConfirm).performClick();

        assertTrue(Screen.runUntil(() -> act.consentCenterAdaper.getItemCount() == 1, 30));
        assertEquals("1001", act.consentCenterAdaper.arrayList.get(0).getConsentMstRid());
        assertFalse(Screen.text(act).contains("수혈 동의서"));
        // serverConsent returns null once the server no longer lists rid 1002 in any state.
        assertNull(serverConsent(act, "0012345", "1002"));
    }

    @Test
    public void refusedDeleteShowsFailureAndKeepsTheRow() {
        act = open(DOCTOR);
        pick(act, "0012345");
        row(act, "1001").tvSubText.performClick();      // an unwritten consent: the server refuses to delete it
        act.csAlert.btnConfirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.lorsatix.mplus.fatima.R.id.btnConfirm).performClick();

        assertTrue(Screen.runUntil(() -> Screen.dialogText().contains("삭제하지 못했습니다"), 30));
        assertEquals(2, act.consentCenterAdaper.getItemCount());
        assertNotNull(serverConsent(act, "0012345", "1001"));
    }

    /** A request interrupted while it waits for its answer reaches error(), and its thread stays interrupted. */
    @Test
    public void interruptedRequestReachesErrorAndKeepsTheInterrupt() {
        boolean[] error = new boolean[1];
        // The flag is set before run so that the request's wait for its answer is interrupted at
        // once.
        Thread.currentThread().interrupt();
        new HttpConRunnable(CONSENT_SVC, new HashMap<>(), "GetConsentList", new HttpCallBack() {
            @Override public void result(String result) { }
            @Override public void error() { error[0] = true; }
            @Override public void stop() { }
        }).run();
        // Thread.interrupted both checks and clears the flag; it is asserted first so the flag is
        // cleared even if the next assert fails, and later tests do not run on an interrupted
        // thread.
        assertTrue(Thread.interrupted());
        assertTrue(error[0]);
    }

    @Test
    public void deleteKeepsTheOtherTickOnItsConsent() {
        act = open(DOCTOR);
        pick(act, "0012345");
        // The tick is made before the delete removes the row above it. It must move with consent
        // 1001 to position 0, not stay at its old position.
        row(act, "1001").chkConsent.performClick();
        row(act, "1002").tvSubText.performClick();
        act.csAlert.btnConfirm.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.lorsatix.mplus.fatima.R.id.btnConfirm).performClick();
        assertTrue(Screen.runUntil(() -> act.consentCenterAdaper.getItemCount() == 1, 30));

        row(act, "1001").listLayer.performClick();      // the ticked consent, now the first row, starts
        // The certificate password prompt for user 10001 appears only if the start went ahead with
        // the ticked consent.
        assertTrue(Screen.dialogText().contains("[10001] 인증서 암호"));
    }

    @Test
    public void failedStateCheckIsShownAndStartsNothing() {
        act = open(DOCTOR);
        pick(act, "0012345");
        // With the server stopped, the state check gets no answer and must report it rather than
        // start the viewer.
        HospitalServer.stop();
        row(act, "1002").listLayer.performClick();
        assertTrue(Screen.dialogText().contains("[수혈 동의서] - 상태를 확인하지 못했습니다."));
        act.csAlert.btnConfirm.performClick();
        Screen.runUntil(() -> false, 1);
        // After confirming, no other dialog may follow; the trimmed text is empty only when
        // nothing is showing.
        assertEquals("", Screen.dialogText().trim());
    }

    // ---------------------------------------------------------------- helpers

    /** ConsentActivity as LoginActivity starts it (extras and userInfo preferences). */
    static ConsentActivity open(String[] user) {
        // The eighth field of the user array is the mobile value the activity is started with.
        ConsentActivity a = ConsentActivityTest.start(user, user[7]);
        // The activity is ready once the left menu's patient adapter exists. The span of 1 after
        // it lets the list bind its rows.
        assertTrue(Screen.runUntil(() -> a.leftMenu.patientListAdapter != null, 30));
        Screen.runUntil(() -> false, 1);
        return a;
    }

    /** Taps the patient in the left list and waits for the center list. */
    static void pick(ConsentActivity a, String pid) {
        PatientListAdapter list = a.leftMenu.patientListAdapter;
        int i = 0;
        while (!list.arrayList.get(i).getPid().equals(pid)) i++;
        ((PatientListAdapter.ViewHolder) a.patientRecyclerView.findViewHolderForAdapterPosition(i)).listLayer.performClick();
        assertTrue(Screen.runUntil(() -> a.centerMenu.patientInfoVO != null && a.consentCenterAdaper != null, 30));
        Screen.runUntil(() -> false, 1);
    }

    /** The center list's row of the consent rid. */
    static ConsentTempAdapter.ViewHolder row(ConsentActivity a, String rid) {
        ArrayList<ConsentListVO> rows = a.consentCenterAdaper.arrayList;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getConsentMstRid().equals(rid)) {
                // The position in the adapter's list is the adapter position. A row scrolled out
                // of view gives a null holder.
                return (ConsentTempAdapter.ViewHolder) a.tempRecyclerView.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row " + rid);
    }

    /** A consent of the patient as the server now holds it (any state), or null. */
    static ConsentListVO serverConsent(Context c, String pid, String rid) {
        // Empty start and end dates with ALL states and ALL job kinds ask for every consent of the
        // patient, so any state can be found.
        for (ConsentListVO vo : DataParser.getConsentList(c, call("GetConsentList", "patientCode", pid,
                "startDt", "", "endDt", "", "consentState", "ALL", "jobkindcd", "ALL"))) {
            if (vo.getConsentMstRid().equals(rid)) return vo;
        }
        return null;
    }

    /** One ConsentSvc call as the app makes it; the answer as HttpCon gives it. */
    static String call(String action, String... kv) {
        HashMap<String, String> params = new HashMap<>();
        // Arguments are read as key and value pairs. An odd count throws on kv[i + 1], and a
        // repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        try {
            // get blocks until HttpCon's background task ends. Any failure is rethrown as an
            // AssertionError, so a test fails at the call that went wrong.
            return new HttpCon(CONSENT_SVC, params, action).execute().get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
