/*
 * Final calculator screen for a request with enough hours. It shows the request's total minutes
 * beside the client's monthly allowance. One button finishes the screen through the nav
 * controller's worker-completion call; the other is done.
 */
package org.eldevia.ihss;

import java.sql.SQLException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.ihsshourscalculatorhasenoughhours)
public class IHSSHoursCalculatorFinishHasEnoughHoursFragment extends IHSSHoursCalculatorPrintEmailBaseFragment {

    @Click(R.id.button1)
    public void tappedLearnHowToFile() {
        getNavController().finishAndNotifyWorkerDidComplete(this);
    }

    @Click(R.id.button2)
    public void tappedDone() {
        touchedDone();
    }

    @AfterViews
    public void hoursFinishHasEnoughSetupViews() {
        try {
            hoursrequest.refreshFromDB();
            // refreshFromDB runs first so the total reflects stored data. On SQLException the
            // message is not set and the text view keeps its laid-out text.
            String msg = getString(R.string.has_enough_hours, StringUtil.renderAsHoursMins(hoursrequest.calculateTotalMinutes()), StringUtil.renderAsHoursMins(client.monthlyallowedmins));
            textview1.setText(msg);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
