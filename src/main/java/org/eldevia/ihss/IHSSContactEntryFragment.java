/*
 * Shows an editable list for one contact, or for a client contact and a social worker contact
 * together, and saves or deletes them. onResume picks the mode from the two fragment arguments and
 * sets the title; with no contact it makes a new one tied to the logged-in worker. It then builds
 * or refreshes the adapter. The inner adapter flattens the contacts into spacer, header,
 * text-field, action and footer rows, and each text field gets a watcher bound to its contact and
 * field name. Save, delete and cancel all end by asking the nav controller to finish this
 * fragment.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.listfragment)
public class IHSSContactEntryFragment extends BaseListFragment {

    /**
     * The contact being edited; null on entry means a new contact is created in onResume.
     */
    @FragmentArg Contact contact;
    /**
     * When set, a second contact is edited under the social worker header, and the delete row is
     * never offered.
     */
    @FragmentArg Contact contact2;
    /**
     * Null until the first onResume, then kept so later resumes only rebuild its rows.
     */
    IHSSContactEntryAdapter adapter;

    public IHSSContactEntryFragment(){}

    @Override
    public void onResume() {
        super.onResume();

        String title = null;

        // Mode by arguments: no contact gives a new contact titled new_contact; contact only gives
        // edit_contact; both give setup_contacts. If contact is null but contact2 is set, the
        // new-contact branch still wins.
        if(contact == null){
            contact = new Contact();
            contact.wasaddedbyuser = true;
            // If the worker lookup throws, the stack trace is printed and the new contact keeps no
            // worker, but the screen still opens.
            try {
                contact.worker = AppController.shared().retreiveLoggedInWorker();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            title = this.getString(R.string.new_contact);
        } else if(contact2 == null) {
            title = this.getString(R.string.edit_contact);
        } else {
            title = this.getString(R.string.setup_contacts);
        }
        this.setFragmentTitle(title);

        // Rebuilding on later resumes reflects the contacts' current state, for example adding the
        // delete row once contact has an id above zero.
        if(adapter == null){
            recreateListAdapter();
        } else {
            adapter.buildRowList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu, inflater);

        MenuItem cancelItem = menu.add(R.string.cancel);
        cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Kept because inside the listener `this` refers to the listener, not the fragment.
        final IHSSContactEntryFragment self = this;
        cancelItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item){
                // Leaves without calling save on either contact.
                getNavController().finishAndNotifyWorkerDidCancel(self);
                return true;
            }
        });


        MenuItem item = menu.add(R.string.save);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem item){
                self.save();
                return true;
            }
        });
    }//created options menu

    /**
     * Replaces both the adapter and the item click listener, so calling it again does not stack
     * listeners.
     */
    protected void recreateListAdapter(){
        adapter = new IHSSContactEntryAdapter(this);
        ListView list = this.getListView();
        list.setAdapter(adapter);
        final IHSSContactEntryFragment fragment = this;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Log.d("CF", "Just clicked on contact at position " + position);
                IHSSContactEntryAdapter.EntryRow row = adapter.getItem(position);
                // Only action rows respond; spacers, headers, text rows and the footer have no
                // action.
                if(row.action == null )return;

                // Actions are told apart by their localized label; any action other than
                // save_changes is treated as delete, the only other action row.
                if(row.action.equals(getActivity().getString(R.string.save_changes))){
                    fragment.save();
                } else {
                    fragment.confirmAndProcessDelete();
                }
            }
        });
    }

    /**
     * Asks for confirmation first; the contact is deleted only from the positive button.
     */
    void confirmAndProcessDelete(){

        // Copied into a final local so the dialog listener can use it.
        final Contact contact = this.contact;
        final IHSSContactEntryFragment self = this;

        new AlertDialog.Builder(new ContextThemeWrapper(this.getActivity(), R.style.AlertDialogTheme))
                .setIcon(R.drawable.ic_warning_black_36dp)
                .setTitle("Are you sure?")
                .setMessage("Are you sure you want to delete this Contact?  This cannot be undone.")
                .setPositiveButton("Yes, delete this Contact",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // If delete throws, the trace is printed and the fragment is not
                            // finished.
                            contact.delete();
                            dialog.dismiss();
                            getNavController().finishAndNotifyWorkerDidComplete(self);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    }
                }
                ).setNegativeButton("No, cancel", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int whichButton){
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Saves contact before contact2; if the first save throws, the second is skipped, the trace is
     * printed and the fragment stays open.
     */
    public void save(){
        try {
            contact.save();
            if(contact2 != null) contact2.save();
            this.getNavController().finishAndNotifyWorkerDidComplete(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }




    /* Adapter for the contact entry rows */
    public class IHSSContactEntryAdapter extends BaseAdapter {

        /**
         * One type for every row kind; which fields are set decides the layout chosen in getView.
         */
        private class EntryRow {
            String fieldlabel;
            String fieldname;
            String fieldtype;
            Contact rowcontact;
            boolean isFooter = false;
            boolean isHeader = false;
            String action;
        }

        IHSSContactEntryFragment fragment;
        /**
         * Replaced as a whole on each buildRowList, never edited in place.
         */
        List<EntryRow> rows = new ArrayList<EntryRow>();

        IHSSContactEntryAdapter(IHSSContactEntryFragment fragment) {
            this.fragment = fragment;
            buildRowList();
        }

        /**
         * A row with no flags, label or action, so getView falls through to the spacer layout.
         */
        EntryRow spacer(){
            return new EntryRow();
        }
        EntryRow header(String fieldlabel){
            EntryRow row = new EntryRow();
            row.isHeader = true;
            row.fieldlabel = fieldlabel;
            return row;
        }
        EntryRow footer(){
            EntryRow row = new EntryRow();
            row.isFooter = true;
            return row;
        }
        EntryRow textfield(Contact contact, String fieldlabel, String fieldname, String fieldtype){
            EntryRow row = new EntryRow();
            row.fieldlabel = fieldlabel;
            row.fieldname = fieldname;
            row.fieldtype = fieldtype;
            row.rowcontact = contact;
            return row;
        }

        EntryRow action(String action){
            EntryRow row = new EntryRow();
            row.action = action;
            return row;
        }

        /**
         * Example: a single stored contact gives spacer, three text rows, spacer, save, spacer,
         * delete, footer, which is 9 rows; with contact2 it gives header, three text rows, header,
         * three text rows, spacer, save, footer, which is 11.
         */
        void buildRowList(){

            rows = new ArrayList<EntryRow>();

            if(contact2 == null) {
                rows.add(spacer());}
                else {rows.add(header(getString(R.string.client_contact)));}
            rows.add(textfield(contact, getActivity().getString(R.string.name), "label", "string"));
            rows.add(textfield(contact, getActivity().getString(R.string.phone), "phone", "phone"));
            rows.add(textfield(contact, getActivity().getString(R.string.title_dept), "contactdescription", "string"));

            if(contact2 != null) {
                rows.add(header(getString(R.string.social_worker)));
                rows.add(textfield(contact2, getActivity().getString(R.string.name), "label", "string"));
                rows.add(textfield(contact2, getActivity().getString(R.string.phone), "phone", "phone"));
                rows.add(textfield(contact2, getActivity().getString(R.string.title_dept), "contactdescription", "string"));
            }

            rows.add(spacer());
            rows.add(action(getActivity().getString(R.string.save_changes)));

            // Delete is offered only for a single contact whose id is above zero.
            if(contact2 == null && contact.getId() >  0) {
                rows.add(spacer());
                rows.add(action(getActivity().getString(R.string.delete)));
            }

            // Always last, giving the list bottom padding.
            rows.add(footer());
        }

        @Override
        public int getCount() {
            if(rows == null)buildRowList();
            return rows.size();
        }

        @Override
        public EntryRow getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, since rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EntryRow row = rows.get(position);

            // The order of checks matters: headers also carry a fieldlabel, so isHeader must be
            // tested before the text-field case, and any fieldtype other than "string" (here
            // "phone") gets the phone layout.
            int layoutId = 0;
            if(row.isFooter){
                layoutId = R.layout.cell_listview_bottompadding;
            } else if(row.isHeader){
                layoutId = R.layout.cellsectionheader;
            } else if (row.action != null) {
                layoutId = R.layout.cellaction;
            } else if(row.fieldlabel != null){
                if("string".equals(row.fieldtype)){
                    layoutId = R.layout.cell_textfield_capitalize_words;
                } else {
                    layoutId = R.layout.cell_textfield_phone;
                }
            } else {
                layoutId = R.layout.cellsectionspacer;
            }


            // The tag stores the layout id of the inflated view, so a recycled view is reused only
            // when it has the same layout; otherwise a fresh one is inflated.
            if(convertView == null || convertView.getTag() == null || !convertView.getTag().equals(layoutId)){
                convertView =  LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
                convertView.setTag(layoutId);
            }

            // cells for labels set that up
            if(row.isHeader) {
                TextView label = (TextView) convertView.findViewById(R.id.textview1);
                label.setText(row.fieldlabel);
            }
            //buttons
            else if (row.action != null) {
                TextView label = (TextView) convertView.findViewById(R.id.textview1);
                label.setText(row.action);

                // Action rows hide the accessory indicator that the cellaction layout shows.
                View ai =  convertView.findViewById(R.id.accessoryindicator);
                ai.setVisibility(View.GONE);

                // The delete action is drawn in red to set it apart from save.
                if(row.action.equals(getActivity().getString(R.string.delete))){
                    label.setTextColor(Color.RED);
                }
            }
            //cells for text fields
            else if(row.fieldlabel != null){
                TextView label = (TextView) convertView.findViewById(R.id.textview1);
                label.setText(row.fieldlabel);

                Object fieldvalue = null;
                try {
                    // Any exception from getValue leaves fieldvalue null, so the field shows
                    // empty.
                    fieldvalue = row.rowcontact.getValue(row.fieldname);
                } catch (Exception ex) {
                }

                String value = (fieldvalue != null ? fieldvalue.toString() : "");

                EditText text = (EditText) convertView.findViewById(R.id.textview2);
                // a recycled row: its watcher still writes to the field it showed before
                text.removeTextChangedListener((TextfieldWatcher) text.getTag());
                // The text is set after the old watcher is removed and before the new one is
                // added, so filling the field does not write the value back through either
                // watcher.
                text.setText(value);

                // A fresh watcher per bind, stored in the EditText tag so the next reuse of this
                // view can remove it.
                TextfieldWatcher watcher = new TextfieldWatcher();
                watcher.setEntity(row.rowcontact);
                watcher.setFieldname(row.fieldname);
                watcher.setValueType(row.fieldtype);
                text.setTag(watcher);
                text.addTextChangedListener(watcher);
            }

            return convertView;
        }
    }

}
