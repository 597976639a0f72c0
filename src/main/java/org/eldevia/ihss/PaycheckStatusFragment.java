/*
 * Menu screen for paycheck status: after its views are bound it sets its title, and each of its
 * two buttons pushes a newly built screen onto the shared navigation stack.
 */
package org.eldevia.ihss;

import android.widget.Button;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.paycheckstatusfragment)
public class PaycheckStatusFragment extends BaseFragment {

    @ViewById
    Button button_online;
    @ViewById
    Button button_mail;

    @AfterViews
    public void paycheckStatusSetupViews() {
        setFragmentTitle(getString(R.string.check_paycheck_status));
    }

    @Click(R.id.button_online)
    void tappedOnline() {
        // The underscore class is the subclass AndroidAnnotations generates, so building through
        // it gets the layout and annotations wired in.
        getNavController().pushFragment(PaycheckStatusOnlineFragment_.builder().build());
    }

    @Click(R.id.button_mail)
    void tappedMail() {
        getNavController().pushFragment(PaycheckStatusByMailFragment_.builder().build());
    }
}
