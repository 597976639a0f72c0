/*
 * Abstract base for IHSS hours screens that adds a Help action to the options menu and records
 * back navigation in the IHSS hours path kept by AppController. The help item opens a dialog that
 * can place a call, open the request-call screen or close. hoursBaseSetupViews runs after the
 * views exist. It installs one back-stack listener, held in static fields shared by every
 * instance. The listener adds a path entry whenever the back stack gets shorter. onDestroy clears
 * those statics once the fragment manager holding the listener is destroyed, so the next hours
 * screen installs a fresh one.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class IHSSHoursBaseMenuFragment extends BaseMenuFragment {

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu,inflater);
        // Subclasses can override shouldAddHelpButton to return false and leave the menu without
        // Help.
        if (shouldAddHelpButton()) {
            final MenuItem helpItem = menu.add(getString(R.string.help));
            helpItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Inside the anonymous listeners `this` is the listener, so the fragment is captured
            // here for launch.
            final IHSSHoursBaseMenuFragment self = this;
            helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
                            .setIcon(R.drawable.ic_warning_black_36dp)
                            .setTitle(R.string.help)
                            .setMessage(R.string.ihss_help_dialog_message)
                            .setPositiveButton(R.string.call_udw, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    AppController.shared().makePhoneCall(getNavController(), "1-800-555-0100");
                                }
                            })
                            .setNegativeButton(R.string.ask_udw_to_call_you, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The request-call screen starts with no arguments.
                                    getNavController().launch(self, Bundle.EMPTY, IHSSRequestCallFragment_.class);
                                }
                            })
                            .setNeutralButton(R.string.not_now, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * Static, so a second hours screen reuses the existing listener instead of adding another to
     * the same manager.
     */
    static FragmentManager.OnBackStackChangedListener backStackChangedListener;
    static FragmentManager backStackChangedListenerManager;
    /**
     * Last back-stack depth seen, used to tell a pop from a push. For example, 3 -> 2 records
     * "Back to Previous Screen", while 2 -> 3 records nothing.
     */
    static int previousBackStackCount;

    @AfterViews
    public void hoursBaseSetupViews() {

        if (backStackChangedListener == null) {
            // Track the back stack count so that going back is recorded in the IHSS hours path
            final FragmentManager manager = getFragmentManager();
            // Seeded before the listener exists so that the first change is compared with the real
            // current depth.
            previousBackStackCount = manager.getBackStackEntryCount();

            backStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
                public void onBackStackChanged() {
                    int backStackCount = manager.getBackStackEntryCount();
                    Log.d("HBMF", "BACK STACK CHANGED: " + previousBackStackCount +  " -> " + backStackCount);
                    if (backStackCount < previousBackStackCount) {
                        AppController.shared().addIHSSHoursPathItem("Back to Previous Screen");
                    }
                    // Updated on every change, pushes included, so each comparison is made against
                    // the step just before.
                    previousBackStackCount = backStackCount;
                }
            };
            manager.addOnBackStackChangedListener(backStackChangedListener);
            // Remembered so that onDestroy can tell whether its own manager is the one holding the
            // listener.
            backStackChangedListenerManager = manager;
        }

        Log.d("HBMF", "Current back stack: " + AppController.shared().ihssPathString());
    }

    public boolean shouldAddHelpButton() { return true; }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks are needed. A fragment from another manager must not reset the listener.
        // Screens popped while the activity lives leave the listener in place, because their
        // manager is not destroyed.
        if (getFragmentManager() == backStackChangedListenerManager && backStackChangedListenerManager.isDestroyed()) {
            // its activity is gone (closed or recreated): the next hours screen listens to its own
            backStackChangedListener = null;
            backStackChangedListenerManager = null;
        }
    }

}
