/*
 * Lists the logged-in worker's active clients so one can be chosen for an hours calculation, and
 * sends the user to client setup when there are none. Each client row shows the monthly allowed
 * minutes formatted as hours and minutes. Tapping a row opens the calculator menu with that client
 * in its bundle. The action bar adds Done, which finishes as a completion, and Add Client, which
 * opens the client editor.
 */
package org.eldevia.ihss;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class IHSSHoursClientChooserFragment extends IHSSHoursBaseMenuFragment {

    @AfterViews
    public
    void hoursClientChooserSetupViews() {
        setFragmentTitle(getString(R.string.choose_client));
    }

    /**
     * Runs on every return to this screen, so a newly added client shows up. It also means
     * deleting the last active client sends the user straight to setup.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (AppController.shared().retreiveLoggedInWorker().getActiveClients().size() > 0) {
                adapter.notifyDataSetInvalidated();
            } else {
                // With zero active clients the list would only be a header, so client setup is
                // launched instead.
                getNavController().launch(this, null, ClientSetupBeginFragment_.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu, inflater);
        // Inside the anonymous listeners "this" is the listener, so the fragment is captured here
        // to pass itself to the nav controller.
        final IHSSHoursClientChooserFragment self = this;

        MenuItem doneItem = menu.add(getString(R.string.done));
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        doneItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                getNavController().finishAndNotifyWorkerDidComplete(self);
                return true;
            }
        });

        MenuItem addClientItem = menu.add(R.string.add_client);
        addClientItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        addClientItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                self.addClient();
                return true;
            }
        });
    }

    /**
     * Creates the adapter on first load and afterwards only invalidates it, so the base class
     * builds the adapter once.
     */
    @Override
    public void createOrReloadListData() {
        if (adapter == null) {
            recreateListAdapter();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }

    private void addClient() {
        BundleBuilder bundleBuilder = new BundleBuilder();
        // Asks the edit screen to show the social worker section for a client created from here.
        bundleBuilder.arg("showSocialWorker", true);
        getNavController().launch(this, bundleBuilder.args(), ClientEditFragment_.class);
    }

    /**
     * If the database query throws, the trace is printed and the list is returned as built so far.
     * That can be just the header, with no clients and no bottom padding.
     */
    @Override
    public List<CellConfig> buildCellConfigs() {

        List<CellConfig> cellConfigs = new ArrayList<CellConfig>();

        try {

            addheader(cellConfigs, R.string.choose_client_for_hours_calculation);

            for (Client client : AppController.shared().retreiveLoggedInWorker().getActiveClients()) {

                cellConfigs.add(new CellConfig()
                        .setLayoutId(R.layout.cell_client_with_hours)
                        .setLabelText(client.name)
                        .setFieldValue(StringUtil.renderAsHoursMins(client.monthlyallowedmins))
                        .setSegueEnhancedFragmentClass(IHSSHoursCalculatorMenuFragment_.class)
                        .setSegueBundle(new BundleBuilder()
                                .arg("client", client)
                                .args()));
            }

            addbottompadding(cellConfigs);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cellConfigs;
    }

    @Override
    public boolean shouldAddHelpButton() {
        // No help button on this chooser.
        return false;
    }
}
