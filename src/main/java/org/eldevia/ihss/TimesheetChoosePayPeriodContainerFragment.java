/*
 * Lets the worker pick one pay period or a range of them with date pickers. On Next, it deletes
 * any unfinished timesheet plans and builds a new one for the logged-in worker. onDateChanged
 * keeps the two start-date fields in step with the pickers, onResume re-initializes the pickers
 * from those fields, and the toggle buttons choose which end date tappedNext uses. The new plan is
 * passed to the claimed-hours question.
 */
package org.eldevia.ihss;

import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.timesheetchoosepayperiodcontainerfragment)
public class TimesheetChoosePayPeriodContainerFragment extends BaseFragment implements DatePicker.OnDateChangedListener {

	public static final String title = "Pay Period";

	TimesheetPlan plan;

	@ViewById
	View wrapper_multiple_pay_periods;
	@ViewById
	View wrapper_one_pay_period;

	@ViewById
	DatePicker datepicker_single_start;
	@ViewById
	DatePicker datepicker_multi_start;
	@ViewById
	DatePicker datepicker_multi_end;

	/**
	 * tappedNext uses this to decide whether the end date comes from the first period's start or
	 * the last period's start.
	 */
	boolean showingsingleperiod = true;

	/**
	 * Both start dates default to the same value and are replaced by onDateChanged whenever a
	 * picker moves.
	 */
	EasyDate startdatefirstperiod = (new EasyDate()).startOfMostRecentReasonablePayPeriod();
	EasyDate startdatelastperiod = (new EasyDate()).startOfMostRecentReasonablePayPeriod();
	
	@Override
	public void onResume() {
		super.onResume();
		
		setFragmentTitle(getString(R.string.pay_period));
		
		// Initialize DatePickers and set up change listeners so that startdates get set every time the user chooses a new date on the DatePickers
		setUpDateChangedListeners();
	}
	
	private void setUpDateChangedListeners() {
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(startdatefirstperiod);
		// Both start pickers are set from the same field, so switching between single and multiple
		// modes keeps the chosen first start date.
		datepicker_single_start.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
		datepicker_multi_start.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
		
		cal.setTime(startdatelastperiod);
		datepicker_multi_end.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
	}
	
	@Click(R.id.button_one_pay_period)
	void choseOnePayPeriod() {
		showingsingleperiod = true;
		wrapper_one_pay_period.setVisibility(View.VISIBLE);
		wrapper_multiple_pay_periods.setVisibility(View.GONE);
	}

	@Click(R.id.button_multiple_pay_periods)
	void choseMultiplePayPeriods() {
		showingsingleperiod = false;
		wrapper_one_pay_period.setVisibility(View.GONE);
		wrapper_multiple_pay_periods.setVisibility(View.VISIBLE);
	}

	@Click(R.id.button_next)
	void tappedNext() {
		startdatefirstperiod.yesterday();
		try {
			// 1. Delete any old TimesheetPlans that are not completed
			List<TimesheetPlan> oldplans = DB.shared().fetchWhereFieldEquals(TimesheetPlan.class,"iscomplete",false);
			for (TimesheetPlan oldplan : oldplans) {
				oldplan.delete();
			}
			
			// 2. Create TimesheetPlan for logged in Worker
			final Worker worker = AppController.shared().retreiveLoggedInWorker();
			
			
			final TimesheetPlan newplan = new TimesheetPlan();
			
			newplan.worker = worker;
			newplan.creationdate = new Date();
			newplan.workermaxminsperworkweek = worker.maxminsperworkweek;
			
			newplan.setStartdate(startdatefirstperiod);
			
			// In single mode the end is the end of the first period; otherwise it is the end of
			// the period starting at the last-period date, so the plan can span several periods.
			if(showingsingleperiod) {
				newplan.setEnddate(startdatefirstperiod.endOfPayPeriod());
			}
			else {
				newplan.setEnddate(startdatelastperiod.endOfPayPeriod());
			}

			// Set the active clients on the plan and refresh it
			newplan.setClientsAndRefresh((worker.getActiveClients()));

			Log.d("TCPPCF", "newplan.clients size: " + newplan.getClients().size());

			newplan.createPayPeriods();
			
			// Keep handle on plan
			plan = newplan;

			getNavController().pushFragment(TimesheetAskClaimedHoursFragment_.builder().plan(plan).build());
			
		} catch (SQLException e) {
			// A database failure while deleting or building plans leaves this screen in place
			// without navigating, and plans deleted before the failure stay deleted.
			e.printStackTrace();
			Log.d("TCPPCF", "Could not create PayPeriods in the Plan, so not pushing to the next Fragment");
		}

	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		/*
		 * Must create a Calendar object in order to make a Java "Date" object
		 */
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.YEAR, year);

		EasyDate newstartdate = new EasyDate(cal.getTime());

		// Picker identity, not the date, decides which field changes: only the multi end picker
		// updates the last period's start.
		if(view == datepicker_multi_end) {
			startdatelastperiod = newstartdate;
		}
		else {
			// startdatefirstperiod is used for both the single-pay-period and multi-pay-period start date
			startdatefirstperiod = newstartdate;
		}
		
	}

}
