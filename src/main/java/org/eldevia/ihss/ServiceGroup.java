/*
 * Persists a named, ordered group of service items tied to an hours change request and totals the
 * minutes of its items.
 */
package org.eldevia.ihss;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public class ServiceGroup extends BaseEntity {

    @DatabaseField(foreign = true, foreignAutoRefresh = false)
    HoursChangeRequest hourschangerequest;
    @ForeignCollectionField(orderColumnName = "name", eager = true)
    ForeignCollection<ServiceItem> items;

    @DatabaseField
    int ordernum;
    @DatabaseField
    String name;

    @DatabaseField
    String explanation;

    /**
     * Sums calculateTotalMinutes over every item, reloading the entity first when the collection
     * is not yet loaded; on a SQLException the sum gathered so far is returned, so a partial or
     * zero total is possible.
     */
    public int calculateTotalMinutes() {
        int sum = 0;
        try {
            if (items == null) {
                refreshFromDB();
            }
            for (ServiceItem i : items) {
                sum += i.calculateTotalMinutes();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return sum;
    }

    public String calculateTotalTimeString() {
        int minutes = calculateTotalMinutes();
        return StringUtil.renderAsHoursMins(minutes);
    }

}
