/*
 * Asks whether any hours were already claimed for the plan's pay period, and refreshes the plan
 * from the database once the views exist. Either answer first clears the user-provided previously
 * claimed minutes on all clients. It then pushes the next step with the same plan: yes leads to
 * entering claimed hours, no goes to the plan screen.
 */
package org.eldevia.ihss;

import java.sql.SQLException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.timesheetaskclaimedhoursfragment)
public class TimesheetAskClaimedHoursFragment extends BaseFragment {
	
	@FragmentArg
	TimesheetPlan plan;
	
	@AfterViews
	public void askClaimedHoursSetupViews() {
		try {
			setFragmentTitle(getString(R.string.do_you_have_claimed_hours_question));

			plan.refreshFromDB();

		} catch (SQLException e) {
			// A failed refresh is only printed, and the screen goes on using the plan as it was.
			e.printStackTrace();
		}
	}
	
	@Click(R.id.button_yes)
	public void touchedYes() {
		plan.clearUserProvidedPreviouslyClaimedMinsOnAllClients();
		 
		final TimesheetEnterClaimedHoursFragment fragment = TimesheetEnterClaimedHoursFragment_.builder().plan(plan).build();
		getNavController().pushFragment(fragment);
	}
	
	@Click(R.id.imageview_example)
	public void touchedExampleImage() {
		getNavController().launch(this, null, ClaimedHoursExampleImageFragment_.class);
	}
	
	@Click(R.id.button_no)
	public void touchedNo() {
		plan.clearUserProvidedPreviouslyClaimedMinsOnAllClients();

		// Go to next step
		final TimesheetPlanFragment fragment = TimesheetPlanFragment_.builder().plan(plan).build();
		getNavController().pushFragment(fragment);
	}
	
}
