/*
 * Builds and sends a request-call form as an advocacy ticket. The form has a yes/no choice for
 * including calculated hours, a client row that expands or collapses with that choice, a phone
 * field bound to the logged-in worker, and a message field. Tapping Send saves the worker and then
 * `sendMessage` composes the ticket body, shows a progress dialog and submits the ticket on a
 * background thread. `handleTicketSubmissionCompletion` dismisses that dialog and then either
 * finishes the fragment or emails the unsent body to support. A client picked in the chooser
 * fragment comes back through `workerDidChooseObject` into `setChosenClient`.
 */
package org.eldevia.ihss;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class IHSSRequestCallFragment extends BaseMenuFragment implements TicketSubmissionCompletionHandler
{
    /**
     * Created in `sendMessage` and dismissed in `handleTicketSubmissionCompletion`, so a
     * completion must only follow a submission started here.
     */
    private ProgressDialog progressdialog;

    /**
     * Loaded in `requestCallSetupViews` and left null if the lookup throws. `buildCellConfigs` and
     * the Send path dereference it.
     */
    private Worker worker;

    /**
     * Set only through `setChosenClient`, and handed back to the chooser as the "chosenclient"
     * argument so the current choice can be shown there.
     */
    private Client chosenClient;

    /**
     * Shows the client's name, or "--" when null, in cell 2, the choose-client row. That index
     * follows the order of cells in `buildCellConfigs`, so reordering those cells means changing
     * it here.
     */
    public void setChosenClient(Client client) {
        chosenClient = client;
        String detailtext = "--";
        if (chosenClient != null) {
            detailtext = chosenClient.name;
        }
        CellConfig chooseclientcell = getCells().get(2);
        chooseclientcell.setFieldValue(detailtext);
        adapter.reloadRowsAtPositions(Collections.singletonList(2));
    }

    /**
     * Holds the form values that do not live on the worker. Cells write into these fields by name
     * through `setSaveToFieldName`, so renaming a field breaks the binding silently.
     */
    public class ValueCatcher extends BaseEntity {
        boolean shouldincludehours = false;
        String message = null;
    }

    ValueCatcher valueCatcher = new ValueCatcher();

    /**
     * When the yes/no segment changes, animates the client row from its current height to the
     * theme's preferred list item height (yes) or to 0 (no) over 100 ms. It relies on `getView`
     * having already captured `chooseClientView`.
     */
    @Override public void fieldWatcherDidChangeField(FieldWatcher fieldwatcher, String fieldname) {
        super.fieldWatcherDidChangeField(fieldwatcher, fieldname);
        if ("shouldincludehours".equals(fieldname)) {
            Log.d("RCF", "changed segment "+valueCatcher.shouldincludehours);
            final int newheight;
            final int currentheight = chooseClientView.getHeight();
            if (valueCatcher.shouldincludehours) {
                TypedValue typedValue = new TypedValue();
                getNavController().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
                // `getDimension` converts the resolved dimension to pixels with the display
                // metrics, and the cast truncates any fraction.
                float height = typedValue.getDimension(getResources().getDisplayMetrics());
                newheight = (int)height;
            } else {
                newheight = 0;
            }
            Log.d("RCF", "trying to animate from "+currentheight+" to "+newheight);
            ValueAnimator anim = ValueAnimator.ofInt(currentheight, newheight);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int val = (Integer) animator.getAnimatedValue();
                    // Each frame writes the animated height into the row's layout params and
                    // reapplies them, so the list lays the row out again at that height.
                    ViewGroup.LayoutParams layoutParams = chooseClientView.getLayoutParams();
                    layoutParams.height = val;
                    chooseClientView.setLayoutParams(layoutParams);
                }
            });
            anim.setDuration(100);
            anim.start();
        }
    }

    @Override protected MenuListAdapter createListAdapter() {
        return new MenuListAdapter() {
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                View myview = super.getView(position, convertView, parent);
                CellConfig cellConfig = (CellConfig)myview.getTag();
                // The client row is the only cell built with a segue fragment class, so this test
                // picks it out without relying on its position.
                if (cellConfig.getSegueEnhancedFragmentClass() != null) {
                    chooseClientView = (ViewGroup)myview;
                    // collapse the client row while hours are not to be included
                    if (!valueCatcher.shouldincludehours) {
                        ViewGroup.LayoutParams layoutParams = chooseClientView.getLayoutParams();
                        layoutParams.height = 0;
                        chooseClientView.setLayoutParams(layoutParams);
                    }
                }
                return myview;
            }
        };
    }

    /**
     * The view last returned for the client row; it is the target of the height animation.
     */
    View chooseClientView;

    @Override public void onResume() {
        super.onResume();
        setFragmentTitle(getString(R.string.request_call));
    }

    /**
     * Fetches the logged-in worker after the views are set up. On `SQLException` only the stack
     * trace is printed.
     */
    @AfterViews public void requestCallSetupViews() {
        try {
            worker = AppController.shared().retreiveLoggedInWorker();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override public List<CellConfig> buildCellConfigs() {
        final IHSSRequestCallFragment self = this;
        final List<CellConfig> cells = new LinkedList<CellConfig>();
        // The default text is set only while the message is still null, so text the user typed
        // survives a rebuild of the cells.
        if (valueCatcher.message == null) valueCatcher.message = getString(R.string.ihss_request_call_default_text);

        String detailtext = "--";
        if (chosenClient != null) {
            detailtext = chosenClient.name;
        }

        addheader(cells, R.string.include_calculated_hours_for_client_question);
        // Segment labels map by index to values: "yes" stores true and "no" stores false into
        // `valueCatcher.shouldincludehours`, which triggers `fieldWatcherDidChangeField`.
        addgeneric(cells, R.layout.cell_segmented_2, 0)
            .setLabelsArray(new String[]{getString(R.string.yes_caps), getString(R.string.no_caps)})
            .setValuesArray(new Object[]{true, false})
            .setSaveToObject(valueCatcher).setSaveToFieldName("shouldincludehours");
        addgeneric(cells, R.layout.cell_left_detail,R.string.choose_client)
            .setFieldValue(detailtext)
            .setSegueEnhancedFragmentClass(IHSSRequestCallClientChooserFragment_.class)
            .setRowClickHandler(
                new MenuClickHandler() {
                    @Override
                    public void onClick() {
                        BundleBuilder bb = new BundleBuilder();
                        // Passing `self` as the launching fragment is what routes the chooser's
                        // result back to `workerDidChooseObject`.
                        bb.arg("chosenclient", chosenClient);
                        getNavController().launch(self, bb.args(), IHSSRequestCallClientChooserFragment_.class);
                    }
                }
            )
        ;
        // Edits go straight into `worker.cellphone`; they reach storage only when Send calls
        // `worker.save()`.
        addgeneric(cells, R.layout.cell_textfield_phone, R.string.phone)
            .setSaveToObject(worker).setSaveToFieldName("cellphone")
            .setFieldType("phone").setFieldValue(worker.cellphone);
        addheader(cells, R.string.message);
        addgeneric(cells, R.layout.cell_textfield_tall, 0)
            .setSaveToObject(valueCatcher).setSaveToFieldName("message")
            .setFieldValue(valueCatcher.message);
        addbottompadding(cells);
        return cells;
    }


    @Override public void navCreateOptionsMenu(Menu menu, MenuInflater menuinflater) {
        super.navCreateOptionsMenu(menu, menuinflater);
        final IHSSRequestCallFragment self = this;
        {
            // Cancel and Send are both forced into the action bar rather than the overflow menu.
            MenuItem cancel = menu.add(getString(R.string.cancel));
            cancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            cancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    getNavController().finishAndNotifyWorkerDidCancel(self);
                    return true;
                }
            });
        }

        {
            MenuItem send = menu.add(R.string.send);
            send.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            send.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    try {
                        // Saving comes first so an edited phone number persists even if sending
                        // later fails. An `SQLException` here skips `sendMessage` entirely.
                        worker.save();
                        sendMessage();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Composes the body in a fixed order: trimmed message, an optional phone line, an optional
     * hours report, then the help path. For example, message "Hi " and phone " 123 " give
     * "Hi\n\nPhone: 123\n\n-- Help Menu Items Chosen --\n\n" followed by the path.
     */
    @UiThread void sendMessage() {
        AppController app = AppController.shared();

        if (app.networkIsConnected()) {

            String fullmessage = valueCatcher.message.trim()+"\n\n";
            String phone = "";
            if (worker.cellphone != null) phone = worker.cellphone.trim();
            // A null or all-blank phone yields an empty string, so the Phone line is left out.
            if (phone.length() > 0) {
                fullmessage += "Phone: " + phone + "\n\n";
            }

            // The report is added only when "yes" was chosen and a client with an hours change
            // request exists; otherwise that section is silently omitted.
            if (valueCatcher.shouldincludehours && chosenClient != null && chosenClient.hourschangerequest != null) {
                String reportstring = chosenClient.hourschangerequest.generateHoursReport();
                fullmessage += "-- Calculated Hours Report --\n\n"+ reportstring;
            }

            fullmessage += "-- Help Menu Items Chosen --\n\n";
            fullmessage += AppController.shared().ihssPathString();

            Log.d("IRCF", "full message: "+fullmessage+"\n------------- end full message ------------");

            // The indeterminate dialog stays up until the completion handler dismisses it.
            progressdialog = new ProgressDialog(getNavController(), R.style.MyProgressDialog);
            progressdialog.setIndeterminate(true);
            progressdialog.setTitle("Sending...");
            progressdialog.show();
            submitTicket(API.TicketType.advocacy, fullmessage, API.TicketRole.manager, worker, this);
        } else {
            // Without a network only a warning is shown; no ticket is queued, though the worker
            // was already saved.
            new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
                    .setIcon(R.drawable.ic_warning_black_36dp)
                    .setTitle(R.string.no_network_question)
                    .setMessage(R.string.no_network_message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    /**
     * Runs the API call off the UI thread. This fragment is passed to the API as the completion
     * handler.
     */
    @Background
    public void submitTicket(API.TicketType type, String ticketbody, API.TicketRole ticketrole, Worker user, TicketSubmissionCompletionHandler handler) {
        API api = new API();
        api.submitTicket(type, ticketbody, ticketrole, user, this);
    }

    @Override
    @UiThread
    public void handleTicketSubmissionCompletion(boolean result, Object details, String ticketBody) {
        progressdialog.dismiss();
        if (result) { // success
            final IHSSRequestCallFragment self = this;

            new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
                    .setTitle("Submitted")
                    .setMessage("Your request has been submitted.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getNavController().finishAndNotifyWorkerDidComplete(self);
                        }
                    })
                    .show();

        } else {
            // On failure the error alert is shown and an email to support is composed at once.
            // Here the fragment finishes after the email step, not when OK is tapped.
            new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme))
                    .setIcon(R.drawable.ic_warning_black_36dp)
                    .setTitle("Error")
                    .setMessage("We were unable to submit your request. If this issue continues, please email Example Union Technical Support.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();


            // send an email with the unsubmitted ticket

            String errorstr = "I was unable to submit an IHSS Advocacy Ticket via the Android app " + AppController.appversionstring + ".";

            // The status details are appended only when present and not empty as text.
            if (details != null && details.toString().length() > 0) {
                errorstr += " The status response was: " + details.toString();
            }
            errorstr += "\n\n";
            // The worker id and the full ticket body let support recreate the lost ticket by hand.
            errorstr += "Worker Id: " + worker.workerid+"\n\n";
            errorstr += "Here is the body of the ticket I was trying to submit:\n\n" + ticketBody;
            final IHSSRequestCallFragment self = this;
            AppController.shared().sendEmail(AppController.itsupportemailaddresses, "Example Union Android App - Unable to submit IHSS Advocacy Ticket",
                    errorstr, new AfterEmailHandler() {
                        @Override
                        public void performAfterEmailAction() {
                            Toast.makeText(getActivity(), "Ticket email sent.", Toast.LENGTH_SHORT).show();
                            getNavController().finishAndNotifyWorkerDidComplete(self);
                        }
                    });
        }
    }


    /**
     * Receives the chooser's result. Anything that is not a `Client` is only logged and leaves the
     * current choice unchanged.
     */
    @Override public void workerDidChooseObject(BaseListFragment sendingfragment, Object chosenobject) {
        Log.d("IRCF", "workerDidChooseObject: "+chosenobject);
        if (chosenobject instanceof Client) {
            setChosenClient((Client)chosenobject);
        } else {
            Log.d("IRCF", "ERROR: IHRSSRequestCallFragment.workerDidChooseObject() requires a Client");
        }
    }

    /**
     * Reports that this form contains text fields, namely the phone and message cells.
     */
    @Override public boolean hasTextfields() { return true; }
}
