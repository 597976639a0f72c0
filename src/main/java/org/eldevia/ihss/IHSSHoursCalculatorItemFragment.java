/*
 * Shows an editable list of minute counts for one service item. The list has one cell per day, or,
 * when the item is tracked by meals, one cell per day and meal. Each edit saves the item at once,
 * and the Done row saves the item again and pops the fragment. A menu action can copy Monday's
 * values to every day, save the item and rebuild the list from it. SQL and build errors are
 * printed rather than shown to the user.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class IHSSHoursCalculatorItemFragment extends BaseMenuFragment {

    /**
     * This field is filled from the fragment arguments. buildCellConfigs dereferences it and its
     * service group without null checks, so it must be supplied.
     */
    @FragmentArg
    ServiceItem serviceitem;

    @Override
    public List<CellConfig> buildCellConfigs() {
        List<CellConfig> configs = new ArrayList<>();

        // Any exception stops the building at that point, and the cells added so far are still
        // returned.
        try {
            if (serviceitem.servicegroup.explanation != null) {
                addspacer(configs);
                addsimple(configs, serviceitem.servicegroup.explanation);
            }
            if (serviceitem.subtitle != null) {
                addspacer(configs);
                addsimple(configs, serviceitem.subtitle);
            }
            // In meal mode the item name header repeats before each day, and the meal cells follow
            // it. For a day "monday" and a meal "lunch", the field name is "mondaylunch" and the
            // label is "Monday Lunch".
            if (serviceitem.trackedbymeals) {
                for (String day : ServiceItem.days) {
                    addheader(configs, serviceitem.name);
                    String displaydayname = day.substring(0, 1).toUpperCase() + day.substring(1);
                    for (String meal : ServiceItem.meals) {
                        // per-meal fields are stored under the day name followed by the meal name
                        String fieldname = day + meal;
                        Integer value = (Integer)serviceitem.getValue(fieldname);
                        String stringvalue = "";
                        // A count of zero or less shows as an empty field, not "0", so the user
                        // only sees values that were actually entered.
                        if (value > 0) {
                            stringvalue = String.format("%d", value);
                        }
                        String displaymealname = meal.substring(0, 1).toUpperCase() + meal.substring(1);
                        CellConfig ccmeals = new CellConfig()
                                .setLayoutId(R.layout.cell_calculator_mins)
                                .setSaveToObject(serviceitem)
                                .setSaveToFieldName(fieldname)
                                .setLabelText(displaydayname + " " + displaymealname)
                                .setFieldValue(stringvalue)
                                .setFieldType("int");
                        configs.add(ccmeals);
                    }
                }
            } else {
                // In day mode there is a single header, and each day's cell saves to a field named
                // after the day. For example, "friday" is saved under "friday" and labelled
                // "Friday".
                addheader(configs, serviceitem.name);
                for (String day : ServiceItem.days) {
                    String displayday = day.substring(0, 1).toUpperCase() + day.substring(1);
                    int mins = serviceitem.getMins(day);
                    String stringmins = "";
                    if (mins > 0) {
                        stringmins = String.format("%d", mins);
                    }
                    CellConfig ccday = new CellConfig()
                            .setLayoutId(R.layout.cell_calculator_mins)
                            .setSaveToObject(serviceitem)
                            .setSaveToFieldName(day)
                            .setLabelText(displayday)
                            .setFieldValue(stringmins)
                            .setFieldType("int");
                    configs.add(ccday);
                }
            }

            addspacer(configs);

            // The item is saved before popping the fragment; if the save throws SQLException, the
            // fragment stays on screen.
            addgeneric(configs, R.layout.cellaction, R.string.done)
                    .setRowClickHandler(new MenuClickHandler() {
                        @Override
                        public void onClick() {
                            try {
                                serviceitem.save();
                                getNavController().popFragment();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // The footnote, when present, sits below the Done row, followed by bottom padding.
            if (serviceitem.footnote != null) {
                addsimple(configs, serviceitem.footnote);
            }
            addbottompadding(configs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configs;
    }

    @Override
    public void fieldWatcherDidChangeField(FieldWatcher fieldWatcher, String field) {
        // Saving on every field change keeps edits even if the user leaves without tapping Done.
        super.fieldWatcherDidChangeField(fieldWatcher, field);
        try {
            serviceitem.save();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu, inflater);
        MenuItem samemondaymi = menu.add(R.string.all_days_same_as_monday);
        // The action is always shown in the action bar, never moved to the overflow menu.
        samemondaymi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        samemondaymi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                touchedAllDaysSameAsMonday();
                return true;
            }
        });
    }

    private void touchedAllDaysSameAsMonday() {
        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
                .setIcon(R.drawable.ic_warning_black_36dp)
                .setTitle(R.string.copy_monday_question)
                .setMessage(R.string.want_to_copy_all_days_same_as_monday_question)
                .setPositiveButton(R.string.yes_copy_monday, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The order matters here: focus leaves the watched fields, Monday is
                            // copied and saved, and then the cells are rebuilt from the updated
                            // item and reloaded, so every day shows Monday's numbers.
                            resignFocusFromAllWatchedFields();
                            serviceitem.copyMondayToAllDays();
                            serviceitem.save();
                            adapter.setCellConfigs(buildCellConfigs());
                            createOrReloadListData();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    }
                })
                .setNegativeButton(R.string.no_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only dismisses the dialog; the item is not touched.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean hasTextfields() {
        // This tells the base fragment that this screen holds editable text fields.
        return true;
    }

}
