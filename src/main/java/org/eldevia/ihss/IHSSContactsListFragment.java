/*
 * Builds the signed-in worker's contacts into one sectioned list and turns taps into a phone call,
 * an email or an edit. The inner adapter runs several database queries and walks the worker's
 * active clients to fill a flat list of ContactRow entries. The order is a spacer, the add action,
 * my contacts, one section per client, county groups, a fixed statewide entry and a footer.
 * getView picks a cell layout from whichever row field is set. The fragment builds a new adapter
 * on every resume, and the item click listener reads rows back from that adapter. Adding and
 * editing both open the contact edit screen through the nav controller, with a contact argument
 * only when editing.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.inadaydevelopment.view.AccessoryIndicatorView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.listfragment)
public class IHSSContactsListFragment extends BaseListFragment {

    /**
     * Replaced on every resume. The click listener reads this field when a click happens, so
     * positions always resolve against the adapter currently attached.
     */
    ContactListAdapter adapter;

    public IHSSContactsListFragment(){}

    @Override
    public void onResume() {
        super.onResume();

        // The adapter's constructor queries the database again, so contacts added or changed on
        // the edit screen show up when the user returns here.
        adapter = null;
        recreateListAdapter();
    }

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu, inflater);

        // The action bar item opens the same add screen as tapping the add-action row in the list.
        MenuItem item = menu.add(R.string.add_contact);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        final IHSSContactsListFragment self = this;
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item){
                self.addContact();
                return true;
            }
        });
    }//created options menu

    private void addContact(){
        // Passing no arguments is how the edit screen is opened for a new contact; editContact
        // passes the contact under the key "contact".
        getNavController().launch(this, null, IHSSContactEditFragment_.class);
    }

    private void editContact(Contact contact){
        BundleBuilder data = new BundleBuilder();
        data.arg("contact", contact);
        getNavController().launch(this, data.args(), IHSSContactEditFragment_.class);
    }

    /**
     * Builds a fresh adapter, which collects all its rows in its constructor, then gives it the
     * back reference its edit buttons use, attaches it and sets a new item click listener.
     */
    protected void recreateListAdapter(){
        adapter = new ContactListAdapter();
        adapter.fragment = this;
        ListView list = this.getListView();
        list.setAdapter(adapter);
        final IHSSContactsListFragment self = this;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final ContactListAdapter.ContactRow row = adapter.getItem(position);
                // The add row is checked first because it has no contact. Header, spacer and
                // footer rows have neither an action nor a contact, so the next line ignores taps
                // on them.
                if(row.action != null) {
                    self.addContact();
                    return;
                }

                if (row.contact == null) return;

                // A field counts only when it is non-null and non-empty. For example, an empty
                // phone and a set email go straight to email with no dialog, and a contact with
                // neither does nothing.
                boolean phone = (row.contact.phone != null && row.contact.phone.length() > 0 ? true : false);
                boolean email = (row.contact.email != null && row.contact.email.length() > 0 ? true : false);

                // The user is asked only when both are available. The positive button calls, the
                // negative button emails, and the neutral button just closes the dialog.
                if (phone && email) {
                    new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
                            .setIcon(R.drawable.ic_warning_black_36dp)
                            .setTitle(R.string.how_would_you_like_to_contact_them_question)
                            .setPositiveButton(R.string.phone, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            makeCall(row.contact.phone);
                                        }
                                    }
                            ).setNegativeButton(R.string.email, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    startEmail(row.contact.email);
                                }
                            }).setNeutralButton(R.string.no_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else if (phone) {
                    makeCall(row.contact.phone);
                } else if (email) {
                    startEmail(row.contact.email);
                }

            }
        });
    }

    public void makeCall(String phoneNumber){
        AppController.shared().makePhoneCall(getNavController(), phoneNumber);
    }

    public void startEmail(String email){

        // sendEmail takes an array of recipients, so the single address is wrapped; subject and
        // body are passed as empty strings.
        String[] emails = {email};
        
        AppController.shared().sendEmail(emails, "", "");
    }

    /**
     * Runs after the layout views are bound and sets the screen title.
     */
    @AfterViews
    public void contactsListSetupViews(){
        this.setFragmentTitle(this.getString(R.string.ihss_contacts));
    }


    /* Adapter for the contact list */
    public class ContactListAdapter extends BaseAdapter {

        /**
         * Which field is set decides the row's role, and a row with nothing set is a spacer.
         * getView tests isFooter, then action, then title, then contact, so that order decides the
         * layout if more than one were set.
         */
        public class ContactRow {
            String title = null;
            Contact contact = null;
            boolean isFooter = false;
            String action = null;
        }

        /**
         * Set by recreateListAdapter right after construction, and used only by the edit button's
         * click handler.
         */
        IHSSContactsListFragment fragment;
        /**
         * If a query throws, rows keeps the entries added before the failure, so the list shows
         * that partial content.
         */
        List<ContactRow> rows;

        ContactListAdapter() {
            buildRowList();
        }

        ContactRow spacer(){
            return new ContactRow();
        }
        ContactRow header(String title){
            ContactRow row = new ContactRow();
            row.title = title;
            return row;
        }
        ContactRow contact(Contact contact){
            ContactRow row = new ContactRow();
            row.contact = contact;
            return row;
        }
        ContactRow addaction(){
            ContactRow row = new ContactRow();
            row.action = getActivity().getString(R.string.add_contact);
            return row;
        }
        ContactRow footer(){
            ContactRow row = new ContactRow();
            row.isFooter = true;
            return row;
        }

        void buildRowList(){

            try {
                // Thirty is only the starting capacity; the list grows as needed.
                rows = new ArrayList<ContactRow>(30);

                rows.add(spacer());
                rows.add(addaction());

                DB db = DB.shared();
                Dao<Contact, Integer> dbcontacts = db.getDBDao(Contact.class);

                QueryBuilder<Contact, Integer> queryBuilder;
                Where<Contact, Integer> where;


                // Personal contacts: owned by the logged-in worker with no client, social worker
                // or county link, sorted by label in ascending order.
                queryBuilder = dbcontacts.queryBuilder();
                where = queryBuilder.where();
                Worker credentialedworker = AppController.shared().retreiveLoggedInWorker();
                where
                        .eq("worker_id", credentialedworker.getId()).and()
                        .isNull("client_id").and()
                        .isNull("socialworkerforclient_id").and()
                        .isNull("county_id");
                queryBuilder.orderBy("label", true);
                List<Contact> mycontacts = queryBuilder.query();

                // The "my contacts" header is added only when at least one such contact exists.
                if(mycontacts.size() > 0){
                    rows.add(header(getString(R.string.my_contacts)));
                    for(Contact contact :mycontacts){
                        rows.add(contact(contact));
                    }
                }

                Iterator<Client> workerclients = credentialedworker.getActiveClients().iterator();
                while(workerclients.hasNext()){
                    Client workerclient = workerclients.next();

                    // A client gets a section only if it has a contact, a social worker contact or
                    // both. A null or empty name becomes an empty header, and the client's own
                    // contact is listed before the social worker contact.
                    boolean include = false;
                    if(workerclient.contact != null )include = true;
                    include |= (workerclient.socialworkercontact != null);

                    if(!include)continue;
                    String name = workerclient.name;
                    if(workerclient.name == null || workerclient.name.length() == 0)name = "";

                    rows.add(header(name));

                    if(workerclient.contact != null)
                        rows.add(contact(workerclient.contact));

                    if(workerclient.socialworkercontact != null)
                        rows.add(contact(workerclient.socialworkercontact));
                }

                // County contacts: the worker's contacts whose county_id is not 0, joined with the
                // County table through a builder ordered by county name, and ordered by label
                // themselves.
                QueryBuilder<County, Integer> countyQueryBuilder;
                countyQueryBuilder = db.getDBDao(County.class).queryBuilder();
                countyQueryBuilder.orderBy("name", true);
                queryBuilder = dbcontacts.queryBuilder();
                where = queryBuilder.where();
                where
                        .eq("worker_id", credentialedworker.getId()).and()
                        .ne("county_id", 0);
                queryBuilder.orderBy("label", true);
                List<Contact> countycontacts = queryBuilder.join(countyQueryBuilder).query();

                // The first contact of the worker's work county is appended at the end when the
                // query did not already return it. The contains check depends on how Contact
                // defines equality.
                if(credentialedworker.workcounty != null && !credentialedworker.workcounty.contacts.isEmpty()){
                    Contact workcountycontact = credentialedworker.workcounty.contacts.iterator().next();
                    if(!countycontacts.contains(workcountycontact)){
                        countycontacts.add(workcountycontact);
                    }
                }

                // A new header is written whenever a contact's county name differs from the
                // previous one's. For example, counties A, A, B give header A, two contacts,
                // header B, one contact. Because only the previous name is compared, a county that
                // shows up again later, such as the appended work-county contact, gets a second
                // header.
                if(countycontacts.size() > 0){
                    String countyName = countycontacts.get(0).county.name;
                    rows.add(header(countyName));
                    Iterator<Contact> countycontactiterator = countycontacts.iterator();
                    while(countycontactiterator.hasNext()){
                        Contact contact = countycontactiterator.next();

                        if(!countyName.equals(contact.county.name)){
                            countyName = contact.county.name;
                            rows.add(header(countyName));
                        }

                        rows.add(contact(contact));
                    }
                }

                // The statewide entry is built in memory and never saved. With wasaddedbyuser
                // false its edit button stays hidden, and because it has a phone but no email,
                // tapping it starts a call directly.
                rows.add(header(getString(R.string.statewide)));
                Contact contact = new Contact();
                contact.label = getString(R.string.ihss_help_desk);
                contact.contactdescription = getString(R.string.statewide_ihss_help_desk);
                contact.phone = "866-376-7066";
                contact.wasaddedbyuser = false;
                rows.add(contact(contact));

                rows.add(footer());
            } catch (SQLException e){
                e.printStackTrace();
                // On a database error the failure is logged and reported to the app controller
                // instead of being thrown, so the screen still opens.
                AppController.shared().notifyException(e, getActivity());
            }
        }

        @Override
        public int getCount() {
            // Builds the rows only if they were never assigned; normally the constructor has
            // already built them.
            if(rows == null)buildRowList();
            return rows.size();
        }

        @Override
        public ContactRow getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids change whenever the rows are rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactRow row = rows.get(position);

            // The layout is chosen with the same precedence as the row roles: footer, action,
            // header, contact, and otherwise a spacer.
            int layoutId = 0;
            if(row.isFooter){
                layoutId = R.layout.cell_listview_bottompadding;
            } else if (row.action != null) {
                layoutId = R.layout.cellaction;
            } else if (row.title != null){
                layoutId = R.layout.cellsectionheader;
            } else if (row.contact != null){
                layoutId = R.layout.cell_contact;
            } else {
                layoutId = R.layout.cellsectionspacer;
            }

            // The layout id is stored as the view's tag, so a recycled view is reused only if it
            // was inflated from the same layout; otherwise a new one is inflated and tagged.
            if(convertView == null || convertView.getTag() == null || !convertView.getTag().equals(layoutId)){
                convertView =  LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
                convertView.setTag(layoutId);
            }

            /* Notice we do not try to set up the footer (hence the conditional) */
            if(!row.isFooter) {
                // cells for labels
                if (row.action != null) {
                    // Action and header cells share one text view id and show only their text.
                    TextView label = (TextView) convertView.findViewById(R.id.textview1);
                    label.setText(row.action);
                } else if (row.title != null) {
                    TextView label = (TextView) convertView.findViewById(R.id.textview1);
                    label.setText(row.title);
                }
                // cells for rows
                else if (row.contact != null) {
                    TextView textview = (TextView) convertView.findViewById(R.id.textviewname);
                    // A missing label shows a light gray placeholder. The color is set in both
                    // branches because a recycled cell keeps the color from its previous row.
                    if (row.contact.label == null || row.contact.label.length() == 0) {
                        textview.setText(R.string.no_name);
                        textview.setTextColor(Color.LTGRAY);
                    } else {
                        textview.setText(row.contact.label);
                        textview.setTextColor(Color.BLACK);
                    }

                    textview = (TextView) convertView.findViewById(R.id.textviewdescription);
                    // The description is hidden only when it is null; an empty string leaves the
                    // field visible with no text.
                    if (row.contact.contactdescription == null)
                        textview.setVisibility(View.GONE);
                    else {
                        textview.setVisibility(View.VISIBLE);
                        textview.setText(row.contact.contactdescription);
                    }

                    textview = (TextView) convertView.findViewById(R.id.textviewphonenumber);
                    if (row.contact.phone == null || row.contact.phone.length() == 0) {
                        textview.setText(R.string.no_phone);
                        textview.setTextColor(Color.LTGRAY);
                    } else {
                        // Non-empty numbers are formatted for display by StringUtil; the raw value
                        // is what makeCall receives.
                        textview.setText(StringUtil.renderAsPhoneNumber(row.contact.phone));
                        textview.setTextColor(Color.BLACK);
                    }

                    textview = (TextView) convertView.findViewById(R.id.textviewemail);
                    if (row.contact.email == null || row.contact.email.length() == 0)
                        textview.setVisibility(View.GONE);
                    else {
                        textview.setVisibility(View.VISIBLE);
                        textview.setText(row.contact.email);
                    }


                    AccessoryIndicatorView ai = (AccessoryIndicatorView) convertView.findViewById(R.id.accessoryindicator);
                    // Contact cells always show the accessory indicator.
                    ai.setVisibility(View.VISIBLE);

                    boolean wasaddedbyuser = row.contact.wasaddedbyuser;
                    final Contact contact = row.contact;
                    Button button = (Button) convertView.findViewById(R.id.buttoninfoicon);
                    // Only user-added contacts get the edit button. Its listener is replaced on
                    // every bind, so a recycled cell always edits the contact it currently shows.
                    if (wasaddedbyuser) {
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fragment.editContact(contact);
                            }
                        });
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }
    }

}
