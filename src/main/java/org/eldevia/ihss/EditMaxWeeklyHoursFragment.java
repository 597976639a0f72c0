/*
 * Reuses the max-weekly-hours confirmation screen for editing: the done button reads Save, and
 * saving finishes as complete.
 */
package org.eldevia.ihss;

import org.androidannotations.annotations.EFragment;

@EFragment
public class EditMaxWeeklyHoursFragment extends TimesheetConfirmMaxWeeklyHoursFragment {

	@Override
	public void navigateAfterSavingChanges() {
		getNavController().finishAndNotifyWorkerDidComplete(this);
	}

	@Override
	public int getDoneButtonStringId() {
		return R.string.save;
	}

}
