/*
 * Shows the logged-in worker's account as a list of rows. Each title row comes from a string
 * resource, and empty values are shown as a placeholder. After the profile fields come navigation
 * rows for client profiles, weekly hours (opened modally) and logout. The options menu adds an
 * Edit item that opens the edit fragment.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class AccountViewFragment extends BaseMenuFragment {

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored when the user returns from a screen
        // that changed it.
        setFragmentTitle(getString(R.string.my_account));
    }

    public void navCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.navCreateOptionsMenu(menu, menuInflater);

        MenuItem editItem = menu.add(getString(R.string.edit));
        // SHOW_AS_ACTION_ALWAYS puts Edit in the action bar instead of the overflow menu.
        editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        final AccountViewFragment self = this;
        editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Launches with Bundle.EMPTY, so the edit fragment gets no entity argument.
                getNavController().launch(self, Bundle.EMPTY, AccountEditFragment_.class);
                return true;
            }
        });
    }

    public String valueOrPlaceholder(String inVal) {
        // Both null and "" become the two-dash string; any other text, even whitespace, is shown
        // as is.
        if (inVal == null || inVal.length() < 1) {
            return getString(R.string.two_dashes);
        }
        return inVal;
    }

    public CellConfig addvaluerow(List<CellConfig> cells, int iconAndLabelResourceId, String fieldValue) {
        // Every value row uses the left-detail cell layout, with the resource id used for both
        // icon and label.
        return addgeneric(cells, R.layout.cell_left_detail, iconAndLabelResourceId)
                .setFieldValue(valueOrPlaceholder(fieldValue));
    }

    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> cells = new ArrayList<CellConfig>();

        try {
            // All rows below come from this worker; a SQLException skips the rest of the rows.
            Worker worker = AppController.shared().retreiveLoggedInWorker();

            addspacer(cells);

            // trim removes the outer space when either name part is empty, so a name with only a
            // first part has no trailing blank.
            addvaluerow(cells, R.string.name, (worker.firstname + " " + worker.lastname).trim());
            addvaluerow(cells, R.string.email, worker.email);
            addvaluerow(cells, R.string.member_id, worker.workerid);


            // Builds the two-line address, for example address "A", city "C" and zip "Z" give
            // "A\nC Z". City alone gives "C", zip alone gives "Z", and nothing at all gives "",
            // which is shown as the placeholder.
            String addressLine = "";
            if (worker.address != null) {
                addressLine = worker.address;
            }

            String cityZipLine = "";
            if (worker.city != null) {
                cityZipLine = worker.city;
                if (worker.zip != null) {
                    cityZipLine = cityZipLine + " ";
                }
            }
            if (worker.zip != null) {
                cityZipLine = cityZipLine + worker.zip;
            }
            if (addressLine.length() > 0 && cityZipLine.length() > 0) {
                addressLine = addressLine + "\n";
            }
            if (cityZipLine.length() > 0) {
                addressLine = addressLine + cityZipLine;
            }

            addvaluerow(cells, R.string.address, addressLine);

            addvaluerow(cells, R.string.cell, worker.cellphone);
            addvaluerow(cells, R.string.home, worker.homephone);

            String yes = getString(R.string.yes);
            String no  = getString(R.string.no);

            addvaluerow(cells, R.string.receive_texts_question, (worker.shouldreceivetextmessages ? yes : no));
            // The negated test still maps true to yes and false to no, the same as the
            // text-message row.
            addvaluerow(cells, R.string.ihss_provider_question, (!worker.isihssprovider ? no : yes));

            addspacer(cells);

            addsingleline(cells, R.string.manage_client_profiles)
                    .setSegueEnhancedFragmentClass(ClientListFragment_.class);
            // The modal segue type makes the hours editor open modally, unlike the client list
            // row.
            addsingleline(cells, R.string.change_max_weekly_hours)
                    .setSegueEnhancedFragmentClass(EditMaxWeeklyHoursFragment_.class).setSegueType(CellConfig.SegueType.modal);
            addspacer(cells);

            addsingleline(cells, R.string.logout)
                    .setSegueEnhancedFragmentClass(AccountViewFragment_.class)
                    .setRowClickHandler(new MenuClickHandler() {
                @Override
                public void onClick() {
                    AppController.shared().logout();
                    getNavController().replaceStackWithFragment(LoginScreenFragment_.builder().build());
                }
            });

            addbottompadding(cells);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cells;
    }
}
