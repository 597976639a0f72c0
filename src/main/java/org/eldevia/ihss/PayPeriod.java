package org.eldevia.ihss;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A semi-monthly pay period of a TimesheetPlan (the 1st-15th or the 16th-end of month),
 * made of the Sunday-Saturday work weeks it spans.
 */
@DatabaseTable
class PayPeriod extends BaseEntity {

    @DatabaseField
    Date startdate;
    @DatabaseField
    Date enddate;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    TimesheetPlan timesheetplan;

    @ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = "startdate")
    ForeignCollection<WorkWeek> workweeks; // has-many

    // not persisted: set on each TimesheetPlan.generate()
    PayPeriod previouspayperiod; // the pay period just before this one, or null if not contiguous
    boolean shouldConsiderTimesheetPlanUserProvidedClientPreviousMonthlyMinutes = false;

    public PayPeriod() {
        // ORMLite empty constructor
    }

    // business logic
    public void createWorkWeeks() throws SQLException {
        if (this.getId() <= 0) {
            this.save();
        }
        // work weeks run Sunday through Saturday: start on the Sunday on or before the first day
        Calendar cal = Calendar.getInstance();
        cal.setTime(getStartdate().startOfDay());
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        EasyDate weekstartdate = new EasyDate(cal.getTime());
        while (!weekstartdate.after(this.enddate)) {
            cal.setTime(weekstartdate);
            cal.add(Calendar.DAY_OF_MONTH, 6);
            WorkWeek workweek = new WorkWeek();
            workweek.setPayperiod(this);
            workweek.setStartdate(weekstartdate);
            workweek.setEnddate(cal.getTime());
            workweek.save();
            workweek.createClientWeeks();
            cal.add(Calendar.DAY_OF_MONTH, 1);
            weekstartdate = new EasyDate(cal.getTime());
        }
        this.refreshFromDB();
    }

    // business logic
    public void generate() throws SQLException {
        for (WorkWeek workweek : getWorkweeks()) {
            workweek.generate();
        }
    }

    public boolean dayisinpayperiod(Day day) {
        long daytime = day.getDate().startOfDay().getTime();
        return daytime >= getStartdate().startOfDay().getTime() && daytime <= getEnddate().startOfDay().getTime();
    }

    /**
     * @return the minutes allocated to the client on this pay period's days
     */
    private int getPayPeriodAllocatedMinsForClient(Client client) {
        int mins = 0;
        for (WorkWeek workweek : getWorkweeks()) {
            ClientWeek clientweek = workweek.getClientWeeksMap().get(client);
            if (clientweek != null) {
                for (Day day : clientweek.getDays()) {
                    if (dayisinpayperiod(day)) {
                        mins += day.getMins();
                    }
                }
            }
        }
        return mins;
    }

    /**
     * @return the minutes the client already has this calendar month: this pay period's days,
     * plus the earlier part of the month (see getThisMonthPreviousPayPeriodAllocatedMinsForClient)
     */
    public int getThisMonthAllocatedMinsForClient(Client client) {
        return getPayPeriodAllocatedMinsForClient(client) + getThisMonthPreviousPayPeriodAllocatedMinsForClient(client);
    }

    /**
     * @return the client's minutes in the earlier pay period of this calendar month: the previous pay period's
     * allocation when it is in the same month, and the user-entered minutes for the 1st-15th when this plan
     * starts mid-month
     */
    public int getThisMonthPreviousPayPeriodAllocatedMinsForClient(Client client) {
        int mins = 0;
        if (shouldConsiderTimesheetPlanUserProvidedClientPreviousMonthlyMinutes) {
            Integer usermins = timesheetplan.getUserProvidedClientPreviousMonthlyMinutesMap().get(client);
            if (usermins != null) {
                mins += usermins;
            }
        }
        if (previouspayperiod != null
                && previouspayperiod.getStartdate().endOfMonth().getTime() == getStartdate().endOfMonth().getTime()) {
            mins += previouspayperiod.getPayPeriodAllocatedMinsForClient(client);
        }
        return mins;
    }

    public List<WorkWeek> getWorkweeks() {
        List<WorkWeek> list = new LinkedList<WorkWeek>();
        if (workweeks != null) {
            for (WorkWeek workweek : workweeks) {
                list.add(workweek);
            }
        }
        return list;
    }

    public EasyDate getStartdate() {
        return new EasyDate(startdate);
    }

    public void setStartdate(Date startdate) {
        this.startdate = startdate;
    }

    public EasyDate getEnddate() {
        return new EasyDate(enddate);
    }

    public void setEnddate(Date enddate) {
        this.enddate = enddate;
    }

    public TimesheetPlan getTimesheetplan() {
        return timesheetplan;
    }

    public void setTimesheetplan(TimesheetPlan timesheetplan) {
        this.timesheetplan = timesheetplan;
    }

    public PayPeriod getPreviouspayperiod() {
        return previouspayperiod;
    }

    public void setPreviouspayperiod(PayPeriod previouspayperiod) {
        this.previouspayperiod = previouspayperiod;
    }
}
