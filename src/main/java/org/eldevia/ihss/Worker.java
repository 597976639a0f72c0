/*
 * Holds a persisted worker profile: names, contact details, county, client list and contacts.
 * Helpers build a display name, a sign-up URL that carries the profile as query parameters, and a
 * sorted list of active clients. makeJoinURL can write to the database, because it creates and
 * saves an identifier on first use.
 */
package org.eldevia.ihss;

import android.net.Uri;
import android.text.TextUtils;

import com.google.api.client.util.Lists;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

@DatabaseTable
public class Worker extends BaseEntity {

    @DatabaseField
    String firstname;

    @DatabaseField
    String lastname;

    /**
     * Joins the non-null names with a space. If both are null, the result is an empty string.
     */
    public String getFullname() {
        List<String> parts = Lists.newArrayList();
        if (firstname!=null) {
            parts.add(firstname);
        }
        if (lastname!=null) {
            parts.add(lastname);
        }
        return TextUtils.join(" ", parts);
    }

    @DatabaseField
    String email;

    @DatabaseField
    String address;

    @DatabaseField
    String city;

    @DatabaseField
    String zip;

    @DatabaseField
    String workerid;

    @DatabaseField
    String cellphone;

    @DatabaseField
    String homephone;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    County workcounty;

    @DatabaseField
    boolean shouldreceivetextmessages;

    @ForeignCollectionField(eager = false)
    ForeignCollection<Client> clients;

    @DatabaseField
    String cmipsid;

    @DatabaseField
    boolean isihssprovider;

    @DatabaseField
    boolean ismember;

    @DatabaseField
    String joinudwuserid;

    public URL makeJoinURL() {

        // The first call creates a random UUID and saves it. A failed save is only printed, so the
        // id then exists in memory only.
        if (joinudwuserid==null) {
            // generate the uuid in a canonical lowercase format
            joinudwuserid = UUID.randomUUID().toString().toLowerCase();
            try {
                save();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        URL url=null;

        // Null fields become empty strings, so every query parameter is always present.
        String firstname2 = this.firstname;
        if (firstname2==null) {
            firstname2="";
        }

        String lastname2 = this.lastname;
        if (lastname2==null) {
            lastname2="";
        }

        String address2 = address;
        if (address2==null) {
            address2="";
        }

        String city2 = city;
        if (city2==null) {
            city2="";
        }

        String zip2 = zip;
        if (zip2==null) {
            zip2="";
        }

        String cellphone2 = this.cellphone;
        if (cellphone2==null) {
            cellphone2="";
        }

        String homephone2 = homephone;
        if (homephone2==null) {
            homephone2="";
        }

        Uri.Builder builder = new Uri.Builder();
        // Uri.Builder percent-encodes each parameter value.
        builder.scheme("https")
        .authority("join.example")
        .appendQueryParameter("FirstName", firstname2)
        .appendQueryParameter("LastName", lastname2)
        .appendQueryParameter("Address", address2)
        .appendQueryParameter("City", city2)
        .appendQueryParameter("Zip", zip2)
        .appendQueryParameter("CellPhone", cellphone2)
        .appendQueryParameter("HomePhone", homephone2)
        .appendQueryParameter("AppId", joinudwuserid); // outward facing id for this worker
        Uri uri = builder.build();
        try {
            url = new URL(uri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();

            try {
                // Falls back to a fixed link without profile data. null is returned only if this
                // also fails.
                url = new URL("https://join.example/?mobile=1");
            } catch (MalformedURLException e2) {
                e2.printStackTrace();
            }
        }
        return url;
    }

    @DatabaseField
    int maxminsperworkweek;

    @DatabaseField
    Date firstjoindate;

    public Worker() {

    }

    // notes if the user is logged into this worker on the device
    @DatabaseField
    boolean isloggedin=true;

    @ForeignCollectionField
    ForeignCollection<Contact> contacts;

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public List<Client> getActiveClients() {
        for(Client client : clients){
            if (client.active) {

            }
        }
        // Keeps only active clients, sorted by Client's natural ordering.
        List<Client> list = new LinkedList<Client>();
        for(Client client : clients){
            if (client.active) {
                list.add(client);
            }
        }
        Collections.sort(list);
        return list;
    }

}
