/*
 * Handles taps on menu rows, from either list item clicks or direct view clicks, using the row's
 * CellConfig. A tap first records the row's label in the app-wide hours path when the row asks for
 * it. It then loads the logged-in worker once and caches it. A members-only row opened by a
 * non-member shows a toast and opens the join URL. Otherwise the first configured action runs, in
 * this order: a row click handler, a fragment segue, a webpage URL, then a phone number.
 */
package org.eldevia.ihss;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.sql.SQLException;

public class MenuItemClickListener
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Must be set before any click, because onItemClick reads its adapter's cell configs and uses
     * it to navigate.
     */
    BaseMenuFragment fragment;
    Worker worker;

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold its CellConfig. Only its position is used, and parent
        // and id are not read by onItemClick, so null and 0 are passed.
        CellConfig cell = (CellConfig) v.getTag();
        onItemClick(null, v, cell.getPosition(), 0);
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        Log.d("MICL", "Just clicked on a menu item "+position + " and this.fragment is " + fragment);
        CellConfig cellConfig = fragment.adapter.getCellConfigs().get(position);

        if (cellConfig.shouldTrackIHSSHoursPath()) {
            // A resource id above 0 is taken as a real string resource, and any other id falls
            // back to the literal label text.
            if (cellConfig.getStringResourceId() > 0) {
                AppController.shared().addIHSSHoursPathItem(fragment.getString(cellConfig.getStringResourceId()));
            } else {
                AppController.shared().addIHSSHoursPathItem(cellConfig.getLabelText());
            }
        }

        // The worker is fetched only while the cached value is null. If the fetch throws, the
        // error is printed and the fetch is tried again on the next click.
        if (worker == null) {
            try {
                worker = AppController.shared().retreiveLoggedInWorker();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (cellConfig.getRequiresMembership() && !worker.ismember) {
            try {
                Toast.makeText(fragment.getActivity(),"This Feature is for Members Only", Toast.LENGTH_LONG).show();
                Worker loggedInWorker = AppController.shared().retreiveLoggedInWorker();
                AppController.shared().navigateToUrl(loggedInWorker.makeJoinURL().toString(), fragment);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (cellConfig.getRowClickHandler() != null) {
            cellConfig.getRowClickHandler().onClick();
        } else if (cellConfig.getSegueEnhancedFragmentClass() != null) {

            Log.d("MICL", "Going to segue to class: " + cellConfig.getSegueEnhancedFragmentClass().getSimpleName());
            if (cellConfig.getPreSegueHandler() != null) {
                Log.d("MICL", "... but there's a pre-segue handler, so calling that first");
                cellConfig.getPreSegueHandler().preSegue();
            }

            // The pre-segue handler runs before the segue bundle is read, so it can change what
            // the bundle holds.
            if (cellConfig.getSegueEnhancedFragmentClass() != null) {
                try {
                    Bundle segueFragmentArgs = cellConfig.getSegueBundle();

                    if (cellConfig.getSegueType() == CellConfig.SegueType.modal) {
                        Log.d("MICL", "performing a MODAL segue");
                        fragment.getNavController().launch(fragment,
                                segueFragmentArgs, cellConfig.getSegueEnhancedFragmentClass());
                    } else {

                        Log.d("MICL", "performing a PUSH segue");
                        // A push segue needs the fragment class to have a public no-argument
                        // constructor. Any reflection or navigation failure is printed and
                        // swallowed, so the tap has no visible effect.
                        Fragment segueFragment = (Fragment) cellConfig.getSegueEnhancedFragmentClass().newInstance();
                        segueFragment.setArguments(segueFragmentArgs);
                        fragment.getNavController().pushFragment(segueFragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (cellConfig.getWebpageUrl() != null && cellConfig.getWebpageUrl().length() > 0){
            AppController.shared().navigateToUrl(cellConfig.getWebpageUrl(), fragment);
        } else if (cellConfig.getPhoneNumber() != null && cellConfig.getPhoneNumber().length() > 0) {
            AppController.shared().makePhoneCall(fragment.getNavController(), cellConfig.getPhoneNumber());
        }
    }

    public BaseMenuFragment getFragment () {
        Log.d("MICL", "getting fragment:  " + fragment);
        return fragment;
    }

    public void setFragment (BaseMenuFragment fragment) {
        this.fragment = fragment;
        Log.d("MICL", "just set fragment to " + this.fragment.toString() + "(param: " + fragment.toString() + ")");
    }
}
