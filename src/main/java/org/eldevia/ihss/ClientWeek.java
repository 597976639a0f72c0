/*
 * Stored record that links a Client to a WorkWeek and owns that week's Day rows in date order.
 * createDays makes seven Days starting from the work week's start date. The cached startslot and
 * endslot fields mark the first and last day indexes that fall inside the work week's pay period.
 * A value of -1 means a slot is not yet computed, and getStartSlot or getEndSlot then fill it
 * through determineStartAndEndSlots. getMinsAllocated adds up the minutes over all stored Days.
 */
package org.eldevia.ihss;

import android.util.Log;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
class ClientWeek
        extends BaseEntity {
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Client client;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    WorkWeek workweek;
    /**
     * Ordering by date ascending makes getDays return the oldest day first, so slot index i is the
     * i-th date of the week.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "date", orderAscending = true)
    ForeignCollection<Day> daylist;
    @DatabaseField
    int userprovidedpreviouslyclaimedmins = -1;
    /**
     * Inclusive index into getDays(); -1 means not determined yet.
     */
    @DatabaseField
    int startslot = -1;
    @DatabaseField
    int endslot = -1;

    public void init(Client client) {
        this.client = client;
    }

    /**
     * Returns false when the week or its pay period is missing, so such a week gets no slots.
     */
    public boolean dayisinpayperiod(Day day) {
        if (this.getWorkweek() != null && this.getWorkweek().getPayperiod() != null) {
            return this.getWorkweek().getPayperiod().dayisinpayperiod(day);
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when there are no days.
     */
    public int getMinsAllocated() {
        int mins_allocated = 0;
        for (Day day: this.getDays()) {
            mins_allocated += day.getMins();
        }
        return mins_allocated;
    }

    /**
     * Scans the days in order. Example: a pay period that starts on the fourth day (index 3) of a
     * seven-day week gives startslot 3 and endslot 6. If no day is in the period, both slots stay
     * -1.
     */
    public void determineStartAndEndSlots() {
        int slot_index = 0;
        Day[] days = this.getDays();
        for (Day day: days) {
            if (this.dayisinpayperiod(day)) {
                // An existing non-negative startslot is kept, so only the first in-period index is
                // written.
                if (startslot < 0) {
                    startslot = slot_index;
                }
                // endslot is overwritten by each later in-period index, so it ends at the last
                // one.
                if (endslot < this.getDays().length) {
                    endslot = slot_index;
                }
            }
            slot_index++;
        }
    }

    /**
     * Reads the cached slots directly, so it returns 0 until getStartSlot, getEndSlot or
     * determineStartAndEndSlots has filled them.
     */
    public int getNumClientWeekDaysInPayPeriod() {
        return this.getNumDistSlots();
    }

    /**
     * With startslot 3 and endslot 6 this gives 6 - 3 + 1 = 4.
     */
    public int getNumDistSlots() {
        // Both slots are inclusive indexes, so add 1 to get the number of slots between them; -1 means none.
        return this.startslot < 0 ? 0 : this.endslot - this.startslot + 1;
    }

    public int getUserprovidedpreviouslyclaimedmins() {
        return userprovidedpreviouslyclaimedmins;
    }

    public void setUserprovidedpreviouslyclaimedmins(int userprovidedpreviouslyclaimedmins) {
        this.userprovidedpreviouslyclaimedmins = userprovidedpreviouslyclaimedmins;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Day[] getDays() {
        // Copies the collection into a new array on each call, keeping its date order.
        return this.daylist.toArray(new Day[]{});
    }

    public WorkWeek getWorkweek() {
        return workweek;
    }

    public void setWorkweek(WorkWeek workweek) {
        this.workweek = workweek;
    }

    public void createDays()
            throws SQLException {
        // Logs and returns without creating any Day when the week or its start date is missing.
        if (workweek == null || workweek.getStartdate() == null) {
            Log.d("CW", "UNABLE TO CREATE ClientWeek.days, either missing workweek or workweek.startdate");
            return;
        }
        // Stores the week first when it has no positive id, so the Days saved below refer to a
        // stored week.
        if (this.getId() <= 0) {
            this.save();
        }
        // Walks seven consecutive dates from the start date; each new Day starts at 0 minutes.
        EasyDate current_date = new EasyDate(this.workweek.getStartdate());
        int day_index = 0;
        while (day_index < 7) {
            Day new_day = new Day();
            new_day.setClientweek(this);
            new_day.setDate(current_date.date());
            new_day.setMins(0);
            new_day.save();
            current_date = current_date.tomorrow();
            ++day_index;
        }
        this.refreshFromDB();
    }

    public int getStartSlot() {
        // Recomputes while either slot is -1; when no day is in the period, both stay -1 and every
        // call scans again.
        if (startslot < 0 || endslot < 0) {
            this.determineStartAndEndSlots();
        }
        return startslot;
    }

    public void setStartslot(int startslot) {
        this.startslot = startslot;
    }

    public int getEndSlot() {
        if (startslot < 0 || endslot < 0) {
            this.determineStartAndEndSlots();
        }
        return endslot;
    }

    public void setEndslot(int endslot) {
        this.endslot = endslot;
    }
}
