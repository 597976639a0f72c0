/*
 * Builds, once, the list screen where the user enters minutes worked for each client during the
 * pay period before the plan's start date. The first build refreshes the plan from the database,
 * deletes the plan's earlier user-provided previous-period minutes, and creates one zero-minute
 * ClientMinutes per client, each bound to a text-field cell. The cell list and these objects are
 * kept in fields for later builds. Pressing Next saves every ClientMinutes and then pushes the
 * claimed-hours question for the same plan.
 */
package org.eldevia.ihss;

import android.util.Log;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class TimesheetEnterAnyWorkedHoursListFragment extends BaseMenuFragment {

    /**
     * Supplied through the generated fragment builder and read by every step of the first build.
     */
    @FragmentArg
    TimesheetPlan plan;
    /**
     * Null until the first build; after that, later builds return this same list, so the bound
     * ClientMinutes objects and any values already typed are kept.
     */
    List<CellConfig> cells;
    /**
     * The unsaved objects that the cell fields write into; the Next handler saves exactly these,
     * in client order.
     */
    List<ClientMinutes> clientMinutesList;

    @Override
    public List<CellConfig> buildCellConfigs() {
        if (cells == null) {
            cells = new ArrayList<>();
            try { plan.refreshFromDB(); } catch (SQLException e) { e.printStackTrace(); }
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            // The From and To rows span the pay period just before the one that holds the plan's
            // start date.
            EasyDate prevPayPeriodBegin = plan.getStartdate().startOfPreviousPayPeriod();
            EasyDate prevPayPeriodEnd = prevPayPeriodBegin.endOfPayPeriod();

            addspacer(cells);

            addsimple(cells, R.string.please_enter_hours_worked_for_each_client);


            cells.add(new CellConfig()
                    .setLayoutId(R.layout.cell_left_detail)
                    .setStringResourceId(R.string.from)
                    .setFieldValue(f.format(prevPayPeriodBegin)) );
            cells.add(new CellConfig()
                    .setLayoutId(R.layout.cell_left_detail)
                    .setStringResourceId(R.string.to)
                    .setFieldValue(f.format(prevPayPeriodEnd)) );

            addheader(cells, R.string.workweeks_on_ihss_timesheet);
            cells.add(new CellConfig().setLayoutId(R.layout.cell_hours_minutes_legend));
            // Old entries are deleted before new zero-minute ones are made, so saving on Next
            // stores this screen's values rather than adding to earlier ones; a failed delete is
            // only logged and the build carries on.
            try {
                for (ClientMinutes m : plan.userprovidedclientpreviousmonthlyminutes) {
                    m.delete();
                }
            } catch (SQLException e) { e.printStackTrace(); }
            clientMinutesList = new ArrayList<>();
            for (Client c : plan.getClients()) {
                ClientMinutes clientMinutes = new ClientMinutes();
                clientMinutes.client = c;
                clientMinutes.mins = 0;
                clientMinutes.timesheetplan = plan;
                clientMinutesList.add(clientMinutes);
                // Each field saves into this client's own object under the field name mins.
                cells.add(new CellConfig()
                        .setLayoutId(R.layout.cell_hours_textfields)
                        .setSaveToObject(clientMinutes)
                        .setSaveToFieldName("mins")
                        .setLabelText(c.name) );
            }
            addspacer(cells);

            cells.add(new CellConfig().setLayoutId(R.layout.cellaction)
                    .setSegueEnhancedFragmentClass(TimesheetAskClaimedHoursFragment_.class)
                    .setStringResourceId(R.string.next)
                    .setRowClickHandler(new MenuClickHandler() {
                                            @Override
                                            public void onClick() {
                                                // Navigation comes after the save loop inside the
                                                // same try, so if any save throws, the error is
                                                // logged and the user stays on this screen.
                                                try {
                                                    for (ClientMinutes m : clientMinutesList) {
                                                        Log.d("TEAWHLF", String.format("saving chosenclient minutes, %s -> %d", m.client.name, m.mins));
                                                        m.save();
                                                    }
                                                    getNavController().pushFragment(TimesheetAskClaimedHoursFragment_.builder().
                                                            plan(plan).build());
                                                } catch (SQLException e) { e.printStackTrace(); };
                                            } }) );
        } // must be just returning to foreground

        addbottompadding(cells);
        return cells;
    }

    @Override
    public void onResume() {
        super.onResume();
        setFragmentTitle(getString(R.string.hours_worked_earlier_in_month));

    }

}
