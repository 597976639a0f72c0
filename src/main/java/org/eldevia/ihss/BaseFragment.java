/*
 * Base fragment for screens kept on a stack by NavControllerActivity, holding its stack position,
 * an optional title and an entity passed in as a fragment argument. Once views are ready it turns
 * on the options menu and pushes its title to the host. When the menu is built, only the fragment
 * at the top of the stack adds its items through navCreateOptionsMenu and sets the title, using
 * the app name when it has none. It also shows network error dialogs, hides the soft keyboard and
 * gives empty worker callbacks for subclasses to override.
 */
package org.eldevia.ihss;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

/**
 * Base class for fragments shown on the navigation stack.
 *
 * @see NavControllerActivity
 */

@EFragment
public class BaseFragment extends Fragment implements NavigationStackable, WorkerCompletionListener {

    /**
     * BaseFragment_ reads this from the arguments during onCreate; it stays null when the argument
     * is absent.
     */
    @FragmentArg
    BaseEntity entity;

    String fragmentTitle = null;

    WorkerCompletionListener workerCompletionListener;

    public WorkerCompletionListener getWorkerCompletionListener() {
        return workerCompletionListener;
    }

    public void setWorkerCompletionListener(WorkerCompletionListener workerCompletionListener) {
        this.workerCompletionListener = workerCompletionListener;
    }

    @UiThread
    public void showNoNetworkError() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.no_network_question)
                .setMessage(R.string.no_network_message);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();

    }

    @UiThread
    public void showNetworkError(final String requesttype) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error)
                .setMessage(R.string.udw_network_error_message);
        // Offers an email to the support addresses, with the request type in the subject and body
        // and the app version in the body.
        builder.setPositiveButton(R.string.email_udw, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AppController.shared().sendEmail(AppController.itsupportemailaddresses,
                        getString(R.string.email_loginsignup_error_subject, requesttype),
                        getString(R.string.email_loginsignup_error_message, requesttype,
                                AppController.appversionstring));
            }
        });
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();

    }

    /**
     * Casts the host activity, so a host of another type throws ClassCastException and a detached
     * fragment gets null.
     */
    NavControllerActivity getNavController() {
        return (NavControllerActivity) getActivity();
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * setHasOptionsMenu is needed for onCreateOptionsMenu to be called for this fragment at all.
     */
    @AfterViews
    public void baseFragmentSetupViews() {
        setHasOptionsMenu(true);
        if (getFragmentTitle() != null) {
            getNavController().setTitle(getFragmentTitle());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Log.d("BF", "onCreateOptionsMenu, position: " + getNavStackPosition() + " " +
                this.getClass().getSimpleName());
        // Fragments lower in the stack still receive this callback, so the position check keeps
        // their items and titles out of the top screen's menu.
        if (getNavController().positionIsTopOfNavStack(getNavStackPosition())) {
            navCreateOptionsMenu(menu, inflater);

            String fragmentTitle = getFragmentTitle();
            if (fragmentTitle == null) {
                getNavController().setTitle(R.string.app_name);
            } else {
                getNavController().setTitle(fragmentTitle);
            }

        }
    }

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
        // A null title leaves the host title unchanged. While detached, the title is only stored
        // and is applied later by baseFragmentSetupViews or onCreateOptionsMenu.
        if (fragmentTitle != null) {
            if (getNavController() != null) {
                getNavController().setTitle(fragmentTitle);
            }
        }
    }

    /**
     * Set by the host through setNavStackPosition and compared against positionIsTopOfNavStack.
     */
    int navStackPosition;

    @Override
    public int getNavStackPosition() {
        return navStackPosition;
    }

    @Override
    public void setNavStackPosition(int stackposition) {
        navStackPosition = stackposition;
    }

    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * The worker callbacks do nothing here; subclasses that start workers override the ones they
     * need.
     */
    @Override
    public void workerDidComplete(BaseFragment workingFragment) {
    }

    @Override
    public void workerDidCancel(Fragment workingFragment) {
    }

    @Override
    public void workerDidComplete(BaseListFragment workingFragment) {
    }

    @Override
    public void workerDidChooseObject(BaseListFragment workingFragment, Object chosenObject) {
    }

    @Override
    public void workerDidChooseObject(BaseListFragment workingFragment, Object chosenObject, boolean shouldPopAfterwards) {
    }

}
