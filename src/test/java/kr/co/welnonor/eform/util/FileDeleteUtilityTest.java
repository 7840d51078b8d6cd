/*
 * Checks that FileDeleteUtility deletes files in one folder by their last-modified time and
 * returns how many it deleted. If given a list of extensions, it also filters by what the names
 * contain. Each test makes files in a TemporaryFolder and sets their times relative to now, so the
 * results hold on whatever day the test runs. A count of days or months sets a cutoff at the end
 * of the day or month that far back: files older than the cutoff go, later ones stay.
 */
package kr.co.welnonor.eform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDeleteUtilityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void daysDeleteUpToTheEndOfThatDay() throws Exception {
        File twoDaysAgo = file("a.tmp", day(-2, 9, 0, 0));
        File yesterdayLate = file("b.tmp", day(-1, 23, 59, 58));
        File todayEarly = file("c.tmp", day(0, 0, 0, 1));
        FileDeleteUtility utility = new FileDeleteUtility(folder.getRoot().getPath());

        // One day back means up to the end of yesterday: the files from 09:00 two days ago and
        // 23:59:58 yesterday go, while the one from 00:00:01 today stays.
        assertEquals(2, utility.deleteFilesForDaysFromToday(1));
        assertFalse(twoDaysAgo.exists());
        assertFalse(yesterdayLate.exists());
        assertTrue(todayEarly.exists());
        // Zero days reaches the end of today, taking the remaining file.
        assertEquals(1, utility.deleteFilesForDaysFromToday(0));
        // A folder that does not exist deletes nothing and returns 0 instead of failing.
        assertEquals(0, new FileDeleteUtility(folder.getRoot().getPath() + "/none").deleteFilesForDaysFromToday(0));
    }

    @Test
    public void monthsDeleteUpToTheEndOfThatMonth() throws Exception {
        // Sets 23:59:58 on the last day of last month by moving to the 1st and then back one day.
        Calendar lastMonthEnd = Calendar.getInstance();
        lastMonthEnd.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthEnd.add(Calendar.DAY_OF_MONTH, -1);
        lastMonthEnd.set(Calendar.HOUR_OF_DAY, 23);
        lastMonthEnd.set(Calendar.MINUTE, 59);
        lastMonthEnd.set(Calendar.SECOND, 58);
        File lastMonth = file("a.tmp", lastMonthEnd.getTimeInMillis());
        // Three seconds later is 00:00:01 on the 1st of this month, just past the cutoff.
        File thisMonth = file("b.tmp", lastMonthEnd.getTimeInMillis() + 3000);

        // Two months reaches only the end of the month before last, so neither file is old enough.
        assertEquals(0, new FileDeleteUtility(folder.getRoot().getPath()).deleteFilesForMonthFromThisMonth(2));
        // One month reaches the end of last month, taking only the first file.
        assertEquals(1, new FileDeleteUtility(folder.getRoot().getPath()).deleteFilesForMonthFromThisMonth(1));
        assertFalse(lastMonth.exists());
        assertTrue(thisMonth.exists());
    }

    @Test
    public void onlyNamesHoldingAnExtensionAreDeleted() throws Exception {
        long old = day(-10, 12, 0, 0);
        File jpg = file("page1.jpg", old);
        File jpgBak = file("page1.jpg.bak", old);   // a substring match, not the ending
        File upper = file("PAGE2.JPG", old);
        File xml = file("data.xml", old);
        File fos = file("form.fos", old);
        FileDeleteUtility utility = new FileDeleteUtility(folder.getRoot().getPath(),
                new ArrayList<>(Arrays.asList(".jpg", ".fos")));

        // The extension is matched anywhere in the name, and case matters. page1.jpg,
        // page1.jpg.bak and form.fos go; PAGE2.JPG and data.xml stay.
        assertEquals(3, utility.deleteFilesForDaysFromToday(1));
        assertFalse(jpg.exists());
        assertFalse(jpgBak.exists());
        assertFalse(fos.exists());
        assertTrue(upper.exists());
        assertTrue(xml.exists());
    }

    private File file(String name, long lastModified) throws Exception {
        File file = folder.newFile(name);
        // Fails at once if the time could not be set, since every count depends on it.
        assertTrue(file.setLastModified(lastModified));
        return file;
    }

    /**
     * Returns a time the given number of days from today at the given hour, minute and second,
     * with milliseconds zeroed so each value is exact.
     */
    private static long day(int offset, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
