/*
 * Runs the add-client flow. clientSetupAddClientSetupViews creates a fresh client tied to the
 * logged-in worker, and buildCellConfigs binds the name, case number and approved-minutes rows to
 * it. Each field change re-runs checkforrequiredfields, which enables the Save menu item and
 * colours the save row. Saving checks the minutes tens digit, stores the client, then asks whether
 * to add contact details. Yes opens the contact entry screen and sets waitingforeditsocialworker,
 * so the next onResume finishes this screen; no finishes it at once.
 */
package org.eldevia.ihss;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class ClientSetupAddClientFragment extends BaseMenuEditableFragment {


    /**
     * Replaced with a new Client every time the views are set up; the rows in buildCellConfigs
     * write straight into it.
     */
    protected Client client;
    private TextView savechangestextview;
    /**
     * Taken from the hours row's config when that row is drawn; saveClient reads its
     * tens-of-minutes field and skips the check while it is null.
     */
    private HoursMinsWatcher hoursMinsWatcher;
    /**
     * Null until navCreateOptionsMenu adds it. Its enabled state also decides whether a tap on the
     * save row saves.
     */
    private MenuItem saveitem;

    /* set while the contact entry screen is open;
        when we come back, this fragment finishes
     */
    boolean waitingforeditsocialworker = false;

    /**
     * Always builds a new client, even if one existed. If the worker lookup throws, only the trace
     * is printed and no new client is assigned.
     */
    @AfterViews
    public void clientSetupAddClientSetupViews() {
        setFragmentTitle(getString(R.string.add_client));

        try {

            Worker worker = AppController.shared().retreiveLoggedInWorker();
            this.client = new Client();

            client.worker = worker;

        } catch (java.sql.SQLException ex) {
            ex.printStackTrace();
        }
    }

            /*
		    onResume is re-entrant, Android maintains a backstack
		    */

    @Override
    public void onResume() {
        super.onResume();
        Log.d("CSACLF","onResume");

        // The flag is false on the first resume, so nothing happens then. It becomes true only
        // just before the contact entry screen is launched, so returning from that screen closes
        // this one as completed.
        if (waitingforeditsocialworker) {

            getNavController().finishAndNotifyWorkerDidComplete(this);

        }
    }

    /*
    The Save row in the list is handled here
    instead of by the default click handling
     */

    @Override
    protected MenuItemClickListener createItemClickListener() {

        return new MenuItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, final int position, final long id)  {
                CellConfig config = (CellConfig) adapter.getItem(position);
                // The save row saves only when the Save menu item is enabled, so the row follows
                // the same required-field rule. Every other row gets the default handling.
                if (config.layoutId == R.layout.cellaction) {

                    if (ClientSetupAddClientFragment.this.saveitem.isEnabled()) {
                        ClientSetupAddClientFragment.this.saveClient();
                    }

                } else {
                    super.onItemClick(parent,v,position,id);
                }
            }
        };
    }


    @Override
    protected MenuListAdapter createListAdapter() {
        return new MenuListAdapter() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View rowView = super.getView(position,convertView,parent);
                CellConfig config = this.getCellConfigs().get(position);
                // The text view is re-captured and recoloured every time the action row is drawn,
                // so a new row view shows the current state.
                if (config.layoutId == R.layout.cellaction) {

                    ClientSetupAddClientFragment.this.savechangestextview = (TextView)rowView.findViewById(R.id.textview1);
                    ClientSetupAddClientFragment.this.checkforrequiredfields();
                } else if (config.layoutId == R.layout.cell_hours_textfields) {
                    ClientSetupAddClientFragment.this.hoursMinsWatcher = ((HoursMinsWatcher) config.getFieldWatcher());
                }
                return rowView;
            }
        };
    }


    /**
     * Passes only with a non-empty name and monthlyallowedmins above zero. For example, "Ann" with
     * 0 minutes disables Save and greys the row, while "Ann" with 120 minutes enables it and uses
     * the accent colour. Both targets are null-checked because either may not exist yet.
     */
    public void checkforrequiredfields() {
        /* each fragment might have required fields */
        boolean everythingok = (this.client.name != null && this.client.name.length() != 0 && this.client.monthlyallowedmins > 0);

        if (this.saveitem != null) {
            this.saveitem.setEnabled(everythingok);
        }

        if (this.savechangestextview != null) {
            if (everythingok) {
                this. savechangestextview.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                this. savechangestextview.setTextColor(Color.LTGRAY);
            }
        }
    }

    @Override
    public void fieldWatcherDidChangeField(FieldWatcher fw, String fieldname) {
        super.fieldWatcherDidChangeField(fw,fieldname);
        Log.d("CSACLF","field did change: "+fieldname);
        Log.d("CSACLF","chosenclient name: "+this.client.name+" hours: "+this.client.monthlyallowedmins);
        this.checkforrequiredfields();
    }


    public void saveClient() {


        Log.d("CSACLF","about to save chosenclient");

            /* double-check data entry: the tens-of-minutes digit can't be above 5 */
        int problemFlag = 0;
        String minstensstr = "";
        // Minutes run 0 to 59, so a tens digit above 5 is rejected. For example, "7" parses to 7
        // and sets the flag, while "4" passes. An empty field stops the chain before parsing, so
        // it never blocks saving.
        if (this.hoursMinsWatcher != null
                &&
                this.hoursMinsWatcher.textfield_mins_tens != null
                &&
                this.hoursMinsWatcher.textfield_mins_tens.getText() != null
                &&
                ((minstensstr = this.hoursMinsWatcher.textfield_mins_tens.getText().toString()).length() > 0)
                &&
                Integer.parseInt(minstensstr) > 5
                ) {

            problemFlag = 1;
        }


            /* if there's a problem with the hours field, don't save the chosenclient */
        if (problemFlag == 0) {

                /* chosenclient looks okay! save it */
            try {
                final ClientSetupAddClientFragment finalEdittingFragment = this;
                // The client is stored before the dialog appears, so either answer leaves it
                // saved. An SQLException prints its trace and shows no dialog.
                client.save();

                this.resignFocusFromAllWatchedFields();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder
                        .setTitle(R.string.add_contact_info_title)
                        .setMessage(R.string.add_contact_info_message);

                builder.setPositiveButton(
                        R.string.yes_add_contact_info,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.d("CSACLF","Yes, let's add some contact info!");

                                final BundleBuilder argsbuilder = new BundleBuilder();
                                argsbuilder.arg("contact",ClientSetupAddClientFragment.this.client.contact);
                                argsbuilder.arg("contact2",ClientSetupAddClientFragment.this.client.socialworkercontact);

                                // The flag is set before launch so that onResume, on return, knows
                                // to close this screen.
                                ClientSetupAddClientFragment.this.waitingforeditsocialworker = true;

                                ClientSetupAddClientFragment.this.getNavController().launch(finalEdittingFragment, argsbuilder.args(), org.eldevia.ihss.IHSSContactEntryFragment_.class);
                            }
                        }
                );

                builder.setNegativeButton(
                        R.string.no_just_save_changes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.d("CSACLF","No, skip the contact info");

                                            /* Dismiss all the screens in this view */
                                ClientSetupAddClientFragment.this.getNavController().finishAndNotifyWorkerDidComplete(finalEdittingFragment);

                            }
                        }
                );

                AlertDialog dialog = builder.create();
                dialog.show();


            } catch (java.sql.SQLException ex) {

                ex.printStackTrace();

            }

        } else {

            // Shows the rejected digit in the message and leaves the screen open for correction.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder
                    .setTitle(R.string.problem_with_hours)
                    .setMessage(getString(R.string.problem_with_hours_message,minstensstr));

            builder.setPositiveButton(

                    R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                                            /* nothing to do here */

                        }
                    }
            );

            AlertDialog dialog = builder.create();
            dialog.show();

        }

    }

    @Override
    public void navCreateOptionsMenu(Menu menu,MenuInflater menuinflater) {

        /* default menu, we add two menu items - Cancel and Save */

        super.navCreateOptionsMenu(menu,menuinflater);

        /* cancel doesn't need to check for changes,
            there shouldn't be any to undo
        */

        final ClientSetupAddClientFragment self = this;


        final MenuItem cancelitem = menu.add(this.getString(R.string.cancel));
        cancelitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        cancelitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ClientSetupAddClientFragment.this.resignFocusFromAllWatchedFields();
                ClientSetupAddClientFragment.this.getNavController().finishAndNotifyWorkerDidCancel(self);
                return true;
            }
        });

        // Kept in a field so checkforrequiredfields and the save row can read and toggle its
        // enabled state.
        this.saveitem = menu.add(R.string.save);
        this.saveitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        this.saveitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Log.d("CSADLF","Not implemented");
                self.saveClient();
                return true;
            }
        });

        // Applies the current validity as soon as the menu exists, so Save starts disabled for an
        // empty client.
        this.checkforrequiredfields();

    }


    @Override
   public List<CellConfig> buildCellConfigs() {

        List<CellConfig> configs = new ArrayList<CellConfig>();

        addheader(configs, R.string.client);
        // No starting value is set on these rows, so the fields begin empty and edits are written
        // into client by field name.
        configs.add(

                new CellConfig()
                        .setLayoutId(R.layout.cell_textfield_capitalize_words) // required
                        .setStringResourceId(R.string.client_name)
                        .setSaveToFieldName("name")
                        .setSaveToObject(client)

        );

        configs.add(

                new CellConfig()
                        .setLayoutId(R.layout.cell_textfield_number)
                        .setStringResourceId(R.string.casenumber)
                        .setSaveToFieldName("casenumber")
                        .setSaveToObject(client)

        );


        addheader(configs, R.string.how_many_hours_is_this_client_approved_for);

        configs.add(
                new CellConfig()
                        .setLayoutId(R.layout.cell_hours_minutes_legend)

        );

        configs.add(

                new CellConfig()
                        .setLayoutId(R.layout.cell_hours_textfields) // required
                        .setStringResourceId(R.string.approved_hours)
                        .setSaveToFieldName("monthlyallowedmins")
                        .setSaveToObject(client)
                        .setFieldType("int")

        );



        addspacer(configs);

        // This row has no click handler of its own; the listener from createItemClickListener
        // handles it.
        configs.add(

                new CellConfig()
                        .setLayoutId(R.layout.cellaction)
                        .setStringResourceId(R.string.save_changes)

        );


        addbottompadding(configs);


        return configs;

    }


}
