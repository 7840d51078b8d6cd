/*
 * Robolectric tests that drive ConsentActivity against the stub HospitalServer. Each test saves a
 * user in the userInfo preferences, opens the screen with the same extras, and polls with
 * Screen.runUntil until the asynchronous answers have filled the spinners, the patient list and
 * the dialogs. The "mobile" extra picks the screen type (I, O, E, P, SR), and together with the
 * user's job kind it decides the status radio titles and the default filter. Assertions read the
 * activity's package-visible fields directly. The helpers pids, names and radioTitles flatten
 * those fields into one string, so a single equality check covers both content and order. setUp
 * and tearDown bracket every test with a device reset, a server reset and a server restart,
 * because some tests stop the server to force failures.
 */
package com.lorsatix.mplus.fatima.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.CustomSettingAlertDialog;
import com.lorsatix.mplus.fatima.customView.LoadingProgress;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.device.Device;
import stubs.device.Screen;
import stubs.server.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    // LoginActivity의 extras와 userInfo 키, 서버 seed의 사용자 (jobKindCd는 4자리로 채운 값)
    private static final String[] KEYS = {"emplNo", "name", "unitNm", "dutplcedeptCd", "dutplceDeptNm", "jobKindCd", "jobKindNm"};
    /**
     * Index i of each user row is the value for KEYS[i]. start and the tab test pair them by
     * position, so a new key needs a value at the same index in every row.
     */
    public static final String[] DOCTOR = {"10001", "김현우", "내과", "2010100000", "내과", "0101", "의사"};
    private static final String[] NURSE = {"10002", "이수진", "내과외래", "2010100000", "내과", "0301", "간호사"};
    /**
     * The screen shows dates in this form. Expected dates are built from LocalDate.now(), so the
     * tests do not depend on the day they run.
     */
    private static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    /**
     * Used to read and clear SharedPreferences directly, bypassing Util, so the tests can prove
     * that whole files were emptied.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Device.prepare();
        // Each test starts from the server's reset data, not from what an earlier test changed
        // (for example the stored default screen).
        HospitalServer.reset();
    }

    @After
    public void tearDown() {
        Screen.runUntilRequestsEnd(); // no answer of this test's screens may land in the next test
        // The server is restarted only after pending requests have ended, so a test that stopped
        // it still sees its own requests fail, and the next test finds it running.
        HospitalServer.start();
    }

    @Test
    public void listForTypeDrawsStatesAndLoadsPatientsWithUnwrittenConsents() {
        ConsentActivity a = open(DOCTOR, "I");

        assertEquals("김현우", ((TextView) a.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("전체,퇴원,입원,재원,미작성", radioTitles(a));
        // radioButton5 is the fifth status, which is the default for a doctor on type I.
        assertTrue(a.radioButton5.isChecked());
        // 미작성(C): 사용자의 과에서 오늘 재원 중이고 의사가 쓸 미작성 동의서가 있는 환자
        assertEquals("[0012345]", pids(a));
        assertEquals(View.GONE, a.patientEmpty.getVisibility());
    }

    @Test
    public void searchWithWardDeptDoctorAndPatientId() {
        ConsentActivity a = open(DOCTOR, "I");
        assertEquals("전체,51병동,61병동,중환자실", names(a.wardSpinner));
        assertEquals("전체,내과,외과,정형외과", names(a.deptSpinner));
        assertEquals(1, a.deptSpinner.getSelectedItemPosition()); // 사용자의 진료과
        assertEquals("전체,김현우,이지은", names(a.doctorSpinner));

        // Changing the department reloads the doctor spinner asynchronously, so the next line
        // waits for the surgical doctors before picking one.
        a.deptSpinner.setSelection(2); // 외과
        assertTrue(Screen.runUntil(() -> names(a.doctorSpinner).equals("전체,최민호,정수빈"), 10));
        a.doctorSpinner.setSelection(1);
        a.wardSpinner.setSelection(2);
        a.radioButton1.performClick(); // 전체
        Screen.runUntil(() -> false, 1); // 스피너가 다음 화면 갱신 때 선택을 알린다
        // The search uses the current ward, department, doctor and status selections.
        a.patientSearchLayout.performClick();
        assertTrue(Screen.runUntil(() -> pids(a).equals("[0012347]"), 10));

        // 같은 조건에 다른 과의 환자번호: 키보드 완료로 조회, 빈 응답은 patientEmpty
        a.etPatientId.setText("0012348");
        // The keyboard's done action also runs the search. An answer with no patients still sets
        // an adapter, so pids gives "[]" and the empty row is shown.
        a.etPatientId.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(Screen.runUntil(() -> pids(a).equals("[]"), 10));
        assertEquals(View.VISIBLE, a.patientEmpty.getVisibility());
    }

    @Test
    public void tapOnPatientFillsInfoAndCenterConsents() {
        ConsentActivity a = open(DOCTOR, "I");
        // Tapping a row loads the patient info and that patient's consent list. The wait covers
        // the center adapter, the diagnosis text and the closed progress dialog, so later asserts
        // do not race the loading.
        a.patientRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Screen.runUntil(() -> a.consentCenterAdaper != null
                && a.tvDiagnosisName.getText().length() > 0 && !progressShowing(), 10));

        View row = a.patientRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        // A selected row gets commonColor as a plain ColorDrawable background. The cast fails if
        // the selection is drawn any other way.
        assertEquals(a.getColor(R.color.commonColor), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(View.VISIBLE, a.llPateintInfo.getVisibility());
        assertEquals("0012345 홍길동 M/58/660312", a.tvPatientInfo.getText().toString());
        // The seed admits this patient five days before today. The same day appears both in the
        // info panel and in tvLeftDate.
        String inDay = LocalDate.now().minusDays(5).format(SLASH);
        assertEquals(inDay, a.tvAdmissionDay.getText().toString());
        assertEquals("김현우", a.tvChargeDoctor.getText().toString());
        assertEquals("폐렴", a.tvDiagnosisName.getText().toString());
        // 주민번호가 든 환자 정보 응답은 로그에 남지 않는다
        assertTrue(ShadowLog.getLogsForTag("CenterMenu").stream().noneMatch(l -> l.msg.contains("660312")));
        assertEquals(inDay, ((TextView) a.findViewById(R.id.tvLeftDate)).getText().toString());

        List<String> consents = new ArrayList<>();
        // Each consent is flattened to "name/state", so one check covers order and state, for
        // example "수혈 동의서/TEMP".
        for (ConsentListVO c : a.consentCenterAdaper.arrayList) consents.add(c.getConsentName() + "/" + c.getConsentState());
        assertEquals("[수혈 동의서/TEMP, CT 조영제 사용 동의서/UNFINISHED]", consents.toString());
    }

    @Test
    public void tabTapReopensScreenForThatTypeWithUsersExtras() {
        ConsentActivity a = open(DOCTOR, "I");
        // The tab for the current type is disabled, and every other tab stays enabled.
        assertFalse(a.tabAdmission.isEnabled());
        assertTrue(a.tabOutPatient.isEnabled() && a.tabSurgery.isEnabled() && a.tabEmergency.isEnabled() && a.tabSearch.isEnabled());

        // A tab tap does not switch in place. It starts a new ConsentActivity with the tab's type
        // and every user extra copied, then finishes this one.
        a.tabSurgery.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P", next.getStringExtra("mobile"));
        for (int i = 0; i < KEYS.length; i++) assertEquals(DOCTOR[i], next.getStringExtra(KEYS[i]));
        assertTrue(a.isFinishing());

        // Building the started intent checks that the reopened screen disables its own tab
        // instead.
        ConsentActivity b = Robolectric.buildActivity(ConsentActivity.class, next).setup().get();
        assertFalse(b.tabSurgery.isEnabled());
        assertTrue(b.tabAdmission.isEnabled());
    }

    @Test
    public void rightTabsAndPagerFollowEachOtherStartingOnFavourites() {
        ConsentActivity a = open(DOCTOR, "I");
        int black = a.getColor(R.color.black);
        // The pager opens on page 1, whose right-hand tab text is black. Black marks the active
        // tab.
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(black, a.tvRightMarker.getCurrentTextColor());

        a.historyLayout.performClick();
        assertEquals(0, a.viewPager.getCurrentItem());
        assertEquals(black, a.tvRightHistory.getCurrentTextColor());
        assertNotEquals(black, a.tvRightMarker.getCurrentTextColor());

        // Moving the pager directly also recolors the tabs, so the colors follow page changes and
        // not only taps.
        a.viewPager.setCurrentItem(2); // 넘겨서
        assertEquals(black, a.tvRightSearch.getCurrentTextColor());
        assertNotEquals(black, a.tvRightHistory.getCurrentTextColor());
    }

    @Test
    public void settingsConfirmStoresNewTypeAndFailureShowsSettingError() {
        ConsentActivity a = open(DOCTOR, "I");
        CustomSettingAlertDialog d = openSettings(a);
        // The dialog preselects the radio that matches the stored type, "I".
        assertTrue(((RadioButton) d.findViewById(R.id.inPatientRid)).isChecked());

        d.findViewById(R.id.opPatientRid).performClick();
        d.findViewById(R.id.btnConfirm).performClick();
        assertTrue(Screen.dialogText().contains("기본 화면을 [수술](으)로 변경하시겠습니까?"));
        // Confirming saves the new type through the server. The test waits for both the settings
        // dialog and the progress dialog to close.
        a.csAlert.btnConfirm.performClick();
        assertTrue(Screen.runUntil(() -> !d.isShowing() && !progressShowing(), 10));
        assertEquals("P", Util.getStringPreference(a, "userInfo", "mobile"));

        HospitalServer.stop();
        // With the server stopped, the reopened dialog shows "P", so it reads the type stored by
        // the first change.
        CustomSettingAlertDialog d2 = openSettings(a);
        assertTrue(((RadioButton) d2.findViewById(R.id.opPatientRid)).isChecked());
        d2.findViewById(R.id.erPatientRid).performClick();
        d2.findViewById(R.id.btnConfirm).performClick();
        a.csAlert.btnConfirm.performClick();
        assertTrue(Screen.runUntil(() -> Screen.dialogText().contains(a.getString(R.string.settingError)), 10));
        // A failed change leaves the stored type as it was.
        assertEquals("P", Util.getStringPreference(a, "userInfo", "mobile"));
    }

    @Test
    public void logoutCancelOnlyClosesConfirmDeletesKeysAndUserAndOpensLogin() {
        ConsentActivity a = open(DOCTOR, "I");
        // The user's certificate is present before logout, so its removal below is caused by the
        // confirm.
        assertTrue(SignWrapper.getInstance().isCertificate("10001"));

        a.logoutLayout.performClick();
        CustomAlertDialog alert = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.dialogText().contains(a.getString(R.string.logoutMsg)));
        // Cancel only closes the alert: no activity starts, and the certificate and userInfo stay.
        alert.btnCancel.performClick();
        assertFalse(alert.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(SignWrapper.getInstance().isCertificate("10001"));
        assertEquals("10001", Util.getStringPreference(a, "userInfo", "emplNo"));

        a.logoutLayout.performClick();
        // The test presses the alert captured at the first logout, so it relies on the activity
        // reusing the same CustomAlertDialog instance.
        alert.btnConfirm.performClick();
        assertFalse(SignWrapper.getInstance().isCertificate("10001"));
        assertTrue(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("sessionTime", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void expiredSessionOnTouchShowsTimeOutAndGoesToLogin() {
        // sessionTime is cleared first, so the non-empty check below proves that opening the
        // screen writes it.
        app.getSharedPreferences("sessionTime", Context.MODE_PRIVATE).edit().clear().commit();
        ConsentActivity a = open(DOCTOR, "I");
        assertFalse(Util.getStringPreference(a, "sessionTime", "sessionTime").isEmpty()); // 열 때 기록

        // SESSION_TIME=0 (배포 설정)은 30분: 29분 전의 기록은 살아 있고 터치가 기록을 새로 한다
        String recent = minutesAgo(29);
        Util.setStringPreference(a, "sessionTime", "sessionTime", recent);
        a.dispatchTouchEvent(down());
        assertFalse(a.csAlert.isShowing());
        // The minute-precision stamp of 29 minutes ago differs from now, so any rewrite on touch
        // shows up as a change.
        assertNotEquals(recent, Util.getStringPreference(a, "sessionTime", "sessionTime"));

        Util.setStringPreference(a, "sessionTime", "sessionTime", minutesAgo(31));
        // With a stamp 31 minutes old, the touch is consumed (true is returned) and the time-out
        // alert opens.
        assertTrue(a.dispatchTouchEvent(down()));
        assertTrue(Screen.dialogText().contains(a.getString(R.string.sessionTimeOut).replace('\n', ' ')));
        // The alert's confirm clears userInfo, starts LoginActivity and finishes the screen.
        a.csAlert.btnConfirm2.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void statesPerTypeAndJobKindSetTheDefaultList() {
        ConsentActivity o = open(DOCTOR, "O");
        assertEquals("전체,접수,대기,완료,미작성", radioTitles(o));
        assertTrue(o.radioButton5.isChecked());
        // For type O the doctor's default is also the unwritten status, and it loads only one
        // patient.
        assertEquals("[0023456]", pids(o));

        ConsentActivity e = open(DOCTOR, "E");
        assertEquals("전체,재원,퇴실,퇴원,미작성", radioTitles(e));
        assertTrue(e.radioButton5.isChecked());

        // 수술: 전체(A)가 기본 (내과는 수술 진료과 목록에 없어 조회는 진료과 전체로)
        ConsentActivity p = open(DOCTOR, "P");
        assertEquals("전체,예정,준비,진행중,완료", radioTitles(p));
        assertTrue(p.radioButton1.isChecked());
        // A search with the default status lists both surgery patients. Picking the third status
        // narrows the list to one.
        p.patientSearchLayout.performClick();
        assertTrue(Screen.runUntil(() -> pids(p).equals("[0012347, 0012348]"), 10));
        p.radioButton3.performClick(); // 준비(R)
        p.patientSearchLayout.performClick();
        assertTrue(Screen.runUntil(() -> pids(p).equals("[0012347]"), 10));

        ConsentActivity sr = open(DOCTOR, "SR");
        // Type SR has three radio titles only, and the first one is checked.
        assertEquals("입원,외래,응급", radioTitles(sr));
        assertTrue(sr.radioButton1.isChecked());
        assertEquals("[0012345, 0012346, 0012349]", pids(sr));

        // 간호사(03xx): 전체가 기본, 상태를 고르면 그 상태로 조회
        ConsentActivity n = open(NURSE, "O");
        assertTrue(n.radioButton1.isChecked());
        assertEquals("[0023456, 0023457]", pids(n));
        n.radioButton3.performClick(); // 대기(1)
        // The next action runs the search as well as done does.
        n.etPatientId.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(Screen.runUntil(() -> pids(n).equals("[0023457]"), 10));
    }

    @Test
    public void emptyAnswersShowTheEmptyRows() {
        HospitalServer.stop();
        // start is used instead of open because no patient adapter will ever arrive.
        ConsentActivity a = start(DOCTOR, "I");
        assertTrue(Screen.runUntil(() -> a.doctorSpinner.getAdapter() != null && a.wardSpinner.getAdapter() != null, 10));
        // With no answers, the ward spinner holds only "전체", while the department and doctor
        // spinners show the empty-list strings.
        assertEquals("전체", names(a.wardSpinner));
        assertEquals(a.getString(R.string.deptListEmpty), names(a.deptSpinner));
        assertEquals(a.getString(R.string.doctorListEmpty), names(a.doctorSpinner));
        assertNull(a.leftMenu.patientListAdapter);
        // 환자 목록을 받지 못하면 진행 표시를 닫고 알린다: 처음 조회와 다시 조회
        String error = a.getString(R.string.networkError).replace('\n', ' ');
        assertTrue(Screen.runUntil(() -> !progressShowing() && Screen.dialogText().contains(error), 10));
        Screen.runUntil(() -> false, 1); // 처음 화면의 다른 요청도 끝나게
        // After the error alert is closed, a new search shows the progress dialog at once, before
        // any answer.
        a.csAlert.btnConfirm2.performClick();
        a.patientSearchLayout.performClick();
        assertTrue(progressShowing());
        assertTrue(Screen.runUntil(() -> !progressShowing() && Screen.dialogText().contains(error), 10));
    }

    @Test
    public void dateDialogChangesTheSearchDay() {
        ConsentActivity a = open(DOCTOR, "I");
        assertEquals(LocalDate.now().format(SLASH), a.tvMainDate.getText().toString());

        LocalDate day = LocalDate.now().minusDays(6);
        a.dateLayout.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // DatePickerDialog months count from zero, hence the -1. For example, a day in March is
        // passed as month 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button applies the date, and the screen then shows it in SLASH form.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screen.runUntil(() -> a.tvMainDate.getText().toString().equals(day.format(SLASH)), 5));

        a.radioButton1.performClick(); // 전체
        a.patientSearchLayout.performClick();
        // 엿새 전 재원 중이던 환자
        assertTrue(Screen.runUntil(() -> pids(a).equals("[0012346, 0012349]"), 10));
    }

    @Test
    public void recreatedScreenRestoresItsPages() {
        // start builds one activity only to obtain its intent. A second controller is built from
        // that intent so it can be recreated.
        ActivityController<ConsentActivity> c = Robolectric.buildActivity(ConsentActivity.class, start(DOCTOR, "I").getIntent()).setup();
        c.recreate(); // 화면 회전처럼: 프래그먼트는 빈 생성자로 다시 만들어진다
        ConsentActivity a = c.get();
        assertTrue(Screen.runUntil(() -> Screen.text(a).contains("CT 조영제 사용 동의서"), 10)); // 즐겨찾기
        a.historyLayout.performClick();
        // A history search with no selected patient shows the emptyPatientInfo alert.
        a.findViewById(R.id.btnHistorySearch).performClick();
        assertTrue(Screen.dialogText().contains(a.getString(R.string.emptyPatientInfo)));
        a.csAlert.btnConfirm2.performClick();
        // After recreation the patient list loads again. Tapping a row fills tvLeftDate on the
        // restored page.
        assertTrue(Screen.runUntil(() -> a.leftMenu.patientListAdapter != null, 10));
        a.patientRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        String inDay = LocalDate.now().minusDays(5).format(SLASH);
        assertTrue(Screen.runUntil(() -> ((TextView) a.findViewById(R.id.tvLeftDate)).getText().toString().equals(inDay), 10));
    }

    // ------------------------------------------------------------------ helpers

    /** 화면을 열고 첫 조회가 끝날 때까지 기다린다. */
    private ConsentActivity open(String[] user, String mobile) {
        ConsentActivity a = start(user, mobile);
        // The wait result is not asserted. On a timeout the test goes on and fails at its own
        // asserts.
        Screen.runUntil(() -> a.doctorSpinner.getAdapter() != null && a.wardSpinner.getAdapter() != null
                && a.leftMenu.patientListAdapter != null && !progressShowing(), 10);
        return a;
    }

    /** LoginActivity가 하듯 userInfo를 저장하고 그 extras로 화면을 연다. */
    public static ConsentActivity start(String[] user, String mobile) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ConsentActivity.class);
        // Each user field goes both into the extras and into userInfo, as the login does, because
        // the screen is checked against both.
        for (int i = 0; i < KEYS.length; i++) {
            intent.putExtra(KEYS[i], user[i]);
            Util.setStringPreference(app, "userInfo", KEYS[i], user[i]);
        }
        intent.putExtra("mobile", mobile);
        Util.setStringPreference(app, "userInfo", "mobile", mobile);
        // setup() takes the activity through create, start and resume, so its first requests are
        // already sent on return.
        return Robolectric.buildActivity(ConsentActivity.class, intent).setup().get();
    }

    private CustomSettingAlertDialog openSettings(ConsentActivity a) {
        a.settingLayout.performClick();
        // Assumes the settings tap shows its dialog synchronously, as the latest one.
        return (CustomSettingAlertDialog) ShadowDialog.getLatestDialog();
    }

    private boolean progressShowing() {
        // All shown dialogs are scanned, not only the latest one, because an alert can open above
        // a still-showing LoadingProgress.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingProgress && d.isShowing()) return true;
        }
        return false;
    }

    private static String pids(ConsentActivity a) {
        List<String> pids = new ArrayList<>();
        if (a.leftMenu.patientListAdapter != null) {
            // A missing adapter also gives "[]", so tests that expect an empty answer also check
            // patientEmpty.
            for (PatientListVO p : a.leftMenu.patientListAdapter.arrayList) pids.add(p.getPid());
        }
        return pids.toString();
    }

    private static String radioTitles(ConsentActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.radioGroup.getChildCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(((RadioButton) a.radioGroup.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    private static String names(Spinner spinner) {
        StringBuilder sb = new StringBuilder();
        // Stops at once and returns "" when the spinner has no adapter.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            Object o = spinner.getAdapter().getItem(i);
            // Any item that is not a DeptListVO is cast to DoctorListVO, so ward items must be one
            // of these two types.
            sb.append(i == 0 ? "" : ",").append(o instanceof DeptListVO ? ((DeptListVO) o).getDeptNm() : ((DoctorListVO) o).getDoctorNm());
        }
        return sb.toString();
    }

    private static String minutesAgo(int minutes) {
        // Formats to minute precision; for example, 31 gives now minus 1,860,000 ms. The L keeps
        // the product a long.
        return new SimpleDateFormat("yyyyMMddHHmm").format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    private static MotionEvent down() {
        // A single touch-down event, dispatched to run the activity's session check.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
    }
}
