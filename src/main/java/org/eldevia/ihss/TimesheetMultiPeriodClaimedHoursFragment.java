/*
 * An annotated list fragment that adds nothing to BaseListFragment.
 */
package org.eldevia.ihss;

import org.androidannotations.annotations.EFragment;

@EFragment
public class TimesheetMultiPeriodClaimedHoursFragment extends BaseListFragment {


}
