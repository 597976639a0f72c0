package org.eldevia.ihss;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules a timesheet plan rests on: pay periods, work weeks, the caps and how minutes are spread. */
public class TimesheetPlanRulesTest extends AppTestSupport {

    /**
     * Locale.US keeps the MM/dd/yyyy text the same on any default locale, so the expected date
     * strings hold.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    Worker worker;

    @Before
    public void saveWorker() throws Exception {
        DB.shared(RuntimeEnvironment.getApplication());
        worker = new Worker();
        worker.isloggedin = true;
        worker.save();
    }

    static EasyDate date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the time of day, so week() can match a work week's start by exact
        // milliseconds. Calendar months count from 0, hence m - 1.
        c.clear();
        c.set(y, m - 1, d);
        return new EasyDate(c.getTime());
    }

    static Client client(Worker worker, String name, int monthlymins) throws Exception {
        Client c = new Client();
        c.name = name;
        c.monthlyallowedmins = monthlymins;
        c.worker = worker;
        c.save();
        return c;
    }

    /** A plan made as the pay-period screen makes it; minutes already worked this month may be given per client. */
    TimesheetPlan plan(Date start, Date end, int weeklymax, List<Client> clients, int... workedmins) throws Exception {
        TimesheetPlan p = new TimesheetPlan();
        p.worker = worker;
        p.workermaxminsperworkweek = weeklymax;
        p.startdate = start;
        // Stretched to the end of the pay period that holds the end date, e.g. Mar 1 2024 gives
        // Mar 15 2024.
        p.enddate = new EasyDate(end).endOfPayPeriod();
        p.save();
        p.setClientsAndRefresh(clients);
        p.createPayPeriods();
        // The worked minutes pair with clients by index. Fewer values than clients is allowed;
        // more would fail at clients.get.
        for (int i = 0; i < workedmins.length; i++) {
            ClientMinutes m = new ClientMinutes();
            m.client = clients.get(i);
            m.timesheetplan = p;
            m.mins = workedmins[i];
            m.save();
        }
        // Refreshed so generate() sees the minutes just saved, and again after it so the returned
        // plan holds the generated days.
        p.refreshFromDB();
        p.generate();
        p.refreshFromDB();
        return p;
    }

    /** The client's minutes on the seven days of the plan's work week that starts on the given Sunday. */
    static int[] week(TimesheetPlan p, Client c, int payperiod, Date sunday) {
        // Indexing assumes the pay periods iterate in date order.
        PayPeriod pp = new ArrayList<>(p.getPayperiods()).get(payperiod);
        for (WorkWeek w : pp.getWorkweeks()) {
            // The Sunday must come from date() so the millisecond values match; days[0] is that
            // Sunday.
            if (w.getStartdate().getTime() == sunday.getTime()) {
                Day[] days = w.getClientWeeksMap().get(c).getDays();
                int[] mins = new int[7];
                for (int i = 0; i < 7; i++) {
                    mins[i] = days[i].mins;
                }
                return mins;
            }
        }
        throw new AssertionError("no week from " + DAY.format(sunday));
    }

    static int sum(int[] mins) {
        return Arrays.stream(mins).sum();
    }

    @Test
    public void payPeriodsRunFromThe1stAndThe16thInSundayToSaturdayWeeks() throws Exception {
        EasyDate feb20 = date(2024, 2, 20);
        assertEquals(20, feb20.getDay());
        assertEquals(2024, feb20.getYear());
        // 2024 is a leap year, so the second February period ends on the 29th.
        assertEquals("02/29/2024", DAY.format(feb20.endOfPayPeriod()));
        assertEquals("02/15/2024", DAY.format(date(2024, 2, 15).endOfPayPeriod()));
        assertEquals("01/01/2025", DAY.format(date(2024, 12, 31).startOfNextPayPeriod()));
        // Stepping back from early January crosses into the previous year's second December
        // period.
        assertEquals("12/16/2023", DAY.format(date(2024, 1, 5).startOfPreviousPayPeriod()));
        assertEquals("02/16/2024", DAY.format(feb20.startOfMostRecentReasonablePayPeriod()));

        Client c = client(worker, "Alma", 6000);
        TimesheetPlan p = plan(date(2024, 1, 16), date(2024, 3, 1), 3960, Arrays.asList(c));
        SimpleDateFormat md = new SimpleDateFormat("MM/dd", Locale.US);
        List<String> periods = new ArrayList<>();
        for (PayPeriod pp : p.getPayperiods()) {
            StringBuilder weeks = new StringBuilder(md.format(pp.startdate) + "-" + md.format(pp.enddate) + ":");
            for (WorkWeek w : pp.getWorkweeks()) {
                weeks.append(" ").append(md.format(w.startdate)).append("-").append(md.format(w.enddate));
            }
            periods.add(weeks.toString());
        }
        // each pay period is made of the Sunday-Saturday weeks that hold its days
        assertEquals(Arrays.asList(
                "01/16-01/31: 01/14-01/20 01/21-01/27 01/28-02/03",
                "02/01-02/15: 01/28-02/03 02/04-02/10 02/11-02/17",
                "02/16-02/29: 02/11-02/17 02/18-02/24 02/25-03/02",
                "03/01-03/15: 02/25-03/02 03/03-03/09 03/10-03/16"), periods);
    }

    @Test
    public void minutesAreSpreadInHourStepsOverThePayPeriodsDaysOfEachWeek() throws Exception {
        Client alma = client(worker, "Alma", 100 * 60);
        Client beto = client(worker, "Beto", 40 * 60);
        TimesheetPlan p = plan(date(2025, 3, 16), date(2025, 3, 16), 40 * 60, Arrays.asList(alma, beto));
        // a whole week in the pay period: the client's weekly share, an hour a day in turn
        assertArrayEquals(new int[]{240, 240, 240, 240, 180, 180, 180}, week(p, alma, 0, date(2025, 3, 16)));
        // Beto's 600 is 10 hours: 1 each, plus one more on the first 3 days.
        assertArrayEquals(new int[]{120, 120, 120, 60, 60, 60, 60}, week(p, beto, 0, date(2025, 3, 23)));
        // the week the pay period ends in: only its days in the pay period (Sun 30, Mon 31) get minutes
        assertArrayEquals(new int[]{780, 720, 0, 0, 0, 0, 0}, week(p, alma, 0, date(2025, 3, 30)));
    }

    @Test
    public void theWorkersWeeklyMaximumAndEachClientsWeeklyAndMonthlyHoursCapThePlan() throws Exception {
        Client alma = client(worker, "Alma", 100 * 60);
        Client beto = client(worker, "Beto", 40 * 60);
        TimesheetPlan p = plan(date(2025, 3, 1), date(2025, 3, 16), 1000, Arrays.asList(alma, beto));
        int betomonth = 0;
        for (int pp = 0; pp < 2; pp++) {
            for (WorkWeek w : new ArrayList<>(p.getPayperiods()).get(pp).getWorkweeks()) {
                int a = sum(week(p, alma, pp, w.getStartdate()));
                int b = sum(week(p, beto, pp, w.getStartdate()));
                assertTrue("worker's weekly maximum", a + b <= 1000);
                assertTrue("client's weekly share", a <= 1500 && b <= 600);
                betomonth += b;
            }
        }
        // the worker's 1000 minutes fill the week; Beto's weekly share is 600 but the worker's cap stops him first
        assertEquals(520, sum(week(p, alma, 0, date(2025, 3, 2))));
        assertEquals(480, sum(week(p, beto, 0, date(2025, 3, 2))));
        // Beto's 40 monthly hours are used up before the month's last days
        assertEquals(2400, betomonth);
        // All zeros, because Beto's 2400 monthly minutes are spent in earlier weeks.
        assertArrayEquals(new int[7], week(p, beto, 1, date(2025, 3, 30)));
    }

    @Test
    public void aWorkWeekSplitByPayPeriodsAndMonthsIsCappedAsOneWeek() throws Exception {
        Client alma = client(worker, "Alma", 100 * 60);
        Client beto = client(worker, "Beto", 40 * 60);
        // Alma already worked 75 of her 100 hours on the 1st-15th of March
        TimesheetPlan p = plan(date(2025, 3, 16), date(2025, 4, 1), 3960, Arrays.asList(alma, beto), 75 * 60, 0);
        // Only 1500 of Alma's March minutes remain, and they all fit in the first week.
        assertEquals(1500, sum(week(p, alma, 0, date(2025, 3, 16))));
        assertEquals(0, sum(week(p, alma, 0, date(2025, 3, 23))));
        // the week of Sun Mar 30 - Sat Apr 5 lies in both pay periods: Beto's share went to Mar 30-31,
        // Alma's (none left in March) goes to April 1-5
        assertArrayEquals(new int[]{300, 300, 0, 0, 0, 0, 0}, week(p, beto, 0, date(2025, 3, 30)));
        // Beto's week share was already used on Mar 30-31, so the April days of the same week get
        // none.
        assertArrayEquals(new int[7], week(p, beto, 1, date(2025, 3, 30)));
        assertArrayEquals(new int[7], week(p, alma, 0, date(2025, 3, 30)));
        // April starts a new month for Alma: 1500 minutes over Apr 1-5 is 300 a day.
        assertArrayEquals(new int[]{0, 0, 300, 300, 300, 300, 300}, week(p, alma, 1, date(2025, 3, 30)));
    }
}
