/*
 * Robolectric tests of ConsentActivity's history tab. By patient, it lists consents filtered by
 * the state checkboxes; by writer, it lists the user's own consents over a date range, across
 * patients. The tests also cover the date dialogs' range rules, the alerts for missing input or
 * empty results, opening certified page images, and writing or temp saving from either list. Each
 * test opens the activity as user 10001 with a mobile value, switches to the history page, and
 * drives it only through clicks on views looked up in the history fragment's view. Results are
 * then compared with the adapters and with HospitalServer. The static helpers open, pick, settle,
 * ok, index and row wait on the screen with Screen.runUntil between steps.
 */
package com.lorsatix.mplus.fatima.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.ConsentActivityTest;
import com.lorsatix.mplus.fatima.activity.ImageActivity;
import com.lorsatix.mplus.fatima.consent.CertificateTest;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.customView.LoadingProgress;
import com.lorsatix.mplus.fatima.httpTask.HttpCon;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import kr.co.welnonor.eform.DuplicateCallCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.Device;
import stubs.device.Screen;
import stubs.server.HospitalServer;
import stubs.viewer.Viewer;
import stubs.viewer.ViewerActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /**
     * Matches the text of tvLeftDate and tvRightDate, so dates shown on screen can be parsed and
     * compared.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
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
        // Clears everything SignWrapper holds, so nothing set up by one test's certificate answer
        // is left for the next test.
        SignWrapper.getInstance().deleteAll();
    }

    @Test
    public void historyByPatientListsTheCheckedStates() {
        openHistory("I");
        pick("0012345");
        // checkAll starts ticked, and ticking a single state unticks it (see
        // stateSetAllExcludesTheOthers). This search asks for temp and certified consents only.
        click(R.id.checkTemp);
        click(R.id.checkCert);
        search();

        assertEquals(2, act.consentHistoryAdapter.getItemCount());
        String screen = Screen.text(act);
        // Screen.text puts each row's state label on the line before its form name.
        assertTrue(screen, screen.contains("임시저장\n수혈 동의서"));
        assertTrue(screen, screen.contains("인증완료\n개인정보 수집·이용 동의서"));
        assertFalse(screen, screen.contains("내시경 검사 동의서"));
    }

    @Test
    public void patientHistoryRowsKeepTheirOwnColourAndTick() {
        openHistory("I");
        pick("0012345");
        search();
        RecyclerView list = (RecyclerView) view(R.id.historyPatientRecyclerView);
        assertEquals(List.of("VERBAL", "TEMP"), List.of(state(0), state(1)));
        assertEquals(act.getColor(R.color.vervbalColor), colour(row(list, 0)));
        assertEquals(act.getColor(R.color.tempColor), colour(row(list, 1)));

        // Row 0's tick is made first; row(list, 4) then scrolls down, so row 4 is bound in a
        // recycled holder that must show its own unticked state.
        row(list, 0).findViewById(R.id.chkConsent).performClick();
        assertFalse(checked(list, 4));      // scrolled down: the last row is bound with its own tick
    }

    @Test
    public void historyByWriterListsTheUsersConsentsAndRefusesTwoPatients() {
        openHistory("O");
        pick("0023456");
        click(R.id.typeWriter);
        // Choosing the writer type ticks checkPateintSign by default.
        assertTrue(((CheckBox) view(R.id.checkPateintSign)).isChecked());
        // today() reads the end date shown on screen, so the range starts nine days before that
        // date.
        setDate(R.id.leftDateLayout, today().minusDays(9));
        search();

        assertEquals(View.GONE, view(R.id.historyPatientRecyclerView).getVisibility());
        assertEquals(2, act.consentWriteAdapter.getItemCount());
        String screen = Screen.text(act);
        assertTrue(screen, screen.contains("전자서명\n0023456 윤서연\n진정 치료 동의서"));
        assertTrue(screen, screen.contains("전자서명\n0012346 김영희\nCT 조영제 사용 동의서"));

        RecyclerView list = (RecyclerView) view(R.id.historyWriteRecyclerView);
        row(list, 0).findViewById(R.id.chkConsent).performClick();
        // Ticking a consent of one patient and tapping a consent of another raises samePatientId
        // instead of starting.
        row(list, 1).findViewById(R.id.listLayer).performClick();
        assertTrue(Screen.runUntil(() -> Screen.dialogText().contains(text(R.string.samePatientId)), 10));
    }

    @Test
    public void certifiedConsentOpensItsPageImages() {
        openHistory("I");
        pick("0012345");
        search();
        patientRow("1003").findViewById(R.id.listLayer).performClick();

        // The tap starts ImageActivity directly. It is built from the same intent so that its two
        // page images can be checked.
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), started.getComponent().getClassName());
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, started).setup().get();
        RecyclerView pages = image.findViewById(R.id.rvConsentImage);
        assertEquals(2, pages.getAdapter().getItemCount());
        // Picasso loads the page from the server's DataTempImage/ folder (the only place it serves images)
        assertTrue(Screen.runUntil(() -> pages.getChildCount() > 0
                && ((ImageView) pages.getChildAt(0).findViewById(R.id.ivConsent)).getDrawable() != null, 15));
    }

    @Test
    public void certifiedConsentWithoutImagesShowsImageLoadFailed() throws Exception {
        // another tablet certified the temp-saved consent 1002 without page images
        HashMap<String, String> save = new HashMap<>();
        save.put("patientCode", "0012345");
        save.put("consentMstRid", "1002");
        save.put("userId", "10001");
        // SaveCompleteAll straight to the server certifies 1002 without any page image, so the
        // history later finds no images to show.
        new HttpCon("http://consent.hospital.example:8888/ConsentSvc.asmx", save, "SaveCompleteAll").execute().get();
        openHistory("I");
        pick("0012345");
        click(R.id.checkCert);
        search();
        patientRow("1002").findViewById(R.id.listLayer).performClick();

        // With no images, no activity starts and only imageLoadFailed is shown.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(Screen.dialogText().contains(text(R.string.imageLoadFailed)));
    }

    @Test
    public void stateSetAllExcludesTheOthers() {
        openHistory("I");
        pick("0012345");
        CheckBox all = (CheckBox) view(R.id.checkAll);
        CheckBox temp = (CheckBox) view(R.id.checkTemp);
        assertTrue(all.isChecked());
        temp.performClick();
        assertFalse(all.isChecked());
        all.performClick();
        // Ticking checkAll again clears the single states, so the search below returns all five of
        // the patient's consents.
        assertFalse(temp.isChecked());
        search();
        assertEquals(5, act.consentHistoryAdapter.getItemCount());

        // With checkAll still ticked, these three clicks replace it with three states, and the
        // result keeps the server's order of those three.
        click(R.id.checkNowrite);
        click(R.id.checkGudu);
        click(R.id.checkPrint);
        search();
        assertEquals(List.of("VERBAL", "PAPER_OUT", "UNFINISHED"), List.of(state(0), state(1), state(2)));
    }

    @Test
    public void dateDialogsRefuseStartAfterEndAndEndBeforeStart() {
        openHistory("I");
        TextView left = (TextView) view(R.id.tvLeftDate);
        TextView right = (TextView) view(R.id.tvRightDate);
        LocalDate end = LocalDate.parse(right.getText(), DAY);
        LocalDate start = LocalDate.parse(left.getText(), DAY);
        // The page opens with a range of seven days ending on the date in tvRightDate.
        assertEquals(end.minusDays(7), start);

        // A start one day after the end is refused, and the shown start date stays as it was.
        setDate(R.id.leftDateLayout, end.plusDays(1));
        assertTrue(Screen.dialogText().contains("조회 시작일 보다 이전 날짜로 지정될 수 없습니다."));
        assertEquals(start.format(DAY), left.getText().toString());
        ok();
        setDate(R.id.rightDateLayout, start.minusDays(1));
        assertTrue(Screen.dialogText().contains("조회 마지막일 보다 지난 날짜로 지정될 수 없습니다."));
        assertEquals(end.format(DAY), right.getText().toString());
        ok();

        // A start equal to the end is allowed and raises no alert.
        setDate(R.id.leftDateLayout, end);
        assertEquals(end.format(DAY), left.getText().toString());
        assertEquals("", Screen.dialogText().trim());
    }

    @Test
    public void emptyPatientStateAndHistoryAlerts() {
        openHistory("I");
        // Searching before a patient is picked gives emptyPatientInfo.
        click(R.id.btnHistorySearch);
        assertTrue(Screen.runUntil(() -> Screen.dialogText().contains(text(R.string.emptyPatientInfo)), 5));
        ok();

        pick("0012345");
        // Unticking checkAll leaves no state chosen, which gives emptyCheckConsentState.
        click(R.id.checkAll);
        click(R.id.btnHistorySearch);
        assertTrue(Screen.runUntil(() -> Screen.dialogText().contains(text(R.string.emptyCheckConsentState)), 5));
        ok();

        // With only checkPateintSign ticked, the search returns no row, giving emptyHistory and an
        // empty adapter.
        click(R.id.checkPateintSign);
        click(R.id.btnHistorySearch);
        assertTrue(Screen.runUntil(() -> Screen.dialogText().contains(text(R.string.emptyHistory)), 10));
        assertEquals(0, act.consentHistoryAdapter.getItemCount());
    }

    @Test
    public void failedHistorySearchClosesTheProgressAndSaysSo() {
        openHistory("I");
        pick("0012345");
        HospitalServer.stop();
        search();
        assertTrue(Screen.dialogText().contains(text(R.string.networkError).replace('\n', ' ')));
    }

    @Test
    public void historyPageMadeAgainListsTheNextSearch() {
        openWriterHistory();
        act.markerLayout.performClick();
        settle();
        // The history page is two pages away here, so the pager drops its view. Coming back builds
        // it again in the 환자별 mode, and the rebuilt list must be bound to consentHistoryAdapter.
        act.searchLayout.performClick();            // two pages away: the pager drops the history page's view
        settle();
        act.historyLayout.performClick();           // and makes it again, showing 환자별
        settle();
        search();
        RecyclerView list = (RecyclerView) view(R.id.historyPatientRecyclerView);
        assertTrue(list.getAdapter() == act.consentHistoryAdapter && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void samePatientRowsGoOnWithPrintOnlyOnesHeldBack() {
        openWriterHistory();
        // 1004 (printed) and 1002 (temp) are both 0012345's
        writerRow("1004").findViewById(R.id.chkConsent).performClick();
        writerRow("1002").findViewById(R.id.listLayer).performClick();

        assertTrue(Screen.runUntil(() -> Screen.dialogText().contains("[감염병 격리 안내문] - 출력"), 10));
        String alert = Screen.dialogText();
        assertTrue(alert, alert.contains(text(R.string.printOnlyConsent).replace('\n', ' ')));
        assertFalse(alert, alert.contains(text(R.string.samePatientId)));
        assertFalse(alert, alert.contains("수혈 동의서"));
    }

    @Test
    public void writerHistoryTicksStayWhenScrolled() {
        openWriterHistory();
        RecyclerView list = (RecyclerView) view(R.id.historyWriteRecyclerView);
        row(list, 0).findViewById(R.id.chkConsent).performClick();
        row(list, 1).findViewById(R.id.chkConsent).performClick();
        row(list, 4);
        // Scrolling to 4 and then back to 2 makes rows 0 and 1 be bound again, and their ticks
        // must come from the rows themselves.
        row(list, 2);                       // down and partway back up: the first rows are bound again
        assertTrue(checked(list, 0) && checked(list, 1));
    }

    @Test
    public void writerHistoryLabelsUnfinishedAsNotWrittenAndTempAsTempSaved() {
        openWriterHistory();
        assertEquals("미작성", writerLabel("1001"));
        assertEquals("임시저장", writerLabel("1002"));
    }

    @Test
    public void saveFromPatientHistoryCertifiesTheRowAndRefreshesTheList() {
        openHistory("I");
        pick("0012345");
        search();
        patientRow("1001").findViewById(R.id.listLayer).performClick();
        // Answering the certificate prompt with the password lets the viewer start;
        // CertificateTest.save then saves it as certified.
        CertificateTest.answer(ShadowAlertDialog.getLatestAlertDialog(), "1111");
        CertificateTest.save(Viewer.openStarted());

        assertEquals("CERTIFY_CMP", HospitalServer.consent("1001").get("state"));
        // The history list refreshes itself after the save. The row is found again by rid because
        // the refresh may reorder rows.
        assertTrue(Screen.runUntil(() -> "CERTIFY_CMP".equals(act.consentHistoryAdapter.arrayList.get(
                index(act.consentHistoryAdapter.arrayList, v -> v.getConsentMstRid(), "1001")).getConsentState()), 30));
    }

    @Test
    public void tempSaveFromWriterHistoryMakesTheServersRowTemp() {
        openWriterHistory();
        // The consent belongs to another patient, so the viewer must show that row's patient, not
        // the one picked on the left.
        writerRow("1001").findViewById(R.id.listLayer).performClick();   // 0012345's, not the picked patient's
        CertificateTest.answer(ShadowAlertDialog.getLatestAlertDialog(), "1111");
        ViewerActivity viewer = Viewer.openStarted();
        assertTrue(Screen.text(viewer).contains("홍길동"));
        viewer.btnTempSave.performClick();

        assertTrue(Screen.runUntil(() -> "OK".equals(viewer.tvMessage.getText().toString()), 30));
        assertEquals("TEMP", HospitalServer.consent("1001").get("state"));
    }

    // ---------------------------------------------------------------- helpers

    /** ConsentActivity as LoginActivity starts it for user 10001 (TapMenu for another tab), its lists loaded. */
    static ConsentActivity open(String mobile) {
        // The user is ConsentActivityTest.DOCTOR, and the mobile value decides which tab the
        // activity opens with.
        ConsentActivity act = ConsentActivityTest.start(ConsentActivityTest.DOCTOR, mobile);
        assertTrue(Screen.runUntil(() -> act.leftMenu.patientListAdapter != null, 15));
        settle();
        return act;
    }

    /** Taps the patient in the left list and waits for the patient's information. */
    static void pick(ConsentActivity act, String pid) {
        // The row is found by pid in the adapter's list; a pid that is not listed fails in index
        // with an AssertionError.
        row(act.patientRecyclerView, index(act.leftMenu.patientListAdapter.arrayList, v -> v.getPid(), pid))
                .findViewById(R.id.listLayer).performClick();
        assertTrue(Screen.runUntil(() -> act.centerMenu.patientInfoVO != null, 10));
        settle();
    }

    /** Waits until the progress closes. */
    static void settle() {
        // The wait ends when no LoadingProgress dialog is showing, and fails after 10. The span of
        // 1 after it lets the results bind.
        assertTrue(Screen.runUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof LoadingProgress && d.isShowing()), 10));
        Screen.runUntil(() -> false, 1);
    }

    /** Closes the showing one-button alerts. */
    static void ok() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are looked at, and only a visible btnConfirm2 is clicked,
            // so dialogs already closed or of another kind are left alone.
            View b = d.isShowing() ? d.findViewById(R.id.btnConfirm2) : null;
            if (b != null && b.isShown()) b.performClick();
        }
        Screen.runUntil(() -> false, 1);
    }

    static <T> int index(List<T> rows, Function<T, String> key, String value) {
        // Returns the first row whose key equals value, comparing with equals, so a null key
        // throws.
        for (int i = 0; i < rows.size(); i++) if (key.apply(rows.get(i)).equals(value)) return i;
        throw new AssertionError(value + " not listed");
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first makes the row get bound. If it is still not bound after 5, the final
        // lookup is null and the caller fails on itemView.
        list.scrollToPosition(position);
        Screen.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The history tab is chosen after the lists have loaded, followed by a span of 1 for the page
     * to appear.
     */
    private void openHistory(String mobile) {
        act = open(mobile);
        act.historyLayout.performClick();
        Screen.runUntil(() -> false, 1);
    }

    private void pick(String pid) {
        pick(act, pid);
    }

    private void search() {
        click(R.id.btnHistorySearch);
        settle();
    }

    private void setDate(int layout, LocalDate day) {
        click(layout);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so March, whose getMonthValue is 3, is passed
        // as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button hands the date to the fragment, which either shows it or refuses it
        // with an alert.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.runUntil(() -> false, 1);
    }

    /** 10001's writer history (외래) of the last nine days in all states, 0023456 picked. */
    private void openWriterHistory() {
        openHistory("O");
        pick("0023456");
        click(R.id.typeWriter);
        setDate(R.id.leftDateLayout, today().minusDays(9));
        // After the writer type is chosen, this click ticks checkAll so that every state is
        // listed.
        click(R.id.checkAll);
        search();
    }

    /** The patient history's row of the consent rid. */
    private View patientRow(String rid) {
        RecyclerView list = (RecyclerView) view(R.id.historyPatientRecyclerView);
        return row(list, index(act.consentHistoryAdapter.arrayList, v -> v.getConsentMstRid(), rid));
    }

    /** The writer history's row of the consent rid. */
    private View writerRow(String rid) {
        RecyclerView list = (RecyclerView) view(R.id.historyWriteRecyclerView);
        return row(list, index(act.consentWriteAdapter.arrayList, v -> v.getConsentMstRid(), rid));
    }

    private String writerLabel(String rid) {
        return ((TextView) writerRow(rid).findViewById(R.id.tvSubText)).getText().toString();
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.chkConsent)).isChecked();
    }

    private static int colour(View row) {
        // The label colour is the default colour of the GradientDrawable behind tvSubText.
        return ((GradientDrawable) row.findViewById(R.id.tvSubText).getBackground()).getColor().getDefaultColor();
    }

    private String state(int i) {
        return act.consentHistoryAdapter.arrayList.get(i).getConsentState();
    }

    private LocalDate today() {
        // Taken from the shown end date rather than the clock, so date steps stay relative to what
        // the fragment displays.
        return LocalDate.parse(((TextView) view(R.id.tvRightDate)).getText(), DAY);
    }

    private String text(int id) {
        return act.getString(id);
    }

    private View view(int id) {
        // Views are looked up inside the history fragment's view, so the lookup only works while
        // that page has a view.
        return act.history.getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }
}
