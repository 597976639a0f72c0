/*
 * Shows a list screen where the user picks one pay period or a first and last pay period, then
 * starts a new timesheet plan from that choice. The choices live in an inner ValueCatcher. A
 * segmented cell writes the period count into it, and picker dialogs are given it along with a
 * field name to update. Every field change drops the cached cell list and rebuilds it, so the row
 * labels and the one-row or two-row layout follow the current values. Tapping Next checks the
 * order of the periods, deletes unfinished plans, saves the new plan, and then pushes the next
 * question screen.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ContextThemeWrapper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EFragment;

@EFragment
public class TimesheetChoosePayPeriodFragment extends BaseMenuFragment {

	/**
	 * Cached cell list. It is non-null once built and is set back to null whenever a field
	 * changes, so that it gets rebuilt.
	 */
	List<CellConfig> cells;


	private ValueCatcher valueCatcher = new ValueCatcher();
	boolean showingsingleperiod = true;
	@Override
	public void fieldWatcherDidChangeField(FieldWatcher watcher, String fieldname) {
		super.fieldWatcherDidChangeField(watcher, fieldname);

		try {
			Log.d("TCPPF", "field changed: " + fieldname + " value: " + valueCatcher.getValue(fieldname));
			if ("howmanypayperiods".equals(fieldname)) {
				// The segmented control saves 1 for one period or 2 for multiple, so only
				// "multiple" switches to the two-row layout.
				if (valueCatcher.howmanypayperiods > 1) {
					showingsingleperiod = false;
				}
				else {
					showingsingleperiod = true;
				}
			}
			// buildCellConfigs returns the cached list while cells is non-null, so clearing it
			// here is what makes the rows show the new values. Any exception from the rebuild is
			// only printed.
			cells = null;
			adapter = null;
			createOrReloadListData();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setFragmentTitle(getString(R.string.pay_period));
	}

	/**
	 * Labels the half-month period that begins at start. A start on day 1 gives "1-15". A start on
	 * day 16 of a 31-day month gives "16-31", because any start on day 16 or later ends on the
	 * last day of its month.
	 */
	public String formattedPayPeriodString(EasyDate start) {
		SimpleDateFormat monthdayformatter = new SimpleDateFormat("MMMM", Locale.getDefault());
		int endday = 15;
		if (start.getDay() >= 16) {
			EasyDate end = start.endOfMonth();
			endday = end.getDay();
		}
		return String.format("%s %d-%d, %d", monthdayformatter.format(start), start.getDay(), endday, start.getYear());
	}

	@Override
	public List<CellConfig> buildCellConfigs() {
		if(cells == null) {
			// Inside the anonymous handlers, this refers to the handler, so the fragment is
			// captured here to register it as the dialog listener.
			final TimesheetChoosePayPeriodFragment self = this;
			cells = new ArrayList<>();
			addspacer(cells);

			cells.add(new CellConfig().setLayoutId(R.layout.cell_simple_1).setStringResourceId(R.string.plan_one_or_multiple_pay_periods).setStringResourceIsHtml(true));
			cells.add(new CellConfig().setLayoutId(R.layout.cell_segmented_2).setSaveToFieldName("howmanypayperiods").setSaveToObject(valueCatcher)
					  .setLabelsArray(new String[] { getString(R.string.one_pay_period), getString(R.string.multiple_pay_periods)}).setValuesArray(new Integer[]{1, 2}));


			MenuClickHandler selectFirstPayPeriodHandler = new MenuClickHandler(){
				@Override
				public void onClick() {
					PayPeriodPickerDialogFragment dialog = PayPeriodPickerDialogFragment_.builder().build();
					dialog.setFieldname("startdatefirstperiod");
					dialog.setListener(self);
					dialog.setEntityToUpdate(valueCatcher);

					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					// Any picker already shown under the same tag is removed first so only one
					// stays open. addToBackStack lets Back dismiss the new one.
					Fragment prev = getFragmentManager().findFragmentByTag("startdatefirstperiod");
					if (prev != null) {
						transaction.remove(prev);
					}
					transaction.addToBackStack(null);
					dialog.show(transaction, "startdatefirstperiod");
				}
			};

			MenuClickHandler selectLastPayPeriodHandler = new MenuClickHandler(){
				@Override
				public void onClick() {
					PayPeriodPickerDialogFragment dialog = PayPeriodPickerDialogFragment_.builder().build();
					dialog.setFieldname("startdatelastperiod");
					dialog.setListener(self);
					dialog.setEntityToUpdate(valueCatcher);

					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					Fragment prev = getFragmentManager().findFragmentByTag("startdatelastperiod");
					if (prev != null) {
						transaction.remove(prev);
					}
					transaction.addToBackStack(null);
					dialog.show(transaction, "startdatelastperiod");
				}
			};

			// Single mode shows one row bound to the first period. Multiple mode shows "from" and
			// "to" rows, each opening its own picker.
			if (showingsingleperiod) {
				addheader(cells, R.string.which_pay_period_question);
				cells.add(new CellConfig().setLayoutId(R.layout.cell_left_detail).setStringResourceId(R.string.pay_period).setFieldValue(formattedPayPeriodString(valueCatcher.startdatefirstperiod)).setRowClickHandler(selectFirstPayPeriodHandler));
			}
			else {
				addheader(cells, R.string.starting_pay_period_question);
				cells.add(new CellConfig().setLayoutId(R.layout.cell_left_detail).setStringResourceId(R.string.from).setFieldValue(formattedPayPeriodString(valueCatcher.startdatefirstperiod)).setRowClickHandler(selectFirstPayPeriodHandler));
				addheader(cells, R.string.ending_pay_period_question);
				cells.add(new CellConfig().setLayoutId(R.layout.cell_left_detail).setStringResourceId(R.string.to).setFieldValue(formattedPayPeriodString(valueCatcher.startdatelastperiod)).setRowClickHandler(selectLastPayPeriodHandler));
			}

			addspacer(cells);
			cells.add(new CellConfig().setLayoutId(R.layout.cellaction).setStringResourceId(R.string.next).setSegueEnhancedFragmentClass(TimesheetAskClaimedHoursFragment_.class).setRowClickHandler(new MenuClickHandler() {
				@Override
				public void onClick() {
					Log.d("TCPPF", "tapped Next");
					// Only multiple mode can be out of order. Comparing millisecond times rejects
					// a last period that starts before the first, while equal starts pass.
					if ((!showingsingleperiod) && valueCatcher.startdatelastperiod.getTime() < valueCatcher.startdatefirstperiod.getTime()) {
						new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
								.setIcon(R.drawable.ic_warning_black_36dp)
								.setTitle(R.string.pay_period_error_title)
								.setMessage(R.string.pay_period_error_message)
								.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.show();
					}
					else {
						try {
							// Every plan still marked incomplete is deleted before the new plan is
							// created.
							List<TimesheetPlan> oldPlans = DB.fetchWhereFieldEquals(TimesheetPlan.class, "iscomplete", false);
							for(TimesheetPlan plan : oldPlans) {
								plan.delete();
							}

							Worker thisWorker = AppController.shared().retreiveLoggedInWorker();
							TimesheetPlan newPlan = new TimesheetPlan();
							newPlan.worker = thisWorker;
							newPlan.creationdate = new Date();

							// The worker's weekly minute cap is copied onto the plan as it stands
							// now.
							newPlan.workermaxminsperworkweek = thisWorker.maxminsperworkweek;

							newPlan.startdate = valueCatcher.startdatefirstperiod.date();
							if (showingsingleperiod) {
								// A single plan ends where the first period ends, and a
								// multi-period plan ends where the last chosen period ends.
								newPlan.enddate = valueCatcher.startdatefirstperiod.endOfPayPeriod();
							}
							else {
								newPlan.enddate = valueCatcher.startdatelastperiod.endOfPayPeriod();
							}
							// create the Timesheet Plan
							newPlan.save();

							// now create all the TimsheetPlanRow objects for this plan by assigning it the clients
							List<Client> clients = thisWorker.getActiveClients();
							newPlan.setClientsAndRefresh(clients);

							// create all the pay periods
							newPlan.createPayPeriods();

							// a plan starting on the 16th goes to the worked-any-hours question first
							if (valueCatcher.startdatefirstperiod.getDay() == 16) {
								getNavController().pushFragment(TimesheetAskWorkedAnyHoursFragment_.builder().plan(newPlan).build());
							}
							else {
								// Any start day other than 16 goes straight to the claimed-hours
								// question.
								getNavController().pushFragment(TimesheetAskClaimedHoursFragment_.builder().plan(newPlan).build());
							}
						} catch (SQLException e) {
							// A database failure is only printed, and the user stays on this
							// screen.
							e.printStackTrace();
						}
					}
				}
			}));
			addbottompadding(cells);
		}
		return cells;
	}




	/**
	 * Plain holder for the screen's choices, written by field name from the cells and dialogs.
	 * Both dates start at the same period, so switching to multiple without picking passes the
	 * order check.
	 */
	public class ValueCatcher extends BaseEntity {
		int howmanypayperiods = 1;

		EasyDate startdatefirstperiod = new EasyDate().startOfMostRecentReasonablePayPeriod();
		EasyDate startdatelastperiod = new EasyDate().startOfMostRecentReasonablePayPeriod();
	}


}
