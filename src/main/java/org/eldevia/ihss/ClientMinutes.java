/*
 * Entity, persisted through ORMLite, that pairs a client and a timesheet plan with a whole-minute
 * count. Both foreign fields are indexed and refreshed automatically on load.
 */
package org.eldevia.ihss;

import com.j256.ormlite.field.DatabaseField;

public class ClientMinutes extends BaseEntity {

    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    Client client;

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    TimesheetPlan timesheetplan;

    @DatabaseField
    int mins = 0;

    public int getMins() {
        return mins;
    }

    public void setMins(int mins) {
        this.mins = mins;
    }

}
