/*
 * Runs the login screen, where the user enters a last name and a worker ID. The login button
 * checks the network, shows a spinner and starts a registration lookup on a background thread. The
 * API callback hands the result to updateUIWithWorkerStatus, which runs on the UI thread and
 * either opens the main menu, offers signup, or shows a network error. Other buttons build sample
 * data, open test screens or wipe the database. loopTestLogin repeats testLogin, polling the
 * shared readyforanothertest flag that the lookup callback sets.
 */
package org.eldevia.ihss;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import java.sql.SQLException;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.loginscreenfragment)
public class LoginScreenFragment extends BaseFragment {
    /**
     * Shared between loopTestLogin's wait loop and testLogin's callback: the loop clears it before
     * each attempt and the callback sets it once a response arrives.
     */
    boolean readyforanothertest = false;

    @ViewById
    EditText textfieldlastname;

    @ViewById
    EditText textfieldworkerid;

    @ViewById
    ProgressBar activityindicator;

    @ViewById
    ScrollView scrollview;

    @ViewById
    ImageView logo;

    @ViewById
    Button button_login;

    @Click(R.id.button_login)
    public void touchedButtonLogin() {
        // With no network, no request is made and the spinner stays hidden; otherwise
        // updateUIWithWorkerStatus hides the spinner again whatever the result.
        if (AppController.shared().isNetworkAvailable()) {
            activityindicator.setVisibility(View.VISIBLE);
            fetchWorkerStatus();
        } else {
            showNoNetworkError();
        }
    }

    /**
     * Fires when either field gains or loses focus, but only scrolls while one of them holds
     * focus, so focus leaving both fields does nothing.
     */
    @FocusChange({R.id.textfieldlastname, R.id.textfieldworkerid})
    public void scrollLoginButtonIntoView() {
        Log.d("LSF", "focus changed");
        if (this.scrollview != null) {
            this.scrollview.getChildAt(0).getHeight();
            if (textfieldlastname.hasFocus() || textfieldworkerid.hasFocus()) {
                delayAndScrollToLoginButton(500);
            }
        }
    }

    /**
     * Posts a Runnable that reads logo.getBottom() when it runs, not when it is posted, and
     * scrolls so that the logo's bottom edge becomes the top of the visible area.
     */
    public void delayAndScrollToLoginButton(long delay) {
        this.scrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("LSF", "scrolling to " + logo.getBottom());
                scrollview.smoothScrollTo(0, logo.getBottom());
            }
        }, delay);
    }

    // Make network call to see if this account exists.
    @Background
    public void fetchWorkerStatus() {
        String lastname = textfieldlastname.getText().toString();
        String workerid = textfieldworkerid.getText().toString();
        // Both workerid and cmipsid are read from the same worker ID field.
        String cmipsid = textfieldworkerid.getText().toString();

        // The callback passes its result to updateUIWithWorkerStatus, whose @UiThread annotation
        // moves the view changes onto the main thread.
        new API().isWorkerRegistered(lastname, workerid, cmipsid, null, null, null, null, new API.WorkerRegisteredResponse() {
            @Override
            public void completed(boolean successfulrequest, boolean isregistered, @Nullable Worker worker) {
                if (worker != null) {
                    if (worker.firstname != null) {
                        Log.d("LSF", "worker: " + worker.firstname + " " + worker.lastname);
                    }
                }
                Log.d("LSF", "isregistered: " + isregistered);
                updateUIWithWorkerStatus(successfulrequest, isregistered, worker);
            }
        });
    }

    @UiThread
    public void updateUIWithWorkerStatus(boolean successfulrequest, boolean isregistered, @Nullable Worker worker) {
        this.activityindicator.setVisibility(View.GONE);
        // Three outcomes: registered opens the main menu, not registered offers signup, and a
        // failed request shows a network error.
        if (successfulrequest) {
            if (isregistered) {
                hideKeyboard(this.textfieldlastname);
                hideKeyboard(this.textfieldworkerid);
                try {
                    // Marks the worker logged in and persists it; a SQLException is only logged,
                    // and navigation still happens.
                    worker.isloggedin = true;
                    worker.save();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Replaces the whole stack instead of pushing, so the login screen does not stay
                // beneath the main menu.
                getNavController().replaceStackWithFragment(MainMenuFragment_.builder().build());
            } else {
                // Worker not found, so offer to sign up.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.login_error_message)
                        .setTitle(R.string.not_found);

                // "Yes" takes the same path as the no-member-ID button.
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        touchedButtonNoMemberId();
                    }
                });
                // The empty handler means "not right now" only closes the dialog.
                builder.setNegativeButton(R.string.not_right_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } else {
            showNetworkError("login");
        }
    }

    @Click(R.id.button_no_member_id)
    public void touchedButtonNoMemberId() {
        SignupFragment fragment = SignupFragment_.builder().build();
        // Pushed rather than replaced, so going back returns to this login screen.
        getNavController().pushFragment(fragment);
    }

    /** Builds a test worker and contact, then opens the main menu. */
    @Click(R.id.button_test_algorithm)
    public void touchedButtonTestAlgorithm() {
        // Build a fake worker to populate UI.
        try {
            // Builds a sample worker marked as logged in and a member, then saves it only after
            // its county is set.
            Worker worker = new Worker();
            worker.firstname = "Sample";
            worker.lastname = "Worker";
            worker.email = "sample.worker@mail.example";
            worker.workerid = "314159";
            worker.isloggedin = true;
            worker.ismember = true;
            worker.firstjoindate = new Date();
            worker.isihssprovider = true;
            worker.address = "100 Sample Ave";
            worker.city = "Sampletown";
            worker.zip = "00000";
            worker.cellphone = "555-555-0100";
            worker.homephone = "555-555-0101";
            worker.shouldreceivetextmessages = true;

            // Find county by ID
            County county = DB.shared().getDBDao(County.class).queryForId(3);
            worker.workcounty = county;
            worker.save();

            // Add a contact.
            Contact contact = new Contact();
            // The contact points at the worker saved just above and shares its county.
            contact.worker = worker;
            contact.county = county;
            contact.label = "Testy McTester";
            contact.contactdescription = "A very lonely person who never gets any phone calls.";
            contact.phone = "555-555-0102";
            contact.save();

        } catch (SQLException exception) {
            // If either save fails, the remaining steps are skipped, but the main menu is still
            // pushed below.
            exception.printStackTrace();
        }

        MainMenuFragment fragment = MainMenuFragment_.builder().build();
        getNavController().pushFragment(fragment);
    }

    /** Pushes the TestNetworkFragment onto the view stack. */
    @Click(R.id.button_test_fragment)
    public void touchedButtonTestFragment() {
        TestNetworkFragment tnf = TestNetworkFragment_.builder().build();
        getNavController().pushFragment(tnf);
    }

    @Click(R.id.buttonstartdestroydb)
    public void touchedButtonDestroyDB() {
        Log.d("LSF", "touched destroy db");
        // Only delegates to DB; this screen keeps no state that needs resetting.
        DB.shared().nukeDB();
    }

    @Background
    public void loopTestLogin() {
        Log.d("LSF", "touched test button");
        // Never ends. Each pass clears the flag, queues testLogin, and checks every 5 seconds
        // until the callback sets the flag. Because testLogin is itself @Background, it runs as a
        // separate task, and this loop waits by polling.
        while (true) {
            readyforanothertest = false;
            testLogin();
            while (readyforanothertest == false) {
                try {
                    Log.d("LSF", "waiting until ready...");
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and waiting carries on.
                    e.printStackTrace();
                }
            }
        }
    }

    // Make network call to see if this account exists.
    @Background
    public void testLogin() {
        // Same lookup as fetchWorkerStatus, but the result only sets the flag and never touches
        // the UI.
        String lastname = textfieldlastname.getText().toString();
        String workerid = textfieldworkerid.getText().toString();
        String cmipsid = textfieldworkerid.getText().toString();

        new API().isWorkerRegistered(lastname, workerid, cmipsid, null, null, null, null, new API.WorkerRegisteredResponse() {
            @Override
            public void completed(boolean successfulrequest, boolean isregistered, @Nullable Worker worker) {
                if (worker != null) {
                    if (worker.firstname != null) {
                        Log.d("LSF", "worker: " + worker.firstname + " " + worker.lastname);
                    }
                }
                Log.d("LSF", "isregistered: " + isregistered);
                Log.d("LSF", "ready for another test.");
                readyforanothertest = true;
            }
        });
    }
}
