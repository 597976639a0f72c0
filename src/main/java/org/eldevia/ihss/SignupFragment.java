/*
 * Signs up a new user. A tap on sign-up checks the network, then on a background thread reads the
 * form, reuses or creates a local Worker matched by last name and email, marks it logged in and
 * saves it, and asks the API whether that worker is already registered. The answer is handled on
 * the UI thread. An unregistered worker is sent to the API for registration; for a registered one,
 * the entered details are copied onto the worker the API returned. A successful path ends by
 * replacing the navigation stack with the main menu, while a failed check only shows a network
 * error.
 */
package org.eldevia.ihss;

import android.view.View;
import android.widget.Button;

import com.google.api.client.util.Maps;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.signupfragment)
public class SignupFragment extends BaseAccountEntryFragment {

    @ViewById
    Button button_signup;

    @AfterViews
    public void signupSetupViews() {
        try {
            // Sets a default county, the County row with id 3, before the user picks one. On a
            // database error, chosencounty keeps its previous value.
            chosencounty = DB.shared().getDBDao(County.class).queryForId(3);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.button_signup)
    public void touchedSignup() {
        this.resignFocusFromAllTextfields();
        // Without a network nothing is saved locally, because both the save and the registration
        // check happen in processWorkerSave.
        if (AppController.shared().isNetworkAvailable()) {
            activityindicator.setVisibility(View.VISIBLE);
            processWorkerSave();
        } else {
            showNoNetworkError();
        }
    }

    @Override
    void handleResultsOfRequiredFieldsCheck(boolean fieldsarecomplete) {
        // The sign-up button is enabled only while the base class reports every required field as
        // complete.
        if (fieldsarecomplete) {
            button_signup.setEnabled(true);
        } else {
            button_signup.setEnabled(false);
        }
    }


    @Override
    @Background
    public void processWorkerSave() {
        try {
            // Optional fields are read as empty strings when they are blank.
            String cellphone = edittext_cell_phone.getText().length() >0 ? edittext_cell_phone.getText().toString() : "";
            String homephone = edittext_home_phone.getText().length() >0 ? edittext_home_phone.getText().toString() : "";
            String lastname = edittext_lastname.getText().length() >0 ? edittext_lastname.getText().toString() : "";
            String email = edittext_email.getText().length() >0 ? edittext_email.getText().toString() : "";

            // Reuse a locally stored worker with the same last name and email, if any.
            Map<String,Object> params = Maps.newHashMap();
            params.put("lastname",lastname);
            params.put("email", email);
            // The query must match both last name and email; when several rows match, only the
            // first is reused.
            List<Worker> workers = DB.fetchWhereFieldValues(Worker.class,params);
            Worker currentworker =  null;
            if (workers.size() > 0) {
                currentworker = workers.get(0);
            } else {
                currentworker = new Worker();
            }

            currentworker.firstname = edittext_firstname.getText().toString();
            currentworker.lastname = lastname;
            currentworker.email = email;
            // These values come from fragment state rather than from text fields.
            currentworker.workcounty = chosencounty;
            currentworker.isihssprovider = isihssprovider;
            currentworker.cellphone = cellphone;
            currentworker.shouldreceivetextmessages = shouldreceivetextmessages;
            currentworker.homephone = homephone;
            currentworker.address = edittext_address.getText().toString();
            currentworker.city = edittext_city.getText().toString();
            currentworker.zip = edittext_zip.getText().toString();
            currentworker.ismember = false;

            // This turns their login status on.
            currentworker.isloggedin = true;

            // The local row is saved before the network check, so it stays saved even if the check
            // fails.
            currentworker.save();
            // This final copy is needed because currentworker is reassigned and so cannot be
            // captured by the anonymous callback.
            final Worker savedWorker = currentworker;


            API api = new API();
            // Only the last name and the two phone numbers are sent to the check; the other
            // arguments are null.
            api.isWorkerRegistered(lastname, null, null, cellphone, homephone, null, null, new API.WorkerRegisteredResponse() {
                @Override
                public void completed(boolean succeeded, boolean alreadyregistered, @Nullable Worker foundworker) {
                    processWorkerRegisteredResponse(succeeded, alreadyregistered, foundworker, savedWorker);
                }
            });

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    protected void processWorkerRegisteredResponse(boolean succeeded, boolean alreadyregistered, @Nullable Worker foundworker, Worker savedWorker) {
        // The indicator is hidden on every outcome, including the error path.
        activityindicator.setVisibility(View.INVISIBLE);
        if (succeeded) {
            if (!alreadyregistered) {
                registerAndGoToMainMenu(savedWorker);
            } else {
                // Copy the entered data onto the already registered worker.
                updateWorkerSaveAndShowMainMenu(savedWorker, foundworker);
            }
        } else {
            // Unable to tell whether they're already registered.
            showNetworkError("Register");
        }
    }

    private void updateWorkerSaveAndShowMainMenu(Worker savedWorker, Worker foundworker) {
        try {
            // Update the REAL worker record with just what was filled out in
            // the save worker record.
            foundworker.email = savedWorker.email;
            foundworker.workcounty = savedWorker.workcounty;
            foundworker.cellphone = savedWorker.cellphone;
            foundworker.shouldreceivetextmessages = savedWorker.shouldreceivetextmessages;
            foundworker.homephone = savedWorker.homephone;
            foundworker.address = savedWorker.address;
            foundworker.city = savedWorker.city;
            foundworker.zip = savedWorker.zip;
            foundworker.isloggedin = true;
            foundworker.save();
            // If the API returned the same row that was just saved, it must not be deleted after
            // being updated.
            if (!foundworker.getId().equals(savedWorker.getId())) { // the found worker may be the row just saved
                savedWorker.delete();
            }
            showMainMenu();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    /**
     * A registration that throws is only printed, and the main menu is shown in either case.
     */
    @Background
    public void registerAndGoToMainMenu(Worker currentworker) {

        try {
            API api = new API();
            api.registerNewWorker(currentworker);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        showMainMenu();

    }

    @UiThread
    public void showMainMenu() {
        activityindicator.setVisibility(View.GONE);
        // Because the stack is replaced, going back cannot return to the sign-up screen.
        getNavController().replaceStackWithFragment(MainMenuFragment_.builder().build());

    }

    @Click(R.id.button_goback_old)
    public void tappedAlreadyAMemberButton() {
        // Pops this fragment, which returns to the screen beneath it.
        getNavController().popFragment();
    }


}
