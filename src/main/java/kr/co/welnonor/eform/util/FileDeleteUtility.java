/*
 * Deletes entries directly inside one directory whose last-modified time is at or before a cutoff,
 * optionally only those whose names contain one of the given extension strings. Each public method
 * picks a cutoff at 23:59:59 local time on some day: N days ago, the last day of the month N
 * months ago, the last day of the year N years ago, or a given date. It does this by formatting
 * the day as text and parsing it back, then passes the epoch milliseconds to deleteFiles. Each
 * returns how many entries were actually deleted, or 0 if the cutoff text fails to parse.
 */
package kr.co.welnonor.eform.util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FileDeleteUtility {
    private String directoryPathString;
    /**
     * An empty list lets every entry qualify; the list given to the second constructor is stored
     * as passed, so later changes by the caller take effect.
     */
    private ArrayList<String> targetExtention;

    public FileDeleteUtility(String directoryPathString)
    {
        this.targetExtention = new ArrayList<String>();
        this.directoryPathString = directoryPathString;
    }

    public FileDeleteUtility(String directoryPathString, ArrayList<String> targetExtention)
    {
        this.directoryPathString = directoryPathString;
        this.targetExtention = targetExtention;
    }
    
    /**
     * Run on day 10 with days 3, the cutoff is the end of day 7, so anything modified up to then
     * is deleted; 0 means the end of today, and a negative value moves the cutoff into the future.
     */
    public int deleteFilesForDaysFromToday(int days)
    {
    	 
    	Calendar calendar = Calendar.getInstance();
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
    	
    	calendar.setTime(new Date());
    	calendar.add(Calendar.DAY_OF_MONTH, (days * -1));
    	
    	String year = String.format("%d", calendar.get(Calendar.YEAR));   
        String month = String.format("%d", calendar.get(Calendar.MONTH) + 1);   
        String day = String.format("%d", calendar.get(Calendar.DAY_OF_MONTH));   
        String dateString = String.format("%s-%s-%s 23:59:59", year, month, day);
        
        try {
			// Parsing the text back sets the time of day to 23:59:59 with zero milliseconds,
			// whatever the current time was.
			calendar.setTime(dateFormat.parse(dateString));
		} catch (ParseException e) {
			return 0;
		}
        
        return deleteFiles(calendar.getTime().getTime());
    }
    
    /**
     * After the months are subtracted, the day is moved to that month's last day, so months 1 run
     * in March cuts at the end of February, on the 28th or 29th depending on the year.
     */
    public int deleteFilesForMonthFromThisMonth(int months)
    {

    	Calendar calendar = Calendar.getInstance();
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
    	
    	calendar.setTime(new Date());
    	calendar.add(Calendar.MONTH, (months * -1));
    	calendar.set(
    			Calendar.DAY_OF_MONTH,
    			calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    	
    	String dateString = getLastDateTimeStringOfThisDate(calendar);
        
        try {
			calendar.setTime(dateFormat.parse(dateString));
		} catch (ParseException e) {
			return 0;
		}
        
        return deleteFiles(calendar.getTime().getTime());
    }
    
    public int deleteFilesForYearFromThisYear(int years)
    {

    	Calendar calendar = Calendar.getInstance();
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
    	
    	calendar.setTime(new Date());
    	// The month is set before the day because the day's maximum depends on the month; years 1
    	// gives the end of the last day of the previous year.
    	calendar.add(Calendar.YEAR, (years * -1));
    	calendar.set(
    			Calendar.MONTH,
    			calendar.getActualMaximum(Calendar.MONTH));
    	
    	calendar.set(
    			Calendar.DAY_OF_MONTH,
    			calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    	
    	String dateString = getLastDateTimeStringOfThisDate(calendar);
        
        try {
			calendar.setTime(dateFormat.parse(dateString));
		} catch (ParseException e) {
			return 0;
		}
        
        return deleteFiles(calendar.getTime().getTime());
    }
    
    public int deleteFilesFromDate(Date date)
    {

    	Calendar calendar = Calendar.getInstance();
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
    	
    	calendar.setTime(date);
    	
    	String dateString = getLastDateTimeStringOfThisDate(calendar);
        
        try {
			calendar.setTime(dateFormat.parse(dateString));
		} catch (ParseException e) {
			return 0;
		}
        
        return deleteFiles(calendar.getTime().getTime());
    }
        
    /**
     * Entries modified after the cutoff are kept; those at or before it are deleted if their names
     * pass the filter. File.delete also removes empty subdirectories, and a failed delete is
     * simply not counted and does not stop the loop.
     */
    private int deleteFiles(long date)
    {
        int deletedFileCount = 0;
        final File file = new File(this.directoryPathString);  
        final File[] files = file.listFiles();
        // listFiles() returns null when the path is missing or not a directory
        if (files == null)
        {
            return deletedFileCount;
        }
        for (File aFile : files) {
            if (aFile.lastModified() > date)
            {
                continue;
            }
            if (isTargetExtention(aFile.getName()) && aFile.delete()) {
                deletedFileCount++;
            }
        }
        return deletedFileCount;
    }

    /**
     * Matching is a case-sensitive substring test anywhere in the name, so ".log" also matches
     * "report.log.bak".
     */
    private boolean isTargetExtention(String fileName)
    {
        if (this.targetExtention.size() == 0)
        {
            return true;
        }

        for (String extention : this.targetExtention)
        {
            if (fileName.contains(extention))
            {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Month and day are not zero-padded, so the seventh of March gives "-3-7 23:59:59" after the
     * year; SimpleDateFormat's numeric parsing still reads these.
     */
    private String getLastDateTimeStringOfThisDate(Calendar calendar)
    {
    	String year = String.format("%d", calendar.get(Calendar.YEAR));   
        String month = String.format("%d", calendar.get(Calendar.MONTH) + 1);   
        String day = String.format("%d", calendar.get(Calendar.DAY_OF_MONTH));   
        
        return String.format("%s-%s-%s 23:59:59", year, month, day);
    }
}
