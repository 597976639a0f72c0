/*
 * Shows the entry menu for IHSS hours help, with five buttons that each lead to a different topic
 * screen. Laying out the views clears the shared IHSS hours path in AppController. Each tap then
 * appends the tapped button's visible label to that path before pushing the topic fragment, so the
 * path records the choices made from this screen.
 */
package org.eldevia.ihss;

import android.widget.Button;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.ihsshourshelpbuttonsfragment)
public class IHSSHoursHelpButtonsFragment extends BaseFragment {

    @ViewById Button button_helpstart_need_more;
    @ViewById Button button_helpstart_notice_of_action;
    @ViewById Button button_helpstart_skip;
    @ViewById Button button_protective_supervision;
    @ViewById Button button_paramedical_services;

    @AfterViews
    public
    void hoursHelpSetupViews() {
        setFragmentTitle(getString(R.string.ihss_hours));
        // Clearing on every view setup makes each visit start a new path instead of adding to one
        // left over from an earlier visit.
        AppController.shared().resetIHSSHoursPath();
    }

    @Click(R.id.button_helpstart_need_more)
    public
    void touchedButtonNeedMore() {
        // The label text, not an id, is what gets stored, so the recorded path follows the current
        // language and wording of the button.
        AppController.shared().addIHSSHoursPathItem(button_helpstart_need_more.getText().toString());
        getNavController().pushFragment(IHSSHoursNeedMoreHoursFragment_.builder().build());
    }

    @Click(R.id.button_helpstart_notice_of_action)
    public
    void touchedButtonNoticeOfAction() {
        AppController.shared().addIHSSHoursPathItem(button_helpstart_notice_of_action.getText().toString());
        getNavController().pushFragment(IHSSHoursNoticeOfActionFragment_.builder().build());
    }

    @Click(R.id.button_helpstart_skip)
    public
    void touchedButtonSkip() {
        AppController.shared().addIHSSHoursPathItem(button_helpstart_skip.getText().toString());
        getNavController().pushFragment(IHSSHoursHowToFileFragment_.builder().build());
    }

    @Click(R.id.button_protective_supervision)
    public
    void touchedButtonProtectiveSupervision() {
        AppController.shared().addIHSSHoursPathItem(button_protective_supervision.getText().toString());
        getNavController().pushFragment(IHSSHoursProtectiveFragment_.builder().build());
    }

    @Click(R.id.button_paramedical_services)
    public
    void touchedButtonParamedicalServices() {
        AppController.shared().addIHSSHoursPathItem(button_paramedical_services.getText().toString());
        getNavController().pushFragment(IHSSHoursParamedicalFragment_.builder().build());
    }
}
