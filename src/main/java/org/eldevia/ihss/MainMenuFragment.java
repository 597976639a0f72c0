/*
 * Main menu screen built on CarouselHelperFragment. After the views are set up it loads the
 * logged-in worker and, when there is one, starts updateContactInfo in the background. That method
 * asks the API whether the worker is registered, copies returned fields into the stored worker and
 * reloads the list when membership status changed, then requests contact info for each county tied
 * to the worker. buildCellConfigs lists the menu rows, showing the join row only to non-members.
 */
package org.eldevia.ihss;

import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment()
public class MainMenuFragment extends CarouselHelperFragment
{
    /**
     * Logged-in worker, set in mainMenuSetupViews and read by updateContactInfo and
     * buildCellConfigs; stays null when no worker is returned.
     */
    Worker worker;

    @AfterViews
    public void mainMenuSetupViews()
    {
        setFragmentTitle(getString(R.string.app_name));
        try
        {
            // An SQLException here is swallowed, which leaves worker unchanged and skips the
            // contact refresh.
            worker = AppController.shared().retreiveLoggedInWorker();
            if (worker != null)
            {
                Log.d("MMF", "SETUP VIEWS: ABOUT TO UPDATE CONTACT INFO");
                updateContactInfo();
            }
        }
        catch (SQLException ignored)
        {

        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stops the carousel's periodic image timer once the view is gone.
        carouselhelper.stopPeriodicImageChangetimer();
    }

    @UiThread
    public void reloadTable()
    {
        // Clears adapter before createOrReloadListData runs. The @UiThread wrapper posts this to
        // the main thread, which lets the updateContactInfo callback call it.
        adapter = null;
        createOrReloadListData();
    }

    @Background
    public void updateContactInfo()
    {
        if (worker != null)
        {
            // Captured before the API call so the callback can compare it with the membership the
            // server reports; stored data is rewritten only when the two differ.
            final boolean workerwasamemberbeforechecking = worker.ismember;
            final API api = new API();
            final MainMenuFragment self = this; // so that I can access this from a region of code not in an instance method but rather in an anonymous inner callback.
            api.isWorkerRegistered(worker.lastname, worker.workerid, worker.cmipsid, worker.cellphone, worker.homephone, null, worker.joinudwuserid, new API.WorkerRegisteredResponse()
            {
                @Override
                public void completed(boolean httpsuccessful, boolean isregistered, @Nullable Worker resultingworker)
                {
                    // Only a successful response that carries a worker is compared. Failed
                    // responses still fall through to the refresh and county fetches below.
                    if (httpsuccessful && resultingworker != null)
                    {
                        if (workerwasamemberbeforechecking != resultingworker.ismember)
                        {
                            Log.d("MM", "member actually changed! updating...");
                            // member actually changed! go ahead and update database... and refresh the table.
                            String[] properties = new String[]{"address", "cellphone", "city", "cmipsid", "email", "firstjoindate", "firstname", "homephone", "isihssprovider", "ismember", "lastname", "workerid", "zip"};
                            try
                            {
                                for (String propertyname : properties)
                                {
                                    Object newvalue = resultingworker.getValue(propertyname);
                                    if (newvalue != null)
                                    {
                                        worker.setValue(propertyname, newvalue);
                                    }
                                }
                                worker.save();
                            }
                            catch (Exception e)
                            {
                                // A failure while copying or saving is printed and ignored, and
                                // reloadTable still runs.
                                e.printStackTrace();
                            }
                            // self is the fragment captured before the callback; reloadTable is
                            // posted to the UI thread, so calling it from this callback is
                            // allowed.
                            self.reloadTable();
                        }
                    }

                    try
                    {
                        // Reloads the worker from the database so that contacts and workcounty
                        // reflect stored state before the counties are collected.
                        worker.refreshFromDB();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    // A set, so a county shared by several contacts and the work county is fetched
                    // once. Example: two contacts in county A plus work county A produce one
                    // fetch.
                    Set<String> namesofcounties = new HashSet<>();
                    for (Contact contact : worker.contacts)
                    {
                        if (contact.county != null)
                        {
                            namesofcounties.add(contact.county.name);
                        }
                    }
                    if (worker.workcounty != null)
                    {
                        namesofcounties.add(worker.workcounty.name);
                    }

                    try
                    {

                        for (String countyname : namesofcounties)
                        {
                            // The try wraps the whole loop, so an SQLException on one county skips
                            // every county after it.
                            api.fetchCountyContactInfo(countyname, worker, null);
                        }
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public List<CellConfig> buildCellConfigs()
    {
        List<CellConfig> list = new ArrayList<CellConfig>();
        // The image slider comes first, followed by a header and the quick-link rows; rows marked
        // setRequiresMembership(true) are flagged for members only.
        addgeneric(list, R.layout.cell_imageslider, 0);
        addheader(list, R.string.ihss_quick_links);
        addgeneric(list, R.layout.cell_mainmenu_timesheets, R.string.timesheets).setSegueEnhancedFragmentClass(TimesheetMenuFragment_.class).setRequiresMembership(true);
        addgeneric(list, R.layout.cell_mainmenu_myihsscontacts, R.string.my_ihss_contacts).setSegueEnhancedFragmentClass(IHSSContactsListFragment_.class);
        addgeneric(list, R.layout.cell_mainmenu_check_paycheck_status, R.string.check_paycheck_status).setSegueEnhancedFragmentClass(PaycheckStatusFragment_.class);
        addgeneric(list, R.layout.cell_mainmenu_signupfordirectdeposit, R.string.sign_up_for_direct_deposit).setSegueEnhancedFragmentClass(DirectDepositDebitCardFragment_.class);
        addgeneric(list, R.layout.cell_mainmenu_helpwithhours, R.string.help_with_ihss_hours).setSegueEnhancedFragmentClass(IHSSHoursStartingFragment_.class).setRequiresMembership(true);
        addgeneric(list, R.layout.cell_mainmenu_news, R.string.important_ihss_updates).setWebpageUrl("http://www.homecareunion.example/category/ihss-updates/?mobile=1");

        addheader(list, R.string.udw);
        // The join row is added only for non-members, and its URL comes from worker.makeJoinURL.
        if (!worker.ismember)
        {
            addgeneric(list, R.layout.cell_mainmenu_join_udw, R.string.join_udw).setWebpageUrl(worker.makeJoinURL().toString());
        }

        addgeneric(list, R.layout.cell_mainmenu_memberbenefits, R.string.udw_member_benefits).setWebpageUrl("https://www.homecareunion.example/member-benefits/?mobile=1");
        addgeneric(list, R.layout.cell_mainmenu_faq, R.string.faq).setWebpageUrl("https://www.homecareunion.example/faq-ihss/?mobile=1");
        addgeneric(list, R.layout.cell_mainmenu_account, R.string.my_account).setSegueEnhancedFragmentClass(AccountViewFragment_.class);
        addgeneric(list, R.layout.cell_mainmenu_membershipcard, R.string.view_membership_card).setSegueEnhancedFragmentClass(MembershipCardFragment_.class).setRequiresMembership(true);
        // The footer cell shows the app name followed by AppController.appversionstring.
        addgeneric(list, R.layout.cell_appversion_footer, getResources().getString(R.string.app_name) + " " + AppController.appversionstring);

        return list;
    }
}
