/*
 * Implements every WorkerCompletionListener callback as a no-op, so a subclass can override only
 * the callbacks it needs.
 */
package org.eldevia.ihss;

import android.app.Fragment;

public class WorkerCompletionAdapter implements WorkerCompletionListener {

    @Override
    public void workerDidComplete(BaseFragment fragment) {}

    @Override
    public void workerDidComplete(BaseListFragment fragment) {}

    @Override
    public void workerDidCancel(Fragment fragment) {}

    @Override
    public void workerDidChooseObject(BaseListFragment fragment, Object object) {
    }

    @Override
    public void workerDidChooseObject(BaseListFragment fragment, Object object, boolean shouldPopAfterwards) {
    }
}
