/*
 * Abstract account-entry form fragment whose subclasses decide what to do when the form is ready
 * and how to save it. Once the views are injected it sets both yes/no toggle pairs to yes, loads
 * counties from the database into a spinner, and checks the required fields. The field check runs
 * again whenever first name, last name, email or the county selection changes, and each result
 * goes to the subclass through handleResultsOfRequiredFieldsCheck. countynames and namesofcounties
 * must be filled before the spinner is built, and chosencounty and lastSelectedPosition keep the
 * spinner choice when its adapter is replaced.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BaseAccountEntryFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    @ViewById
    ProgressBar activityindicator;

    @ViewById
    EditText edittext_firstname;

    @ViewById
    EditText edittext_lastname;

    @ViewById
    EditText edittext_address;

    @ViewById
    EditText edittext_city;

    @ViewById
    EditText edittext_zip;

    @ViewById
    EditText edittext_home_phone;

    @ViewById
    EditText edittext_cell_phone;

    @ViewById
    EditText edittext_email;

    @ViewById
    Spinner spinner_workcounty;

    @ViewById
    RadioButton button_ihss_provider_yes;

    @ViewById
    RadioButton button_ihss_provider_no;

    @ViewById
    RadioButton button_sms_ok_yes;

    @ViewById
    RadioButton button_sms_ok_no;

    /**
     * Spinner rows in display order, with the prompt string at index 0; namesofcounties maps each
     * row text to its County and maps the prompt to null.
     */
    List<String> countynames;
    Map<String, County> namesofcounties;

    County chosencounty;

    /**
     * Color resource ids, resolved through getResources().getColor each time a toggle is tapped:
     * the tapped option gets colorPrimary and its partner gets white.
     */
    int selectedButtonTextColor = R.color.colorPrimary;
    int unselectedButtonTextColor = R.color.white;

    boolean isihssprovider = true;
    boolean shouldreceivetextmessages = true;

    /**
     * Restored after every adapter rebuild, because the spinner is given a new adapter; it starts
     * at 0, the prompt row.
     */
    int lastSelectedPosition = 0;

    /**
     * Asks the input method manager to hide the soft keyboard once for each of the eight text
     * fields, using that field's window token; getActivity() must be non-null.
     */
    public void resignFocusFromAllTextfields() {

        List<EditText> listOfFields = new ArrayList<EditText>();
        listOfFields.add(edittext_address);
        listOfFields.add(edittext_cell_phone);
        listOfFields.add(edittext_city);
        listOfFields.add(edittext_email);
        listOfFields.add(edittext_firstname);
        listOfFields.add(edittext_home_phone);
        listOfFields.add(edittext_lastname);
        listOfFields.add(edittext_zip);

        for (EditText field: listOfFields) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }

    }

    /**
     * Counties must load before the spinner is built because the adapter is backed by countynames;
     * the final check runs with chosencounty still null, so it reports not ready.
     */
    @AfterViews
    public void setup() {
        switchToIHSSProviderYes();
        switchToSMSYes();
        setUpCounties();
        setUpCountySpinner();
        checkRequiredFields();
    }

    private void setUpCounties() {
        countynames = new ArrayList<String>();
        namesofcounties = new HashMap<String, County>();
        try {

            // Counties are sorted ascending by the name column. On SQLException the trace is
            // printed and the lists keep whatever was added, so a failed query leaves the spinner
            // with no rows.
            QueryBuilder<County, Integer> cdb = DB.shared().getDBDao(County.class).queryBuilder();
            cdb.orderBy("name", true);
            PreparedQuery<County> cpq = cdb.prepare();
            List<County> matches = DB.shared().getDBDao(County.class).query(cpq);

            // Added first so the prompt occupies position 0, the default selection.
            countynames.add(getString(R.string.choose_your_work_county));
            namesofcounties.put(getString(R.string.choose_your_work_county), null);

            for (County m : matches) {
                countynames.add(m.name);
                namesofcounties.put(m.name, m);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void setUpCountySpinner() {

        Log.d("SF", "countynames length: " + countynames.size());

        // Picks the row layout for the closed spinner: the yes-selection layout once a real county
        // is chosen.
        int spinnerResource = R.layout.simple_spinner_item_brand;
        if (chosencounty != null) {
            spinnerResource = R.layout.simple_spinner_item_brand_selection_yes;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                spinnerResource, countynames);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_light);
        spinner_workcounty.setAdapter(adapter);
        spinner_workcounty.setSelection(lastSelectedPosition);

        // The identity check keeps the listener from being set again on each rebuild.
        if (spinner_workcounty.getOnItemSelectedListener() != this) {
            spinner_workcounty.setOnItemSelectedListener(this);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: position 0 gives the prompt text, which maps to null, so chosencounty becomes
        // null and the check fails.
        String selectedcountyname = countynames.get(position);
        lastSelectedPosition = position;
        County chosenCountyBefore = chosencounty;
        chosencounty = namesofcounties.get(selectedcountyname);

        checkRequiredFields();

        // the spinner layout depends on whether a county is chosen
        if (chosencounty != chosenCountyBefore) {
            // The rebuild selects the same position again; if that fires this method, chosencounty
            // is unchanged, so no second rebuild follows.
            setUpCountySpinner();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Each watched field re-runs the check after its text changes; the other text fields are not
     * required and are not watched.
     */
    @AfterTextChange(R.id.edittext_firstname)
    public void changedFirstName() {
        checkRequiredFields();
    }

    @AfterTextChange(R.id.edittext_lastname)
    public void changedLastName() {
        checkRequiredFields();
    }

    @AfterTextChange(R.id.edittext_email)
    public void changedEmail() {
        checkRequiredFields();
    }

    /**
     * Ready only if a county is chosen and first name, last name and email each hold at least one
     * character, whitespace counting. Example: "Ana", "Ruiz", "" gives false. The result goes to
     * the subclass before it is returned.
     */
    public boolean checkRequiredFields() {

        List<EditText> requiredFields = new ArrayList<EditText>();
        requiredFields.add(edittext_firstname);
        requiredFields.add(edittext_lastname);
        requiredFields.add(edittext_email);

        boolean allrequiredfieldsfilledin = true;

        if (chosencounty == null) {
            allrequiredfieldsfilledin = false;
        }

        for (EditText e : requiredFields) {
            if (e.getText().toString().length() < 1) {
                allrequiredfieldsfilledin = false;
                break;
            }
        }

        handleResultsOfRequiredFieldsCheck(allrequiredfieldsfilledin);

        return (allrequiredfieldsfilledin);

    }

    /**
     * Called on every check, including the one in setup before the user has typed anything.
     */
    abstract void handleResultsOfRequiredFieldsCheck(boolean isReady);

    public abstract void processWorkerSave();

    /**
     * Each toggle handler colors the tapped button as selected and its partner as unselected, then
     * sets the flag; none of them re-runs the required-field check.
     */
    @Click(R.id.button_ihss_provider_no)
    public void switchToIHSSProviderNo() {

        button_ihss_provider_no.setTextColor(getResources().getColor(
                selectedButtonTextColor));
        button_ihss_provider_yes
                .setTextColor(getResources().getColor(unselectedButtonTextColor));
        isihssprovider = false;

    }

    @Click(R.id.button_ihss_provider_yes)
    public void switchToIHSSProviderYes() {

        button_ihss_provider_yes.setTextColor(getResources().getColor(
                selectedButtonTextColor));
        button_ihss_provider_no.setTextColor(getResources().getColor(
                unselectedButtonTextColor));
        isihssprovider = true;

    }

    /**
     * Same pattern for the text-message choice, setting shouldreceivetextmessages.
     */
    @Click(R.id.button_sms_ok_no)
    public void switchToSMSNo() {

        button_sms_ok_no.setTextColor(getResources().getColor(
                selectedButtonTextColor));
        button_sms_ok_yes.setTextColor(getResources().getColor(
                unselectedButtonTextColor));
        shouldreceivetextmessages = false;

    }

    @Click(R.id.button_sms_ok_yes)
    public void switchToSMSYes() {

        button_sms_ok_yes.setTextColor(getResources().getColor(
                selectedButtonTextColor));
        button_sms_ok_no.setTextColor(getResources().getColor(
                unselectedButtonTextColor));
        shouldreceivetextmessages = true;

    }
}
