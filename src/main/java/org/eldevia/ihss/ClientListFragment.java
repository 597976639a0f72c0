/*
 * Fragment that lists the logged-in worker's active clients as CellConfig rows, with an add-client
 * action row at the top and a Done row at the bottom. buildCellConfigs produces these rows, and
 * onResume drops the adapter so they are built again from fresh data on each return. The Done row
 * and a Done options-menu item both go through tappedDone, which either finishes the activity or
 * pops back, depending on a fragment argument. Long-pressing a client row opens a context menu
 * whose first entry deletes that client.
 */
package org.eldevia.ihss;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class ClientListFragment extends BaseMenuFragment {

    /**
     * Filled from the fragment arguments. When true, Done finishes the activity through the nav
     * controller instead of only popping this fragment.
     */
    @FragmentArg
    boolean shouldFinishActivityWhenDone = false;

    @Override
    public void onResume() {
        // Cleared before super.onResume() so the base class finds no adapter when it resumes.
        this.adapter = null; // force the refresh whenever we return
        super.onResume();
        setFragmentTitle(getString(R.string.my_clients));
    }

    @Override
    public List<CellConfig> buildCellConfigs() {

        List<CellConfig> configs = new ArrayList<CellConfig>();

        // If any call in this block throws SQLException, the stack trace is printed and the rows
        // added so far are returned. The list may then end without the clients, the spacer or the
        // Done row.
        try {

                        /* show a button to let people add a new client */
            addspacer(configs);
            configs.add(

                    new CellConfig()
                            .setLayoutId(R.layout.cellaction)
                            .setStringResourceId(R.string.add_new_client)
                            .setSegueEnhancedFragmentClass(

                                    ClientSetupAddClientFragment_.class)

                            .setSegueType(CellConfig.SegueType.modal)

            );

            addheader(configs,R.string.my_clients);

            // Read again on each build, so the rows follow the worker's current set of active
            // clients.
            Worker worker = AppController.shared().retreiveLoggedInWorker();

                        /* add a row for each active client */
            for (final Client client : worker.getActiveClients()) {

                // Each client row shows the name and the monthly allowed minutes as hours and
                // minutes. Tapping it opens ClientEditFragment_ modally with the client under the
                // bundle key "client". The client is also stored on the config so the context menu
                // can find it later.
                configs.add(

                        new CellConfig()
                                .setLayoutId(R.layout.cell_right_detail)
                                .setLabelText(client.name)
                                .setFieldValue(StringUtil.renderAsHoursMins(client.monthlyallowedmins))
                                .setSegueEnhancedFragmentClass(

                                        ClientEditFragment_.class)

                                .setSegueType(CellConfig.SegueType.modal)

                                .setSegueBundle(new BundleBuilder()

                                        .arg("client", client)

                                        .args())
                                .setClient(client)

                );

            }


            addspacer(configs);

                        /* Done button */
            configs.add(
                    new CellConfig()
                            .setLayoutId(R.layout.cellaction)
                            .setStringResourceId(R.string.done_adding_clients)
                            .setRowClickHandler(new MenuClickHandler() {
                                @Override
                                public void onClick() {

                                    tappedDone();

                                }
                            })

            );

            addbottompadding(configs);

        } catch (java.sql.SQLException ex) {

            ex.printStackTrace();
        }

        return configs;
    }


    /**
     * Shared by the Done row and the Done options-menu item, so both end the screen the same way.
     */
    public void tappedDone() {

        if (shouldFinishActivityWhenDone) {
            getNavController().finishAndNotifyWorkerDidComplete(this);
        } else {
            getNavController().popFragment();
        }

    }


    /**
     * Runs once views are bound, so getListView() has a list to register the long-press menu on.
     */
    @AfterViews
    public void clfSetupViews() {
        /* register a context menu */
        registerForContextMenu(getListView());
    }


    @Override
    public void navCreateOptionsMenu(Menu menu,MenuInflater menuinflater) {

                /* default menu, we add one menu item - Done */

        super.navCreateOptionsMenu(menu,menuinflater);

        // Kept visible in the action bar instead of the overflow menu. The listener returns true
        // to mark the click as handled.
        final MenuItem item = menu.add(this.getString(R.string.done));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                tappedDone();

                return true;
            }
        });
    }

                /* long-press context menu for clients */
    @Override
    public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Builds a menu only for the list view, and within it only for rows whose config carries a
        // client. Header, spacer and action rows open no menu.
        if (v.getId() ==android.R.id.list) {

            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            CellConfig cellconfig = (CellConfig)this.adapter.getItem(info.position);

            if (cellconfig.getClient() != null) {

                menu.setHeaderTitle(this.getString(

                        R.string.delete_clientname_question,
                        cellconfig.getClient().name
                ));

                String[] menuItems = getResources().getStringArray(R.array.listmenu_items);
                for (int i = 0; i<menuItems.length; i++) {
                    // Each item id equals its array index, and also sets the order.
                    // onContextItemSelected relies on this and treats id 0 as delete.
                    menu.add(Menu.NONE, i, i, menuItems[i]);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        try {

            // The position from the menu info indexes the same adapter rows that were read when
            // the menu was built.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

            int menuItemIndex = item.getItemId();
            String[] menuItems = getResources().getStringArray(R.array.listmenu_items);
            String menuItemName = menuItems[menuItemIndex];
            CellConfig chosencellconfig = (CellConfig)this.adapter.getItem(info.position);

            if (item.getItemId() == 0) {

                                /* delete the chosen client */

                Client selectedclient = chosencellconfig.getClient();

                // Reloads the client's fields from the database so the delete acts on current
                // data.
                DB.shared().refresh(selectedclient); // just in case

                selectedclient.delete();

                // Tells the list that its data changed after the delete. No new configs are built
                // here.
                this.adapter.notifyDataSetChanged();

            }

        } catch (java.sql.SQLException ex) {

            ex.printStackTrace();

        }

        // Returns true for every item, even after a caught SQLException, so the selection is
        // always reported as handled.
        return true;
    }


}
