/*
 * Screen for checking paycheck status online; it only sets its title once AndroidAnnotations has
 * bound the views from its layout.
 */
package org.eldevia.ihss;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.paycheckstatusonlinefragment)
public class PaycheckStatusOnlineFragment extends BaseFragment {

    @AfterViews
    public void paycheckStatusOnlineSetupViews() {
        setFragmentTitle(getString(R.string.paycheck_status_online));
    }
}
