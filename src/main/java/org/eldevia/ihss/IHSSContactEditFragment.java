/*
 * Builds the cell list for a form that edits one contact's name, phone, title/department and
 * email. When contact2 is set, it adds a second section for those same four fields. Each text cell
 * is bound to a contact object and a field-name string, so what the user types goes into that
 * contact. The save row persists contact, then contact2, closes the keyboard and reports
 * completion to the nav controller. The after-views setup supplies a new contact for the logged-in
 * worker when none was passed in.
 */
package org.eldevia.ihss;

import com.google.api.client.util.Lists;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

//  IHSSContactEditFragment - edit a client contact and, optionally, a social worker contact

@EFragment
public class IHSSContactEditFragment extends BaseMenuEditableFragment {

    /**
     * Contact edited in the first section. If it arrives null, contactEditSetupViews replaces it
     * with a new one.
     */
    @FragmentArg
    Contact contact;

  /**
   * Optional second contact. When null, the social-worker section is left out and only contact is
   * saved.
   */
  @FragmentArg
  Contact contact2;

    @Override
    public List<CellConfig> buildCellConfigs() {
        ArrayList<CellConfig> cellconfigs;
        cellconfigs = Lists.newArrayList();

        //  Header
        if( contact2 == null ) {
            addspacer(cellconfigs);
        }
        else {
            addheader(cellconfigs, R.string.client_contact);
        }

        
        // Cells are bound by object and field-name string, so "label", "phone",
        // "contactdescription" and "email" link the form to the Contact fields it writes.
        addgeneric(cellconfigs, R.layout.cell_textfield_capitalize_words, R.string.name).setSaveToObject(contact).setSaveToFieldName("label");
        addgeneric(cellconfigs, R.layout.cell_textfield_phone, R.string.phone).setSaveToObject(contact).setSaveToFieldName("phone").setFieldType("phone");
        addgeneric(cellconfigs, R.layout.cell_textfield_capitalize_words, R.string.title_dept).setSaveToObject(contact).setSaveToFieldName("contactdescription");
        addgeneric(cellconfigs, R.layout.cell_textfield, R.string.email).setSaveToObject(contact).setSaveToFieldName("email");
        addspacer(cellconfigs);
       
        
        //  Header
        if( contact2 != null ) {
            addheader(cellconfigs, R.string.social_worker);

            
            addgeneric(cellconfigs, R.layout.cell_textfield_capitalize_words, R.string.name).setSaveToObject(contact2).setSaveToFieldName("label");
            addgeneric(cellconfigs, R.layout.cell_textfield_phone, R.string.phone).setSaveToObject(contact2).setSaveToFieldName("phone").setFieldType("phone");
            addgeneric(cellconfigs, R.layout.cell_textfield_capitalize_words, R.string.title_dept).setSaveToObject(contact2).setSaveToFieldName("contactdescription");
            addgeneric(cellconfigs, R.layout.cell_textfield, R.string.email).setSaveToObject(contact2).setSaveToFieldName("email");
            addspacer(cellconfigs);
        }
        
        final IHSSContactEditFragment self = this;  //  Capture the fragment for the click handler

        // The save row has no bound field of its own; its only job is the click handler.
        addgeneric(cellconfigs, R.layout.cellaction, R.string.save_changes).setRowClickHandler(new MenuClickHandler() {
            @Override
            public void onClick() {

                // The order matters: if contact.save throws, contact2 is not saved and the
                // fragment stays open, and the error is only printed.
                try {
                    contact.save();
                    if( contact2 != null ) {
                        contact2.save();
                    }

                    resignFocusFromAllWatchedFields();  //  Close the keyboard

                    // This is reached only after every save has succeeded.
                    getNavController().finishAndNotifyWorkerDidComplete(self);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });

        addbottompadding(cellconfigs);

        return cellconfigs;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on each resume, not once at creation.
        setFragmentTitle(getString(R.string.edit_contact));
    }

    @AfterViews
    public void contactEditSetupViews() {
        // This runs only when no contact argument was supplied. If retrieving the worker throws,
        // the new contact is kept without a worker.
        if( contact == null ) {

            //  No contact passed in: create a new one for the logged-in worker
            try {
                contact = new Contact();
                contact.wasaddedbyuser = true;
                contact.worker = AppController.shared().retreiveLoggedInWorker();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
