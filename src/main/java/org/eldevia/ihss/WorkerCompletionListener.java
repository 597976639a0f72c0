/*
 * Defines callbacks a fragment uses to report completion, cancellation, or the user's choice of an
 * object, optionally with a flag to pop afterwards.
 */
package org.eldevia.ihss;

import android.app.Fragment;

public interface WorkerCompletionListener {
    public void workerDidComplete(BaseFragment fragment);

    void workerDidComplete(BaseListFragment fragment);

    void workerDidCancel(Fragment fragment);

    public void workerDidChooseObject(BaseListFragment fragment, Object object);
    public void workerDidChooseObject(BaseListFragment fragment, Object object, boolean shouldPopAfterwards);
}
