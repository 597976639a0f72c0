/*
 * Lets the logged-in worker edit their account details. setup loads the worker and fills the
 * inherited form fields and toggles from it. The options menu adds Cancel and Save items. Save
 * copies the form back onto the worker, stores it locally, sends it to the server in the
 * background and closes the screen through the nav controller. The Save item's enabled state
 * follows the base class's required-field check, so it only takes effect once the menu exists.
 */
package org.eldevia.ihss;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.sql.SQLException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.accounteditfragment)
public class AccountEditFragment extends BaseAccountEntryFragment {

    /**
     * The worker being edited: read from AppController in setup and written back field by field in
     * processWorkerSave.
     */
    Worker worker;

    /**
     * Null until navCreateOptionsMenu runs, so required-field results that arrive before the menu
     * exists are dropped.
     */
    private MenuItem saveitem;

    @AfterViews
    @Override
    public void setup() {
        // The base setup runs first; the fields it prepares are filled here afterwards.
        super.setup();
        try {
            worker = AppController.shared().retreiveLoggedInWorker();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        edittext_firstname.setText(worker.firstname);
        edittext_lastname.setText(worker.lastname);
        edittext_email.setText(worker.email);
        edittext_cell_phone.setText(worker.cellphone);
        edittext_home_phone.setText(worker.homephone);
        edittext_address.setText(worker.address);
        edittext_city.setText(worker.city);
        edittext_zip.setText(worker.zip);

        // Only a false flag changes the toggles here; a true flag leaves them as the base setup
        // left them.
        if (!worker.isihssprovider) {
            button_ihss_provider_no.setChecked(true);
            switchToIHSSProviderNo();
        }
        if (!worker.shouldreceivetextmessages) {
            button_sms_ok_no.setChecked(true);
            switchToSMSNo();
        }

        if (worker.workcounty != null) {
            // The spinner position is the county's index in countynames, which is -1 if the name
            // is not in that list. chosencounty is looked up by the same name.
            lastSelectedPosition = countynames.indexOf(worker.workcounty.name);
            chosencounty = namesofcounties.get(worker.workcounty.name);
            setUpCountySpinner();
            // The check is re-run because a restored county can change whether the form is
            // complete.
            checkRequiredFields();
        }
    }

    @Override
    void handleResultsOfRequiredFieldsCheck(boolean fieldsarecomplete) {
        // The required-field check can run before the menu is built, when saveitem is still null.
        if (this.saveitem != null) {
            this.saveitem.setEnabled(fieldsarecomplete);
        }
    }

    /**
     * The worker is saved locally before the server send and the finish call. If save throws
     * SQLException, both are skipped and the screen stays open.
     */
    @Override
    public void processWorkerSave() {
        try {
            worker.firstname = edittext_firstname.getText().toString();
            worker.lastname = edittext_lastname.getText().toString();
            worker.email = edittext_email.getText().toString();
            worker.workcounty = chosencounty;
            worker.isihssprovider = isihssprovider;
            worker.cellphone = edittext_cell_phone.getText().toString();
            worker.shouldreceivetextmessages = shouldreceivetextmessages;
            worker.homephone = edittext_home_phone.getText().toString();
            worker.address = edittext_address.getText().toString();
            worker.city = edittext_city.getText().toString();
            worker.zip = edittext_zip.getText().toString();
            worker.save();

            sendWorkerInfoToServer(worker);
            getNavController().finishAndNotifyWorkerDidComplete(this);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Background
    public void sendWorkerInfoToServer(Worker worker) {
        new API().updateWorker(worker);
    }

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu, inflater);

        // The anonymous listeners below use this reference to reach the fragment.
        final AccountEditFragment self = this;

        MenuItem cancelItem = menu.add(R.string.cancel);
        cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        cancelItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Focus is resigned before the screen is left, on Cancel here and on Save below.
                self.resignFocusFromAllTextfields();
                getNavController().finishAndNotifyWorkerDidCancel(self);
                return true;
            }
        });

        this.saveitem = menu.add(R.string.save);
        this.saveitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        this.saveitem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                self.resignFocusFromAllTextfields();
                self.processWorkerSave();
                return true;
            }
        });

        // The check runs again now that saveitem exists, so Save starts enabled or disabled to
        // match the current form.
        checkRequiredFields();
    }
}
