/*
 * A client record stored through ORMLite that can also be passed between Android components as a
 * Parcelable. The parcel constructor reads fields in the same order that writeToParcel writes
 * them, after the base entity's own state. Saving writes both linked contacts, then the client,
 * then the contacts again so that they can point back to the client's row. Equality and hashing
 * add the name to the base entity's comparison.
 */
package org.eldevia.ihss;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public class Client extends BaseEntity implements Comparable<Client> {

    @DatabaseField
    String name;
    @DatabaseField
    String casenumber;

    @DatabaseField
    boolean active = true;
    @DatabaseField (foreign=true, foreignAutoRefresh=true)
    HoursChangeRequest hourschangerequest;
    @DatabaseField
    int monthlyallowedmins = 0;

    @DatabaseField(foreign=true, foreignAutoRefresh=true)
    Worker worker;

    @DatabaseField(foreign=true, foreignAutoRefresh=true)
    Contact contact = new Contact();

    @DatabaseField(foreign=true, foreignAutoRefresh=true)
    Contact socialworkercontact = new Contact();

    public Client() {
        // Only the social worker contact gets a fixed label here; save() sets the primary
        // contact's label from the client name.
        socialworkercontact.label = "Social Worker";
    }

    public int maxMinutesPerWorkWeek() {
        // The division is integer division and runs before floor, so 130 monthly minutes gives 32.
        return (int)Math.floor(monthlyallowedmins/4);
    }

    protected Client(Parcel in) {
        super(in);
        // A SQLException while reading a linked entity is reported and swallowed, and any fields
        // not yet read keep their initial values.
        try {
            active = ParcelUtil.readBoolean(in);
            monthlyallowedmins = in.readInt();
            name = in.readString();
            casenumber = in.readString();
            hourschangerequest = (HoursChangeRequest) ParcelUtil.readEntity(in, HoursChangeRequest.class);
            worker = (Worker) ParcelUtil.readEntity(in, Worker.class);
            contact = (Contact) ParcelUtil.readEntity(in, Contact.class);
            socialworkercontact = (Contact) ParcelUtil.readEntity(in, Contact.class);
        } catch (SQLException e) {
            e.printStackTrace();
            AppController.shared().notifyException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        ParcelUtil.writeBoolean(parcel, active);
        parcel.writeInt(monthlyallowedmins);
        parcel.writeString(name);
        parcel.writeString(casenumber);
        // The linked entities follow the scalar fields in the order the parcel constructor
        // expects.
        ParcelUtil.writeEntity(parcel, hourschangerequest, i);
        ParcelUtil.writeEntity(parcel, worker, i);
        ParcelUtil.writeEntity(parcel, contact, i);
        ParcelUtil.writeEntity(parcel, socialworkercontact, i);
    }

    public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel parcel) {
            return new Client(parcel);
        }

        @Override
        public Client[] newArray(int i) {
            return new Client[i];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Client))
            return false;
        if (!super.equals(o))
            return false;

        Client that = (Client) o;

        // Two clients with a null name are equal only if the base entity state also matches.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public void save() throws SQLException {
        // The contacts are saved first so that the client's foreign-key columns can reference
        // them.
        contact.label = name;
        contact.worker = worker;
        contact.save();
        socialworkercontact.worker = worker;
        socialworkercontact.save();
        super.save();
        // Once super.save() has stored the client row, the back-references are set and the
        // contacts are saved a second time.
        contact.client = this;
        contact.save();
        socialworkercontact.socialworkerforclient = this;
        socialworkercontact.save();
    }

    @Override
    public int compareTo(@NonNull Client client) {
        // The comparison ignores case, so "anna" and "Anna" sort as equal even though equals()
        // tells them apart.
        return name.compareToIgnoreCase(client.name);
    }
}
