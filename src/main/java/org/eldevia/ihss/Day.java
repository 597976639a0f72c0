/*
 * ORMLite row for one calendar day within a client week, storing the minutes worked. It builds a
 * short display label whose form depends on whether the day falls inside the week's pay period. It
 * also splits a minute count into clock digits.
 */
package org.eldevia.ihss;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DatabaseTable
class Day
        extends BaseEntity {
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    ClientWeek clientweek;
    @DatabaseField
    Date date;
    @DatabaseField
    int mins = 0;
    public Day() {
    }

    public boolean isinpayperiod() {
        // Walks clientweek, workweek and payperiod, so each must be set before this is called.
        return this.clientweek.workweek.payperiod.dayisinpayperiod(this);
    }

    public static final SimpleDateFormat daynameformatter = new SimpleDateFormat("EEEE", Locale.getDefault()); // Sunday
    public static final SimpleDateFormat daynumformatter = new SimpleDateFormat("dd", Locale.getDefault()); // 01
    public static String dayfirstletter(Date date) {
        // Takes the first letter of the localized day name, so Saturday and Sunday both give "S".
        return daynameformatter.format(date).substring(0, 1);
    }

    public String abbreviation() {
        String day_letter = Day.dayfirstletter(this.date);
        // Days outside the pay period show only the letter, without the day number.
        if (this.isinpayperiod()) {
            return day_letter + " " + Day.daynumformatter.format(this.date); // S 01
        } else {
            return day_letter;
        }
    }

    public int[] hoursMinsParts() {
        return Day.hoursMinsParts(this.mins);
    }

    /**
     * Example with 755: remaining is 35 and h is 12, so m0=5 and m1=3; h2=2, which leaves
     * remaining 10 and tens 10, giving h0=0 and h1=1. The result is {0,1,2,3,5}, read as 012:35.
     * For 1000 or more hours, h0 holds every hundred and is no longer a single digit.
     */
    public static int[] hoursMinsParts(int _mins) {
        int this_mins = _mins;
        int m0 = 0;
        int m1 = 0;
        int h0 = 0;
        int h1 = 0;
        int h2 = 0;
        int remaining = this_mins % 60;
        int h = (this_mins - remaining) / 60;
        m0 = remaining % 10;
        m1 = (remaining - m0) / 10;
        h2 = h % 10;
        remaining = h - h2;
        int tens = remaining % 100;
        h0 = (remaining - tens) / 100;
        h1 = tens / 10;

        int[] retval = {h0, h1, h2, m1, m0}; // With input of 6:30, ({0, 0, 6, 3, 0})
        return retval;
    }

    public EasyDate getDate() {
        // Builds a new EasyDate on each call, wrapping the stored Date.
        return new EasyDate(this.date);
    }

    public void setDate(EasyDate _date) {
        // Copies through the millisecond time, so the stored Date is its own object.
        this.date = new java.util.Date(_date.getTime());
    }

    public void setDate(java.util.Date _date) {
        this.date = _date;
    }

    public int getMins() {
        return mins;
    }

    public void setMins(int _mins) {
        this.mins = _mins;
    }

    public ClientWeek getClientweek() {
        return clientweek;
    }

    public void setClientweek(ClientWeek _clientweek) {
        this.clientweek = _clientweek;
    }
}
