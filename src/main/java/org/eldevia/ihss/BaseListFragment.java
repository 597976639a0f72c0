/*
 * Serves as the base for list screens pushed onto a NavControllerActivity's navigation stack. It
 * stores its stack position and title, and only the fragment on top of the stack adds its menu
 * items and sets the activity title. Subclasses add their items by overriding
 * navCreateOptionsMenu. The layout must come from a subclass, since onCreateView here returns
 * null. The WorkerCompletionListener callbacks are empty, so a subclass overrides only the ones it
 * needs.
 */
package org.eldevia.ihss;

import android.app.Fragment;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.annotations.EFragment;

/**
 * Base class for list fragments shown on the navigation stack.
 *
 * @see NavControllerActivity
 */
@EFragment
public class BaseListFragment extends ListFragment implements NavigationStackable, WorkerCompletionListener {

    String fragmentTitle = null;

    /**
     * Index of this fragment in the nav controller's stack, set through setNavStackPosition and
     * checked with positionIsTopOfNavStack.
     */
    int navStackPosition;

    /**
     * Casts the host activity. The cast fails for any other host, and the result is null while the
     * fragment is detached.
     */
    NavControllerActivity getNavController() {
        return (NavControllerActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below is never called.
        setHasOptionsMenu(true);
    }

    /**
     * The subclass's own layout is inflated (it holds the list with id android.R.id.list).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Fragments lower in the stack are still asked to build menus; this check stops their
        // items and titles from replacing the visible screen's.
        if (getNavController().positionIsTopOfNavStack(getNavStackPosition())) {
            navCreateOptionsMenu(menu, inflater);

            String fragmentTitle = getFragmentTitle();
            // A fragment with no title shows the app name.
            if (fragmentTitle == null) {
                getNavController().setTitle(R.string.app_name);
            } else {
                getNavController().setTitle(fragmentTitle);
            }
        }
    }

    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    /**
     * When attached, this updates the bar right away. A null title is only stored, and the bar
     * keeps its current title until the next menu build.
     */
    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
        if (fragmentTitle != null) {
            if (getNavController() != null) {
                getNavController().setTitle(fragmentTitle);
            }
        }
    }

    @Override
    public int getNavStackPosition() {
        return navStackPosition;
    }

    @Override
    public void setNavStackPosition(int stackposition) {
        navStackPosition = stackposition;
    }

    @Override
    public void workerDidComplete(BaseFragment workingFragment) {
    }

    @Override
    public void workerDidComplete(BaseListFragment workingFragment) {
    }

    @Override
    public void workerDidCancel(Fragment workingFragment) {
    }

    @Override
    public void workerDidChooseObject(BaseListFragment workingFragment, Object chosenObject) {
    }

    @Override
    public void workerDidChooseObject(BaseListFragment workingFragment, Object chosenObject, boolean shouldPopAfterwards) {
    }
}
