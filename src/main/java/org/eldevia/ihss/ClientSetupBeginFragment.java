/*
 * Opens the client setup flow for the logged-in worker. Get Started pushes the add-client screen,
 * and a Cancel menu item ends the flow through the nav controller. On each resume it sets the
 * title; if the worker already has active clients, it replaces the stack with the client list,
 * which is built to finish the activity when done.
 */
package org.eldevia.ihss;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import java.sql.SQLException;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.clientsetupbeginfragment)
public class ClientSetupBeginFragment
        extends BaseFragment {
    @ViewById
            Button
            button_getstarted;

    @Click(R.id.button_getstarted)
    void clickedGetStartedButton() {
        // An empty bundle is passed, so the add-client screen starts with no arguments.
        this.getNavController().launch(this, Bundle.EMPTY, ClientSetupAddClientFragment_.class);
    }

    @Override
    public void navCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.navCreateOptionsMenu(menu, inflater);
        // The fragment is captured here because inside the anonymous listener `this` is the
        // listener, not the fragment.
        ClientSetupBeginFragment self = this;
        MenuItem cancel_menu_item = menu.add(this.getString(R.string.cancel));
        cancel_menu_item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        cancel_menu_item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ClientSetupBeginFragment.this.getNavController().finishAndNotifyWorkerDidCancel(self);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            this.setFragmentTitle(this.getString(R.string.client_setup));
            Worker worker = AppController.shared().retreiveLoggedInWorker();
            List<Client> clients = worker.getActiveClients();
            // A null or empty list leaves this screen showing so setup can begin.
            if (clients != null && clients.size() > 0) {
                Log.d("CSBF", "Should push (maybe replace?) to the setup chosenclient list fragment");
                this.getNavController().replaceStackWithFragment(ClientListFragment_.builder().shouldFinishActivityWhenDone(true).build());
            }
        } catch (SQLException ex) {
            // A failed client lookup is only printed, so the begin screen stays up.
            ex.printStackTrace();
        }
    }
}
