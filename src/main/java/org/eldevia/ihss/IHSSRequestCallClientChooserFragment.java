/*
 * Lists the logged-in worker's active clients under a header, after a "none" row, so the user can
 * pick one client for a request. Tapping a client reloads it from the database. If the client has
 * an hours change request, the choice goes to AppController and the screen finishes. Otherwise a
 * dialog offers to launch the hours calculator for that client. workerDidComplete sets a flag that
 * makes the next onResume finish with the chosen client. onResume also launches client setup, once
 * per instance, when there are no active clients. The toolbar offers Cancel and Add new client.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class IHSSRequestCallClientChooserFragment extends BaseMenuFragment
{
    /**
     * Injected from the "chosenclient" argument. It marks the row with the checkmark, feeds the
     * calculator, and is returned when the screen finishes.
     */
    @FragmentArg Client chosenclient;

    /**
     * Loaded lazily from AppController by whichever of buildCellConfigs or onResume runs first; a
     * SQLException is only printed.
     */
    private Worker worker;

    @Override public List<CellConfig> buildCellConfigs() {
        final IHSSRequestCallClientChooserFragment self = this;
        final List<CellConfig> cells = new LinkedList<CellConfig>();
        if (worker == null) {
            try {
                worker = AppController.shared().retreiveLoggedInWorker();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        addheader(cells, R.string.choose_client_to_include_in_your_request);
        // No click handler is set on the "none" row here.
        addsimple(cells, R.string.none);
        for (final Client client : worker.getActiveClients()) {
            CellConfig cell = addsimple(cells, client.name);
            // The checkmark follows Client.equals against chosenclient, so while chosenclient is
            // null no row is checked.
            cell.setShowCheckmark(client.equals(chosenclient));
            cell.setRowClickHandler(new MenuClickHandler() {
                @Override public void onClick() {
                    try {
                        // Reloading first makes the hourschangerequest check below reflect the
                        // database rather than the cached object.
                        client.refreshFromDB();
                        // Set before branching so that startCalculatorForChosenClient, reached
                        // from the dialog's positive button, uses this client.
                        chosenclient = client;

                        if (client.hourschangerequest != null) {
                            // The choice is reported to AppController before the screen finishes
                            // and notifies the caller of completion.
                            AppController.shared().workerDidChooseObject(self, client);
                            getNavController().finishAndNotifyWorkerDidComplete(self);
                        } else {
                            new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
                                    .setIcon(R.drawable.ic_warning_black_36dp)
                                    .setTitle(R.string.no_hours_calculated)
                                    .setMessage(R.string.you_havent_calculated_hours_message)
                                    .setPositiveButton(R.string.yes_calculate_hours, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startCalculatorForChosenClient();
                                        }
                                    })
                                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        addbottompadding(cells);
        return cells;
    }


    public void startCalculatorForChosenClient() {
        BundleBuilder bb = new BundleBuilder();
        bb.arg("client", chosenclient);
        // The client and a false "shouldshowfinishscreen" flag are passed to the calculator
        // fragment as arguments.
        bb.arg("shouldshowfinishscreen", false);
        getNavController().launch(this, bb.args(), IHSSHoursCalculatorMenuFragment_.class);
    }



    /**
     * Guards onResume so the setup screen is launched at most once per instance, even if the
     * worker still has no active clients on later resumes.
     */
    boolean alreadystartedclientsetup = false;

    /**
     * Set in workerDidComplete and acted on in onResume, so this screen finishes only after it is
     * back in the foreground.
     */
    private boolean shoulddismissonresume = false;

    @Override
    public void workerDidComplete(BaseListFragment sendingfragment) {
        super.workerDidComplete(sendingfragment);
        // Example: the user taps a client without hours, accepts the dialog, and the calculator
        // completes; chosenclient is already set, so the flag turns true and the next onResume
        // returns that client. With no client chosen, the screen stays open.
        if (chosenclient != null) {
            shoulddismissonresume = true;
        }
    }

    @Override public void workerDidChooseObject(BaseListFragment sendingfragment, Object chosenobject) {
        super.workerDidChooseObject(sendingfragment, chosenobject);
        // Rebuilds the list so that a client added or changed by the launched screen appears with
        // its current state.
        createOrReloadListData();
    }

    @Override public void onResume() {
        super.onResume();
        setFragmentTitle(getString(R.string.choose_client));
        if (shoulddismissonresume) {
            getNavController().finishAndNotifyWorkerDidChooseObject(this, chosenclient);
        } else {
            try {
                if (worker == null) worker = AppController.shared().retreiveLoggedInWorker();
                // An empty client list starts client setup the first time; on later resumes the
                // list is shown even if it is still empty.
                if (!alreadystartedclientsetup && worker.getActiveClients().size() <= 0) {
                    alreadystartedclientsetup = true;
                    getNavController().launch(this, null, ClientSetupBeginFragment_.class);
                } else {
                    // The first resume creates the adapter; later resumes only refresh it, which
                    // also updates the checkmark after chosenclient changes.
                    if (adapter == null) {
                        recreateListAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }




    @Override public void navCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        super.navCreateOptionsMenu(menu, menuinflater);
        final IHSSRequestCallClientChooserFragment self = this;
        {
            MenuItem item = menu.add(getString(R.string.cancel));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    // Cancel ends the screen and reports a cancel, not a choice, to the caller.
                    getNavController().finishAndNotifyWorkerDidCancel(self);
                    return true;
                }
            });
        }

        {
            MenuItem addclient = menu.add(R.string.add_new_client);
            addclient.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            addclient.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    addClient();
                    return true;
                }
            });
        }
    }

    private void addClient() {
        BundleBuilder bb = new BundleBuilder();
        bb.arg("showSocialWorker", true);
        // Registers this fragment with AppController before launching the edit screen, so
        // AppController can deliver completion callbacks here.
        AppController.shared().addWorkerCompletionListener(this);
        getNavController().launch(this, bb.args(), ClientEditFragment_.class);
    }

    public void dismiss() {
        // Pops the fragment without notifying the caller, unlike the finishAndNotify calls used
        // elsewhere.
        getNavController().popFragment();
    }
}
