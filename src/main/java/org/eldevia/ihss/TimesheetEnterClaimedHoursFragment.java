/*
 * Lists, for every client in the plan, one hours-and-minutes field per work week of each pay
 * period, so the user can enter hours already claimed on the timesheet. Each field writes into the
 * matching ClientWeek's userprovidedpreviouslyclaimedmins, and those ClientWeek objects are
 * gathered in clientweeks as the cells are built. Hours-minutes watchers that report an edit are
 * collected in watchers. On Next, any flagged bad digit raises a warning dialog; otherwise every
 * gathered ClientWeek is saved and the plan screen is pushed. The plan is refreshed from the
 * database once the views are set up.
 */
package org.eldevia.ihss;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class TimesheetEnterClaimedHoursFragment extends BaseMenuFragment {

    @FragmentArg
    TimesheetPlan plan;
    /**
     * Filled by buildCellConfigs with one entry per client per work week, and saved in that order
     * when Next is pressed.
     */
    List<ClientWeek> clientweeks = new ArrayList<>();
    /**
     * Holds only watchers that have reported a change; the HashSet keeps one entry per watcher,
     * however many times it reports.
     */
    Set<HoursMinsWatcher> watchers = new HashSet<>();

    @AfterViews
    public void enterClaimedHoursSetupViews() {
        try {
            setFragmentTitle(getString(R.string.claimed_hours));
            // A failed refresh is only logged; the title is set before it, so the title still
            // shows.
            plan.refreshFromDB();
        } catch (SQLException e) { e.printStackTrace(); }
    }

    @Override
    public void fieldWatcherDidChangeField(FieldWatcher source, String fieldName) {
        // Other watcher kinds are ignored, so only hours-minutes fields take part in the bad-digit
        // check.
        if (source instanceof HoursMinsWatcher) {
            HoursMinsWatcher hmw = (HoursMinsWatcher)source;
            watchers.add(hmw);
        }
    }

    @Override
    public List<CellConfig> buildCellConfigs() {
        // This one spacer instance is added at three places in the list.
        CellConfig spacer = new CellConfig().setLayoutId(R.layout.cellsectionspacer);
        List<CellConfig> cells = new ArrayList<>();
        cells.add(spacer);
        addsimple(cells, R.string.enter_claimed_hours);
        SimpleDateFormat f = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        cells.add(new CellConfig().setLayoutId(R.layout.cell_left_detail)
                .setLabelText("Pay From:").setFieldValue(f.format(plan.getStartdate())));
        cells.add(new CellConfig().setLayoutId(R.layout.cell_left_detail)
                .setLabelText("Pay To:").setFieldValue(f.format(plan.getEnddate())));
        for (Client client : plan.getClients()) {
            addheader(cells, getString(R.string.workweeks_on_ihss_timesheet_for_clietname, client.name));
            cells.add(new CellConfig()
                    .setLayoutId(R.layout.cell_simple_1)
                    .setLabelText(String.format("Enter Claimed Hours for %s", client.name)));
            cells.add(new CellConfig().setLayoutId(R.layout.cell_hours_minutes_legend));
            for (PayPeriod p : plan.getPayperiods()) {
                // Numbering restarts for each pay period, so two pay periods of two weeks each
                // give the labels #1, #2, #1, #2.
                int x = 1;
                List<WorkWeek> weeks = p.getWorkweeks();
                for (WorkWeek w : weeks) {
                    // The week's map is keyed by Client, which gives this client's record for that
                    // week.
                    ClientWeek clientweek = w.getClientWeeksMap().get(client);
                    cells.add(new CellConfig()
                            .setLayoutId(R.layout.cell_hours_textfields)
                            .setLabelText(String.format("Workweek #%d", x))
                            .setNumminutes(0)
                            .setSaveToObject(clientweek)
                            .setSaveToFieldName("userprovidedpreviouslyclaimedmins"));
                    clientweeks.add(clientweek);
                    x += 1;
                }
            }
        }
        cells.add(spacer);
        cells.add(new CellConfig()
                .setLayoutId(R.layout.cellaction)
                .setStringResourceId(R.string.next)
                .setSegueEnhancedFragmentClass(TimesheetPlanFragment_.class)
                .setRowClickHandler(new MenuClickHandler() {
            @Override
            public void onClick() {
                boolean foundbaddigit = false;
                // Fields that were never edited have no watcher in the set, so they are not
                // checked here.
                for (HoursMinsWatcher hmw : watchers) {
                    if (hmw.hasBadDigit) {
                        foundbaddigit = true;
                    }
                }
                // With a bad digit, nothing is saved and the user stays on this screen; the
                // dialog's only button just closes it.
                if (foundbaddigit) {
                    String alerttitle = getString(R.string.digit_problem_title);
                    String alertmessage = getString(R.string.digit_problem_message_generic);
                    Context ctw = new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme);
                    new AlertDialog.Builder(ctw)
                            .setIcon(R.drawable.ic_warning_black_36dp)
                            .setTitle(alerttitle)
                            .setMessage(alertmessage)
                            .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    // Pushing the plan screen follows the save loop in the same try, so a failed
                    // save logs the error and skips navigation.
                    try {
                        for (ClientWeek cw : clientweeks) {
                            cw.save();
                        }
                        getNavController().pushFragment(
                                TimesheetPlanFragment_.builder().plan(plan).build() );
                    } catch (SQLException e) { e.printStackTrace(); }
                }
            } }) );
        cells.add(spacer);
        // Opens the claimed-hours example image modally rather than as a pushed screen.
        cells.add(new CellConfig()
                        .setLayoutId(R.layout.cell_simple_1)
                        .setStringResourceId(R.string.where_can_i_find_my_claimed_hours)
                        .setSegueEnhancedFragmentClass(ClaimedHoursExampleImageFragment_.class)
                        .setSegueType(CellConfig.SegueType.modal));
        cells.add(new CellConfig().setLayoutId(R.layout.cell_listview_bottompadding));
        return cells;
    }

}
