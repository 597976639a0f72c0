/*
 * Shows one hours-and-minutes field for the logged-in worker's maximum minutes per work week,
 * bound to the worker's maxminsperworkweek, plus a done row and a Cancel menu item.
 * confirmMaxWeeklyHoursSetupViews loads the worker, and the worker must be present before
 * buildCellConfigs reads it. On done, a bad-digit flag on the field's watcher shows an alert.
 * Otherwise the worker is saved and navigateAfterSavingChanges opens pay-period selection. The
 * done row takes its label and segue class from getDoneButtonStringId and getDoneButtonSegueClass.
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class TimesheetConfirmMaxWeeklyHoursFragment extends BaseMenuEditableFragment {
	Worker worker;
	@AfterViews
	public void confirmMaxWeeklyHoursSetupViews() {
		try {
			worker = AppController.shared().retreiveLoggedInWorker();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.setFragmentTitle(getString(R.string.confirm_max_hours_per_week));
	}

	/**
	 * Called from the done handler only after worker.save() returns without throwing.
	 */
	public void  navigateAfterSavingChanges() {
		getNavController().pushFragment(TimesheetChoosePayPeriodFragment_.builder().build());
	}

	@Override
	public List<CellConfig> buildCellConfigs() {

		List<CellConfig> cells = new ArrayList<>();

		addspacer(cells);

		addsimple(cells, R.string.weekly_hours_entry_explanation);

		cells.add(new CellConfig().setLayoutId(R.layout.cell_hours_minutes_legend));

		int minsperweek = worker.maxminsperworkweek;
		// A value below 1 is replaced by 3960 minutes (66 hours). The default is written to the
		// in-memory worker, so the done handler's save stores it even if the user leaves the field
		// unchanged.
		if (minsperweek < 1) {
			minsperweek = 3960;
			worker.maxminsperworkweek = minsperweek;
		}
		final CellConfig hoursminscell = new CellConfig().setLayoutId(R.layout.cell_hours_textfields).setStringResourceId(R.string.max_weekly_hours).setNumminutes(minsperweek).setSaveToObject(worker).setSaveToFieldName("maxminsperworkweek");
		cells.add(hoursminscell);

		cells.add(new CellConfig().setLayoutId(R.layout.cellsectionspacer).setStringResourceId(R.string.blank));

		cells.add(new CellConfig().setLayoutId(R.layout.cellaction).setStringResourceId(getDoneButtonStringId()).setSegueEnhancedFragmentClass(getDoneButtonSegueClass()).setRowClickHandler(new MenuClickHandler() {
			@Override
			public void onClick() {
				// The watcher attached to the hours cell is read when the row is clicked and cast
				// to HoursMinsWatcher. Its hasBadDigit flag alone decides between the alert and
				// the save.
				HoursMinsWatcher watcher = (HoursMinsWatcher)hoursminscell.getFieldWatcher();
				if (watcher.hasBadDigit) {
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme));
					builder.setTitle(R.string.problem_with_hours).setMessage(
							getString(R.string.problem_with_hours_message, "")
							);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						// The handler is empty because tapping an AlertDialog button already
						// dismisses the dialog, which leaves the user on this screen to correct
						// the value.
						@Override public void onClick(DialogInterface dialog, int which) {
							// nothing
						}
					} );
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				else {
					try {
						worker.save();
						navigateAfterSavingChanges();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}));
		cells.add(new CellConfig().setLayoutId(R.layout.cell_listview_bottompadding));
		return cells;
	}

	public Class getDoneButtonSegueClass() {
		return TimesheetConfirmMaxWeeklyHoursFragment_.class;
	}

	@Override
	public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.navCreateOptionsMenu(menu, inflater);

		MenuItem menuItem = menu.add(getString(R.string.cancel));
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Captured so the anonymous listener can pass this fragment, since this inside the
		// listener refers to the listener itself.
		final TimesheetConfirmMaxWeeklyHoursFragment si = this;
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Cancel skips both the bad-digit check and the worker.save() call that the done
				// row performs.
				getNavController().finishAndNotifyWorkerDidCancel(si);
				return true;
			}
		});
	}

	public int getDoneButtonStringId() {
		return R.string.next;
	}


}
