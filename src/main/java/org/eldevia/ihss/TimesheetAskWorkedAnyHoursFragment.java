/*
 * Asks whether the worker worked any hours in the plan's pay period, and shows that period's month
 * and year in the heading. Yes pushes the list for entering worked hours and no skips to the plan
 * screen; both pass the same plan along.
 */
package org.eldevia.ihss;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.askworkedanyhoursfragment)
public class TimesheetAskWorkedAnyHoursFragment extends BaseFragment {

	@FragmentArg
	TimesheetPlan plan;

	@ViewById
	TextView titlelabel;

	@AfterViews
	public void askWorkedAnyHoursSetupViews() {
		setFragmentTitle(getString(R.string.did_you_work_question));

		EasyDate paydate = plan.getStartdate();

		// Only MMMM and yyyy are pattern letters, so the day range 1-15 is printed literally,
		// giving the month name, then 1-15, then the year.
		String titletext = getString(R.string.ask_hours_title, (new SimpleDateFormat("MMMM 1-15, yyyy",Locale.getDefault())).format(paydate));

		titlelabel.setText(titletext);
	}



	@Click(R.id.button_yes)
	public void touchedButtonYes() {

		final TimesheetEnterAnyWorkedHoursListFragment fragment = TimesheetEnterAnyWorkedHoursListFragment_.builder().plan(plan).build();
		getNavController().pushFragment(fragment);
	}

	@Click(R.id.button_no)
	public void touchedButtonNo() {

		final TimesheetPlanFragment fragment = TimesheetPlanFragment_.builder().plan(plan).build();
		getNavController().pushFragment(fragment);
	}




}
