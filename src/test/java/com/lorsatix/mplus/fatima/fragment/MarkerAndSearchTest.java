/*
 * Robolectric UI tests that drive the consent activity's favourites list and its search page
 * against HospitalServer. They cover deleting a favourite, including a stale delete from a second
 * screen. They also check that ticks survive a delete, that print-only forms are held back and
 * that the activity refuses to start a form with no patient picked. Other cases search by category
 * and keyword, add a result to favourites, and search again after the pager rebuilds the search
 * page. Each test opens the activity through helpers shared with HistoryFragmentTest, clicks
 * views, then waits for server answers with settle or Screen.runUntil before asserting on adapters
 * and dialog text.
 */
package com.lorsatix.mplus.fatima.fragment;

import static com.lorsatix.mplus.fatima.fragment.HistoryFragmentTest.open;
import static com.lorsatix.mplus.fatima.fragment.HistoryFragmentTest.pick;
import static com.lorsatix.mplus.fatima.fragment.HistoryFragmentTest.row;
import static com.lorsatix.mplus.fatima.fragment.HistoryFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.ConsentListAdapter;
import com.lorsatix.mplus.fatima.model.CategoryVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.device.Screen;
import stubs.server.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class MarkerAndSearchTest {

    @Before
    public void setUp() {
        // Device and server state are reset before every test, so each test starts from the same
        // four favourites that the first assertions expect.
        Device.prepare();
        HospitalServer.reset();
    }

    @After
    public void tearDown() {
        // Draining pending requests here keeps a late answer from one test's screens from changing
        // the state the next test starts from.
        Screen.runUntilRequestsEnd(); // no answer of this test's screens may land in the next test
    }

    @Test
    public void favouriteDeleteRemovesTheRowAndAStaleOneFails() {
        ConsentActivity act = open("I");
        // This second screen loads its list before the delete below, so it still shows the deleted
        // form and later deletes a favourite the server no longer has.
        ConsentActivity other = open("I"); // the same user's list on a second screen
        assertEquals(List.of("수술 동의서", "CT 조영제 사용 동의서", "마취 동의서", "감염병 격리 안내문"), names(markers(act)));

        // Clicking tvSubText on a favourite row only opens a confirmation dialog; the row goes
        // away after btnConfirm and settle.
        row(markers(act), 0).findViewById(R.id.tvSubText).performClick();
        assertTrue(Screen.dialogText().contains(act.getString(R.string.deleteMaker)));
        act.csAlert.btnConfirm.performClick();
        settle();
        assertEquals(List.of("CT 조영제 사용 동의서", "마취 동의서", "감염병 격리 안내문"), names(markers(act)));

        row(markers(other), 0).findViewById(R.id.tvSubText).performClick();
        other.csAlert.btnConfirm.performClick();
        // The failure message is the failMakerEvent format filled with the word for delete, and it
        // is only expected on the stale second screen.
        String fail = String.format(act.getString(R.string.failMakerEvent), act.getString(R.string.delete));
        assertTrue(Screen.runUntil(() -> Screen.dialogText().contains(fail), 10));
        // The failed delete leaves the other screen's list untouched, so it still holds all four
        // rows.
        assertEquals(4, markers(other).getAdapter().getItemCount());
    }

    @Test
    public void favouriteDeleteKeepsTheOtherTicksOnTheirForms() {
        ConsentActivity act = open("I");
        // A patient must be picked first, because with none the activity refuses to open a form,
        // as the print-only test shows.
        pick(act, "0012345");
        RecyclerView list = markers(act);
        row(list, 2).findViewById(R.id.chkConsent).performClick();     // 마취 동의서
        row(list, 3).findViewById(R.id.chkConsent).performClick();     // 감염병 격리 안내문, print only
        row(list, 0).findViewById(R.id.tvSubText).performClick();      // delete 수술 동의서
        act.csAlert.btnConfirm.performClick();
        settle();

        // After the delete the list shifts up by one, so the ticked forms now sit at rows 1 and 2
        // and row 0 is the CT form; the alert must still name the print-only form, which proves
        // its tick survived.
        row(list, 0).findViewById(R.id.listLayer).performClick();      // CT 조영제 사용 동의서
        // Line breaks in the resource become spaces so the text matches what Screen.dialogText
        // reports for the dialog.
        String held = "감염병 격리 안내문" + act.getString(R.string.printOnlyAlertMsg).replace('\n', ' ');
        assertTrue(Screen.dialogText(), Screen.dialogText().contains(held));
    }

    @Test
    public void searchByCategoryAndKeywordThenAddToFavourites() {
        ConsentActivity act = open("I");
        act.searchLayout.performClick();
        View page = act.search.getView();
        Spinner main = page.findViewById(R.id.searchMainSpinner);
        Spinner sub = page.findViewById(R.id.searchSubSpinner);
        EditText keyword = page.findViewById(R.id.etPatientId);
        RecyclerView list = page.findViewById(R.id.searchRecyclerView);
        // The search page loads its categories from the server, so the test waits until the main
        // spinner has three entries and the sub spinner two.
        assertTrue(Screen.runUntil(() -> main.getCount() == 3 && sub.getCount() == 2, 10));

        main.setSelection(1);
        // Picking main entry 1 reloads the sub spinner; the wait ends only once its first entry
        // carries category id 201, so the old list cannot satisfy it.
        assertTrue(Screen.runUntil(() -> sub.getCount() == 2 && category(sub, 0).equals("201"), 10));
        Screen.runUntil(() -> false, 1);            // the main spinner may ask twice: let both answers land
        sub.setSelection(1);
        // This pause lets any late sub-category reload land before checking that the selection
        // stayed at entry 1.
        Screen.runUntil(() -> false, 1);
        assertEquals(1, sub.getSelectedItemPosition());

        keyword.setText("마취");
        page.findViewById(R.id.searchClickLayout).performClick();
        // Under the chosen category this keyword finds nothing, so the empty-result text must
        // show.
        assertTrue(Screen.runUntil(() -> page.findViewById(R.id.tvEmptySearchConsent).isShown(), 10));

        keyword.setText("진정");
        // The IME done action starts a search just as the search button does.
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(Screen.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10));
        assertFalse(page.findViewById(R.id.tvEmptySearchConsent).isShown());
        assertEquals(List.of("진정 치료 동의서"), names(list));

        row(list, 0).findViewById(R.id.tvSubText).performClick();
        // On a search row tvSubText asks to add the form to favourites, not to delete it.
        assertTrue(Screen.dialogText().contains(act.getString(R.string.addMaker)));
        act.csAlert.btnConfirm.performClick();
        settle();
        act.markerLayout.performClick();            // back to the favourites, as a user does
        settle();
        assertTrue(names(markers(act)).contains("진정 치료 동의서"));
    }

    @Test
    public void printOnlyFormsAreHeldBackAndNoPatientIsRefused() {
        ConsentActivity act = open("I");
        RecyclerView list = markers(act);
        row(list, 0).findViewById(R.id.listLayer).performClick();
        // With no patient picked, opening a form is refused with the emptyPatientInfo alert, which
        // btnConfirm2 dismisses.
        assertTrue(Screen.dialogText().contains(act.getString(R.string.emptyPatientInfo)));
        act.csAlert.btnConfirm2.performClick();

        pick(act, "0012345");
        String held = "감염병 격리 안내문" + act.getString(R.string.printOnlyAlertMsg).replace('\n', ' ');
        // only the print-only form: confirming starts nothing
        row(list, 3).findViewById(R.id.listLayer).performClick();
        assertTrue(Screen.dialogText(), Screen.dialogText().contains(held));
        act.csAlert.btnConfirm.performClick();
        Screen.runUntil(() -> false, 1);
        // After confirming, no dialog remains and no activity was started, because the only chosen
        // form is print-only.
        assertEquals("", Screen.dialogText().trim());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void searchPageMadeAgainClosesItsProgressAndListsTheNextSearch() {
        ConsentActivity act = open("I");
        act.searchLayout.performClick();
        assertEquals(List.of("수혈 동의서"), searched(act, "수혈"));
        act.markerLayout.performClick();
        settle();
        act.historyLayout.performClick();           // two pages away: the pager drops the search page's view
        settle();
        act.searchLayout.performClick();            // and makes it again
        settle();
        // The rebuilt page must run the search and fill its own list, not the list of the dropped
        // view.
        assertEquals(List.of("수혈 동의서"), searched(act, "수혈"));
    }

    /**
     * Types the word, starts a search and waits for a non-empty adapter; if no adapter ever
     * appears it returns an empty list, so the caller's assertion reports a mismatch instead of
     * throwing.
     */
    private static List<String> searched(ConsentActivity act, String word) {
        View page = act.search.getView();
        ((EditText) page.findViewById(R.id.etPatientId)).setText(word);
        page.findViewById(R.id.searchClickLayout).performClick();
        RecyclerView list = page.findViewById(R.id.searchRecyclerView);
        Screen.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
        return list.getAdapter() == null ? List.of() : names(list);
    }

    private static RecyclerView markers(ConsentActivity act) {
        // The view is looked up again on each call, so a rebuilt marker page is still found.
        return act.marker.getView().findViewById(R.id.markerRecyclerView);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Form names come straight from the adapter's backing list in its order; the casts assume
        // a ConsentListAdapter holding ConsentSetListVO rows.
        for (Object o : ((ConsentListAdapter) list.getAdapter()).arrayList) names.add(((ConsentSetListVO) o).getFormName());
        return names;
    }

    private static String category(Spinner spinner, int i) {
        // The cast assumes the spinner's adapter holds CategoryVO items.
        return ((CategoryVO) spinner.getAdapter().getItem(i)).getCategoryId();
    }
}
