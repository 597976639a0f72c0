/*
 * ORMLite contact record holding label, description, phone and email. It can link to a client, to
 * a client it serves as social worker for, to a county and to a worker. It is also Parcelable, so
 * writeToParcel and the Parcel constructor must use the same field order after the base fields;
 * changing one without the other misreads every later field.
 */
package org.eldevia.ihss;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable
public class Contact
        extends BaseEntity {
    @DatabaseField
    String label;
    @DatabaseField
    String contactdescription;
    @DatabaseField
    String phone;
    @DatabaseField
    String email;
    /**
     * Defaults to true, so a new contact counts as user-added unless it is set otherwise or loaded
     * with a stored value.
     */
    @DatabaseField
    boolean wasaddedbyuser = true;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Client client;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Client socialworkerforclient;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    County county;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    Worker worker;
    /**
     * ORMLite needs this no-argument constructor to build rows when reading.
     */
    public Contact() {
        // For ORMLite
    }

    protected Contact(Parcel in) {
        // Base fields are read first, matching the super.writeToParcel call that writes them
        // first.
        super(in);
        try {
            this.label = in.readString();
            this.contactdescription = in.readString();
            this.phone = in.readString();
            this.email = in.readString();
            // Paired with ParcelUtil.writeBoolean; a plain readInt here would not match whatever
            // encoding that pair uses.
            this.wasaddedbyuser = ParcelUtil.readBoolean(in);
            // The two Client references are read in the same order they are written: client first,
            // then socialworkerforclient.
            this.client = (Client) ParcelUtil.readEntity(in, Client.class);
            this.socialworkerforclient = (Client) ParcelUtil.readEntity(in, Client.class);
            this.county = (County) ParcelUtil.readEntity(in, County.class);
            this.worker = (Worker) ParcelUtil.readEntity(in, Worker.class);
        }
        catch (SQLException ex) {
            // On failure the contact is still returned, and every entity field from the failing
            // one onward stays null.
            ex.printStackTrace();
            AppController.shared().notifyException(ex);
        }
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.label);
        parcel.writeString(this.contactdescription);
        parcel.writeString(this.phone);
        parcel.writeString(this.email);
        ParcelUtil.writeBoolean(parcel, this.wasaddedbyuser);
        // Must stay in the order client, socialworkerforclient, county, worker to match the Parcel
        // constructor.
        ParcelUtil.writeEntity(parcel, client, flags);
        ParcelUtil.writeEntity(parcel, socialworkerforclient, flags);
        ParcelUtil.writeEntity(parcel, county, flags);
        ParcelUtil.writeEntity(parcel, worker, flags);
    }

}
