package com.zalrevo.utils.tools;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class UtilsDate {
	
	/**
	 * Number of days between the two dates
	 * @param date1
	 * @param date2
	 * @return Days of date1 minus days of date2
	 */
	public static int subtractDays(Date date1, Date date2) {

        // Only calendar fields count, in the default time zone; the time of day is ignored.
        GregorianCalendar gc1 = new GregorianCalendar(); 
        gc1.setTime(date1);            

        GregorianCalendar gc2 = new GregorianCalendar();
        gc2.setTime(date2);
        
        int day1 = 0;
        int day2 = 0;

        // get the largest year
        int maxYear = Math.max(gc1.get(Calendar.YEAR), gc2.get(Calendar.YEAR)) ;

        GregorianCalendar gctmp;

        // Loop on a clone so gc1 keeps its own DAY_OF_YEAR for the final step.
        gctmp = (GregorianCalendar)gc1.clone();
        for(int year = gctmp.get(Calendar.YEAR) ; year < maxYear ; year++) {
                // add the max of days for that year
                day1 += gctmp.getActualMaximum(Calendar.DAY_OF_YEAR) ;
                // getActualMaximum gives 365, or 366 in a leap year.
                gctmp.add(Calendar.YEAR, 1); // add one year to the gregorian date copy
        }

        gctmp = (GregorianCalendar)gc2.clone();
        for(int year = gctmp.get(Calendar.YEAR); year < maxYear ; year++) {
                // add the max of days for that year
                day2 += gctmp.getActualMaximum(Calendar.DAY_OF_YEAR) ;
                gctmp.add(Calendar.YEAR, 1); // add one year to the gregorian date copy
        }

        // now add the day of year
        day1 += gc1.get(Calendar.DAY_OF_YEAR) - 1 /* DAY_OF_YEAR starts at 1 */  ;
        day2 += gc2.get(Calendar.DAY_OF_YEAR) - 1 /* DAY_OF_YEAR starts at 1 */  ;

        // Same-year example: Mar 10 minus Mar 1 of a non-leap year gives (69-1)-(60-1) = 9.
        return day1 - day2 ;
	}
	
	/**
	 * Date today
	 * @return Date today
	 */
	public static String DateString() {
	    Calendar c = Calendar.getInstance();
	    // FULL style in the device locale, so the text changes with the locale; don't parse it
	    // back.
	    DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault());
		return df.format(c.getTime());
	}

}
