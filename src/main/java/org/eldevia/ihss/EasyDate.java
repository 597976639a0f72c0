package org.eldevia.ihss;

import java.util.Calendar;
import java.util.Date;

/**
 * A Date with calendar-day helpers for semi-monthly pay periods,
 * which run from the 1st to the 15th and from the 16th to the end of the month.
 * Every helper returns a new EasyDate; this one is left unchanged.
 *
 * getDay() returns the day of the month (1-31) and getYear() the 4-digit year.
 */
public class EasyDate extends Date {

    public EasyDate() {
        super();
    }

    public EasyDate(Date date) {
        super(date.getTime());
    }

    private Calendar calendar() {
        // The calendar uses the device's default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(this);
        return cal;
    }

    private Calendar startOfDayCalendar() {
        Calendar cal = calendar();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * @return a plain java.util.Date with the same time
     */
    public Date date() {
        return new Date(getTime());
    }

    /**
     * @return the day of the month, 1-31
     */
    @Override
    public int getDay() {
        // Unlike Date.getDay, which gives the weekday, this gives the day of the month.
        return calendar().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return the 4-digit year
     */
    @Override
    public int getYear() {
        // Unlike Date.getYear, which counts from 1900, this gives the full year, e.g. 2024 rather
        // than 124.
        return calendar().get(Calendar.YEAR);
    }

    /**
     * @return true for Monday through Friday
     */
    public boolean isBusinessDay() {
        int weekday = calendar().get(Calendar.DAY_OF_WEEK);
        return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
    }

    public EasyDate tomorrow() {
        Calendar cal = calendar();
        // Adding calendar days rolls over months and years, so Jan 31 becomes Feb 1, and stays
        // right across daylight-saving changes.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return new EasyDate(cal.getTime());
    }

    public EasyDate yesterday() {
        Calendar cal = calendar();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return new EasyDate(cal.getTime());
    }

    /**
     * @return the same day at 00:00:00.000
     */
    public EasyDate startOfDay() {
        return new EasyDate(startOfDayCalendar().getTime());
    }

    /**
     * @return the last day of this month, at the start of the day
     */
    public EasyDate endOfMonth() {
        Calendar cal = startOfDayCalendar();
        // Example: in February of a leap year the maximum is 29, so the result is the 29th.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new EasyDate(cal.getTime());
    }

    /**
     * @return the last day of the pay period holding this date (the 15th or the last day of the month),
     * at the start of the day
     */
    public EasyDate endOfPayPeriod() {
        // The 15th still belongs to the first period.
        if (getDay() <= 15) {
            Calendar cal = startOfDayCalendar();
            cal.set(Calendar.DAY_OF_MONTH, 15);
            return new EasyDate(cal.getTime());
        }
        return endOfMonth();
    }

    /**
     * @return the first day of the pay period holding this date (the 1st or the 16th), at the start of the day
     */
    public EasyDate startOfMostRecentReasonablePayPeriod() {
        Calendar cal = startOfDayCalendar();
        cal.set(Calendar.DAY_OF_MONTH, getDay() <= 15 ? 1 : 16);
        return new EasyDate(cal.getTime());
    }

    /**
     * @return the first day of the pay period after the one holding this date
     */
    public EasyDate startOfNextPayPeriod() {
        // Example: Mar 10 gives Mar 15, then Mar 16. Mar 20 gives Mar 31, then Apr 1. The result
        // stays at midnight.
        return endOfPayPeriod().tomorrow();
    }

    /**
     * @return the first day of the pay period before the one holding this date
     */
    public EasyDate startOfPreviousPayPeriod() {
        // Example: Mar 3 gives Mar 1, then the last day of February, then Feb 16. Mar 20 gives Mar
        // 16, then Mar 15, then Mar 1.
        return startOfMostRecentReasonablePayPeriod().yesterday().startOfMostRecentReasonablePayPeriod();
    }
}
