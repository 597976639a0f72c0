/*
 * Fragment bound to the claimed-hours example image layout; once its views exist it sets an empty
 * fragment title.
 */
package org.eldevia.ihss;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.claimedhoursexampleimagefragment)
public class ClaimedHoursExampleImageFragment extends BaseFragment {

    @AfterViews
    public void claimedHoursExampleImageSetupViews(){
        setFragmentTitle("");
    }
}
