/*
 * Base for calculator menus that push the how-to-file screen after a worker fragment reports
 * completion. workerDidComplete sets a flag, and the next onResume checks it, clears it and starts
 * the push.
 */
package org.eldevia.ihss;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public abstract class IHSSHoursBaseCalculatorDelegateFragment extends IHSSHoursBaseMenuFragment {

    private boolean shouldpushtolearntofile;

    @Override
    public void workerDidComplete(BaseFragment worker) {
        super.workerDidComplete(worker);
        shouldpushtolearntofile = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (shouldpushtolearntofile) {
            // Cleared before the push so each completion triggers at most one push.
            shouldpushtolearntofile = false;
            waitAndPushToLearnToFile();
        }
    }


    @Background
    public void waitAndPushToLearnToFile() {
        try {
            // Waits briefly off the UI thread, then pushToLearnToFile runs on the UI thread. An
            // interrupt only prints the trace, and the push still happens.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        pushToLearnToFile();
    }

    @UiThread
    public void pushToLearnToFile() {
        getNavController().pushFragment(IHSSHoursHowToFileFragment_.builder().build());
    }

}
