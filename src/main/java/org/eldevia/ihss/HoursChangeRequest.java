package org.eldevia.ihss;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public class HoursChangeRequest extends BaseEntity {

    @DatabaseField
    String reason;

    @ForeignCollectionField(eager = true, orderColumnName = "ordernum")
    ForeignCollection<ServiceGroup> groups;
    /**
     * The client this request pertains to
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Client client;

    // == METHODS ==

    /**
     * Generates the PDF of this hours change request.
     *
     * @param activity the activity to use as the context for generating the PDF
     *
     * @return a URI pointing to the generated PDF.
     */
    public Uri generatePDF(NavControllerActivity activity) {
        AppController.shared().getContext();

        String filename;
        String nameFormat;
        if (client != null && client.name != null && client.name.length() > 0) {
            nameFormat = activity.getString(R.string.hours_change_request_filename_with_client);
            filename = String.format(nameFormat, client.name);
        } else {
            filename = "ihss-hours-self-assessment.pdf";
        }
        HoursPDFGenerator generator = new HoursPDFGenerator();
        generator.setActivity(activity);
        generator.setFilename(filename);
        generator.setHoursrequest(this);

        return generator.generatePDF();
    }

    /**
     * Generates the text report of this hours request for copy/paste
     */
    public String generateHoursReport() {
        StringBuilder sb = new StringBuilder();

        sb.append("Total Weekly Non-Domestic Services: ");
        sb.append(StringUtil.renderAsHoursMins(totalWeeklyNonDomesticMins()));
        sb.append("\n");

        sb.append("Multiply by 4.33 for Monthly: ");
        sb.append(StringUtil.renderAsHoursMins(totalMonthlyNonDomesticMins()));
        sb.append("\n");

        sb.append("Total Weekly Domestic Services: ");
        sb.append(StringUtil.renderAsHoursMins(totalWeeklyDomesticMins()));
        sb.append("\n");

        sb.append("Multiply by 4 for Monthly: ");
        sb.append(StringUtil.renderAsHoursMins(totalMonthlyDomesticMins()));
        sb.append("\n");

        int totalMins = calculateTotalMinutes();
        String totalString = "Total Hours: " + StringUtil.renderAsHoursMins(totalMins) + "\n\n";
        sb.append(totalString);

        for (ServiceGroup group : groups) {
            sb.append(group.name);
            sb.append("\n\n");
            for (ServiceItem item : group.items) {
                int mins = item.calculateTotalMinutes();
                sb.append(StringUtil.renderAsHoursMins(mins));
                sb.append(" - ");
                sb.append(item.name);
                sb.append("\n");

                if (mins > 0) {
                    sb.append(item.buildDaysMealsString());
                }
            }
            sb.append("Sub-Total: ");
            sb.append(group.calculateTotalTimeString());
            sb.append("\n");
            sb.append("\n\n\n");
        }

        sb.append(totalString);

        return sb.toString();
    }

    /**
     * Calculates the total non-domestic hours times 4.33 for number of minutes per month.
     *
     * @return The # of minutes
     */
    public int totalMonthlyNonDomesticMins() {
        return (int) Math.round(((double) totalWeeklyNonDomesticMins()) * 4.33);
    }

    /**
     * Calculates the total non-domestic hours for number of minutes per week.
     *
     * @return The # of minutes
     */
    public int totalWeeklyNonDomesticMins() {
        int total = 0;
        if (groups != null) {
            Context context = AppController.shared().getContext();
            String domesticString = context.getString(R.string.domestic_services);
            for (ServiceGroup group : groups) {
                if (!group.name.equals(domesticString)) {
                    total += group.calculateTotalMinutes();
                }
            }
        }
        return total;
    }

    /**
     * Returns the total number of minutes * 4 for a Domestic month
     *
     * @return The # of minutes
     */
    public int totalMonthlyDomesticMins() {
        return totalWeeklyDomesticMins() * 4;
    }

    /**
     * Calculates the total domestic hours for number of minutes per week.
     *
     * @return The # of minutes
     */
    public int totalWeeklyDomesticMins() {
        int total = 0;
        if (groups != null) {
            Context context = AppController.shared().getContext();
            String domesticString = context.getString(R.string.domestic_services);
            for (ServiceGroup group : groups) {
                if (group.name.equals(domesticString)) {
                    total = group.calculateTotalMinutes();
                    break;
                }
            }
        }
        return total;
    }

    /**
     * Aggregates the overall total hours for this request, add domestic and non domestic and
     * return.
     */
    public int calculateTotalMinutes() {
        return totalMonthlyDomesticMins() + totalMonthlyNonDomesticMins();
    }

    // == CONSTRUCTORS ==

    public HoursChangeRequest() {
        super();
    }

    protected HoursChangeRequest(Parcel in) {
        super(in);

        try {
            this.reason = in.readString();
            this.client = (Client) ParcelUtil.readEntity(in, Client.class);
        } catch (SQLException e) {
            e.printStackTrace();
            AppController.shared().notifyException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.reason);
        ParcelUtil.writeEntity(dest, client, flags);
    }

    /**
     * Creates the HoursChangeRequest parcel creator
     */
    public static final Parcelable.Creator<HoursChangeRequest> CREATOR = new Parcelable.Creator<HoursChangeRequest>() {
        public HoursChangeRequest createFromParcel(Parcel in) {
            return new HoursChangeRequest(in);
        }

        public HoursChangeRequest[] newArray(int size) {
            return new HoursChangeRequest[size];
        }
    };
}
