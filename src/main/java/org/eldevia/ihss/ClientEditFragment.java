/*
 * Lets the user edit an existing client or fill in a new one. buildCellConfigs lays out rows that
 * show current values from the client, its contact and its social worker contact, and write edits
 * back into those objects by field name. Every field change re-runs checkforrequiredfields, which
 * enables or disables the save row. The save row and the Done menu item both go through
 * saveChanges. That method stores the client and hands it back through the nav controller only
 * when a name and a positive minute allowance are present.
 */
package org.eldevia.ihss;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class ClientEditFragment extends BaseMenuEditableFragment {


    /**
     * Read from the fragment arguments under the key "client". When no client is passed, it stays
     * null until clientEditSetupViews creates a new client for the logged-in worker.
     */
    @FragmentArg
    Client client;

    /**
     * Captured from the save row when the adapter draws it, so it is null until that row is shown;
     * checkforrequiredfields skips it while null.
     */
    private TextView savechangestextview;


    /**
     * Dereferences client, client.contact and client.socialworkercontact, so all three must be
     * non-null when this runs. Each editable row carries a current value plus a target object and
     * field name, which is how typed text reaches the right object; the two phone rows, for
     * example, write "phone" into different contacts.
     */
    @Override
    public List<CellConfig> buildCellConfigs() {


        ArrayList<CellConfig> configs = new ArrayList<CellConfig>();

        addheader(configs,R.string.client);
        addgeneric(configs,R.layout.cell_textfield,R.string.name)
                .setFieldValue(client.name)
                .setSaveToObject(client)
                .setSaveToFieldName("name");
        addgeneric(configs,R.layout.cell_textfield,R.string.casenumber)
                .setFieldValue(client.casenumber)
                .setSaveToObject(client)
                .setSaveToFieldName("casenumber");

        addheader(configs,R.string.how_many_hours_client_approved_for_question);
        addgeneric(configs,R.layout.cell_hours_minutes_legend,0);
        addgeneric(configs,R.layout.cell_hours_textfields,R.string.approved_hours)
                .setNumminutes(client.monthlyallowedmins)
                .setSaveToObject(client)
                .setSaveToFieldName("monthlyallowedmins");

        addheader(configs,R.string.contact);
        addgeneric(configs,R.layout.cell_textfield_phone,R.string.phone)
                .setFieldValue(client.contact.phone)
                .setSaveToObject(client.contact)
                .setSaveToFieldName("phone")
                .setFieldType("phone");
        addgeneric(configs,R.layout.cell_textfield,R.string.email)
                .setFieldValue(client.contact.email)
                .setSaveToObject(client.contact)
                .setSaveToFieldName("email")
                .setFieldType("email");

        addheader(configs,R.string.social_worker);
        addgeneric(configs,R.layout.cell_textfield,R.string.name)
                .setFieldValue(client.socialworkercontact.label)
                .setSaveToObject(client.socialworkercontact)
                .setSaveToFieldName("label");
        addgeneric(configs,R.layout.cell_textfield,R.string.title)
                .setFieldValue(client.socialworkercontact.contactdescription)
                .setSaveToObject(client.socialworkercontact)
                .setSaveToFieldName("contactdescription");
        addgeneric(configs,R.layout.cell_textfield_phone,R.string.phone)
                .setFieldValue(client.socialworkercontact.phone)
                .setSaveToObject(client.socialworkercontact)
                .setSaveToFieldName("phone")
                .setFieldType("phone");
        addgeneric(configs,R.layout.cell_textfield,R.string.email)
                .setFieldValue(client.socialworkercontact.email)
                .setSaveToObject(client.socialworkercontact)
                .setSaveToFieldName("email")
                .setFieldType("email");


        addspacer(configs);
        // The row only calls saveChanges, which re-checks the required fields itself, so a tap
        // while data is missing saves nothing.
        addgeneric(configs,R.layout.cellaction,R.string.save_changes)
                .setRowClickHandler(new MenuClickHandler() {
                    @Override
                    public void onClick() {
                            saveChanges();

                        }

                });

        addspacer(configs);

        return configs;

    }

    @Override
    protected MenuListAdapter createListAdapter() {
        return new MenuListAdapter() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Each time the action row is drawn, the fragment re-captures its text view and
                // reapplies the enabled state, so a newly built or reused row view matches the
                // current data.
                View rowView = super.getView(position, convertView, parent);
                CellConfig config = getCellConfigs().get(position);
                if (config.layoutId == R.layout.cellaction) {

                    ClientEditFragment.this.savechangestextview = (TextView)rowView.findViewById(R.id.textview1);
                    ClientEditFragment.this.checkforrequiredfields();
                }
                return rowView;
            }
        };
    }

    /**
     * Passes only when the name is non-empty and monthlyallowedmins is above zero. For example,
     * name "Ann" with 0 minutes gives false, and with 90 minutes gives true. The result both sets
     * the save row's enabled state and gates saveChanges.
     */
    public boolean checkforrequiredfields() {
        /* each fragment might have required fields */
        boolean everythingok = (this.client.name != null && this.client.name.length() != 0 && this.client.monthlyallowedmins > 0);

        if (this.savechangestextview != null) {
            this.savechangestextview.setEnabled(everythingok);
        }
        return everythingok;
    }

    @Override
    public void fieldWatcherDidChangeField(FieldWatcher fw, String fieldname) {
        super.fieldWatcherDidChangeField(fw,fieldname);
        this.checkforrequiredfields();
    }

    @AfterViews
    public void clientEditSetupViews() {
        setFragmentTitle(getString(R.string.edit_client));

        // Runs only when no client argument came in; a passed client is kept as is. If fetching
        // the logged-in worker throws, the trace is printed and client stays null.
        if (this.client == null) {
            /* this is a new client */
            try {
                Worker worker = AppController.shared().retreiveLoggedInWorker();

                this.client = new Client();
                client.worker = worker;

            } catch (java.sql.SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the required fields fail. Otherwise it saves, drops focus from the watched
     * fields and returns the client to the nav controller. An SQLException prints its trace and
     * leaves the screen open with nothing handed back.
     */
    public void saveChanges() {

        if (this.checkforrequiredfields()) {

            try {

                client.save();

                this.resignFocusFromAllWatchedFields();
                this.getNavController().finishAndNotifyWorkerDidChooseObject(this,this.client);

            } catch (java.sql.SQLException ex) {

                ex.printStackTrace();

            }

        }

    }



    @Override
    public void navCreateOptionsMenu(Menu menu,MenuInflater menuinflater) {

        /*
         Done is an implicit save changes
         */

        super.navCreateOptionsMenu(menu,menuinflater);
        // Always shown in the action bar and routed through saveChanges, so Done follows the same
        // rule as the save row.
        final MenuItem item = menu.add(R.string.done);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                saveChanges();

                return true;
            }
        });
    }
}
