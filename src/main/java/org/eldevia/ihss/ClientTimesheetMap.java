/*
 * ORMLite row that links one Client to one TimesheetPlan through indexed foreign keys;
 * foreignAutoRefresh loads both referenced rows whenever a map row is read.
 */
package org.eldevia.ihss;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ClientTimesheetMap
        extends BaseEntity {
    /**
     * The index supports looking up maps by client.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    Client client;
    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    TimesheetPlan timesheetplan;

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public TimesheetPlan getTimesheetplan() {
        return timesheetplan;
    }

    public void setTimesheetplan(TimesheetPlan timesheetplan) {
        this.timesheetplan = timesheetplan;
    }
}
