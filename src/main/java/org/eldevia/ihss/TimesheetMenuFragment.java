/*
 * Shows the timesheet menu: a link to the online timesheet site and a row that starts planning a
 * timesheet. Tapping that row counts the logged-in worker's active clients, then opens client
 * setup when there are none and client confirmation otherwise. The juststartedclientsetup flag
 * carries that choice to onResume. Once client setup returns with at least one client, onResume
 * moves straight to the maximum-weekly-hours screen.
 */
package org.eldevia.ihss;

import android.os.Bundle;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class TimesheetMenuFragment extends BaseMenuFragment {

    /**
     * Set only when client setup is launched because there are no clients; read and cleared in
     * onResume.
     */
    boolean juststartedclientsetup = false;

    @Override
    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> cells = new ArrayList<>();

        addheader(cells, R.string.fill_out_timesheets_online);
        cells.add(new CellConfig()
                .setLayoutId(R.layout.cell_timesheetmenu_online)
                .setStringResourceId(R.string.online_timesheets)
                .setWebpageUrl("https://www.etimesheets.ihss.ca.gov/") );

        addheader(cells, R.string.plan_your_timesheets);
        // Inside the anonymous handler, this refers to the handler, so the fragment is captured
        // here for the launch calls.
        final TimesheetMenuFragment self = this;
        cells.add(new CellConfig()
                .setLayoutId(R.layout.cell_timesheetmenu_generate)
                .setStringResourceId(R.string.generate_a_timesheet)
                .setSegueEnhancedFragmentClass(TimesheetConfirmClientsFragment_.class)
                .setRowClickHandler(new MenuClickHandler() {
                    @Override
                    public void onClick() {
                        try {
                            int numclientsfound =
                                    AppController.shared().retreiveLoggedInWorker().getActiveClients().size();
                            if (numclientsfound <= 0) {
                                juststartedclientsetup = true;
                                // if on-resume shows we have a client record, then we'll also show the segue "hey, *now* you
                                // can create a timesheet"
                                getNavController().launch(self, Bundle.EMPTY, ClientSetupBeginFragment_.class);
                            } else {
                                getNavController().launch(self, Bundle.EMPTY,
                                        TimesheetConfirmClientsFragment_.class);
                            }
                        } catch (SQLException e) { e.printStackTrace(); }
                    } } ));

        addbottompadding(cells);
        return cells;
    }

    @Override
    public void onResume() {
        super.onResume();
        setFragmentTitle(getString(R.string.timesheets));
        if (juststartedclientsetup) {
            // The flag is cleared before the check, so a later resume does not repeat the check,
            // even if setup ended with no clients.
            juststartedclientsetup = false;
            try {
                int numclientsfound =
                        AppController.shared().retreiveLoggedInWorker().getActiveClients().size();
                // If there are still no clients, the menu simply stays on screen.
                if (numclientsfound > 0) {
                    getNavController().launch(this, Bundle.EMPTY,
                            TimesheetConfirmMaxWeeklyHoursFragment_.class);
                }
            } catch (SQLException e) { e.printStackTrace(); }
        }
    }

}
