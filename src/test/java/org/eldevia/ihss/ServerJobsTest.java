/*
 * Runs each server-backed feature from the launcher activity: log in, sign up and merging into a
 * worker the server or the app already holds, the main menu's refresh of membership and county
 * contacts, the news carousel, request-a-call tickets and the network test screen. Tests that need
 * someone already logged in seed the local database with loggedInWorker before startApp. They then
 * tap through screens with clickRow and the helpers below, and waitFor background server work
 * before asserting on the database, the server's recorded workers and tickets, dialogs or started
 * intents. Failure paths are forced by clearing the shadowed active network or by stopping the
 * server. Every test here calls startApp before closeApp runs.
 */
package org.eldevia.ihss;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that talk to the union's server (its stand-in), each from the launcher activity.
 */
public class ServerJobsTest extends AppTestSupport {

    @After
    public void closeApp() {
        controller.pause().stop().destroy(); // stops the carousel's timer
    }

    // ---- log in ----

    @Test
    public void logInSavesTheFoundWorkerAndOpensTheMainMenu() throws Exception {
        startApp();
        logIn("Lopez", "100001");
        waitFor(() -> topFragment() instanceof MainMenuFragment);

        // Reads back the worker the app stored as logged in, so the fields checked below come from
        // the database after the server reply.
        Worker saved = AppController.shared().retreiveLoggedInWorker();
        assertEquals("100001", saved.workerid);
        assertEquals("Maria", saved.firstname);
        assertTrue(saved.ismember);
        assertEquals("Riverside", saved.workcounty.name);

        // the next start goes straight to the main menu
        controller.pause().stop().destroy();
        startApp();
        assertTrue(topFragment() instanceof MainMenuFragment);
    }

    @Test
    public void loggingInAgainKeepsTheWorkersClientsAndMaxHours() throws Exception {
        startApp();
        logIn("Lopez", "100001");
        waitFor(() -> topFragment() instanceof MainMenuFragment);
        Worker worker = AppController.shared().retreiveLoggedInWorker();
        // 40 * 60 = 2400 minutes, that is 40 hours a week, a value the server's reply cannot
        // supply.
        worker.maxminsperworkweek = 40 * 60;
        worker.save();
        Client client = new Client();
        client.name = "Ana Ruiz";
        client.worker = worker;
        client.save();
        clickRow(activity.getString(R.string.my_account));
        clickRow(activity.getString(R.string.logout));

        logIn("Lopez", "100001");
        waitFor(() -> topFragment() instanceof MainMenuFragment);
        // A single Worker row after logging in again means the app reused the existing row rather
        // than inserting a second one.
        assertEquals(1, DB.fetchAll(Worker.class).size());
        assertEquals(40 * 60, AppController.shared().retreiveLoggedInWorker().maxminsperworkweek);
        clickRow(activity.getString(R.string.my_account));
        clickRow(activity.getString(R.string.manage_client_profiles));
        // The client saved before logging out is still listed, so rows tied to the worker survive
        // a logout and login.
        assertNotNull(findText(topFragment().getView(), "Ana Ruiz"));
    }

    @Test
    public void logInOffersSignUpWhenNotFoundAndShowsNetworkFailures() throws Exception {
        startApp();
        logIn("Lopez", "999999");
        AlertDialog notfound = waitForV7Dialog();
        assertEquals(activity.getString(R.string.login_error_message), messageOf(notfound));
        // The positive button of the not-found dialog leads to the sign-up form.
        notfound.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(topFragment() instanceof SignupFragment);
        topFragment().getView().findViewById(R.id.button_goback_old).performClick(); // "already a member"
        idle();

        // no network: the app does not try
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn("Lopez", "100001");
        AlertDialog nonetwork = waitForV7Dialog();
        assertEquals(activity.getString(R.string.no_network_message), messageOf(nonetwork));
        // The negative button closes the no-network dialog without opening anything else.
        nonetwork.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // the server is down: the error dialog, whose button writes to IT support
        shadowOf(cm).setActiveNetworkInfo(network);
        server.stop();
        logIn("Lopez", "100001");
        AlertDialog error = waitForV7Dialog();
        assertEquals(activity.getString(R.string.udw_network_error_message), messageOf(error));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The error dialog's button opens a chooser rather than a mail app directly.
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        assertTrue(topFragment() instanceof LoginScreenFragment);
        // A failed login leaves no worker marked as logged in.
        assertNull(AppController.shared().retreiveLoggedInWorker());
    }

    // ---- sign up ----

    @Test
    public void signUpRegistersANewWorkerAndOpensTheMainMenu() throws Exception {
        startApp();
        activity.findViewById(R.id.button_no_member_id).performClick();
        idle();
        SignupFragment signup = (SignupFragment) topFragment();
        View form = signup.getView();
        // The sign-up button starts disabled and only enables once all fields and a county are
        // set.
        assertFalse(signup.button_signup.isEnabled());
        setText(form, R.id.edittext_firstname, "Rosa");
        setText(form, R.id.edittext_lastname, "Diaz");
        setText(form, R.id.edittext_email, "rosa.diaz@mail.example");
        setText(form, R.id.edittext_cell_phone, "555-555-0199");
        assertFalse(signup.button_signup.isEnabled()); // no county yet
        chooseCounty(form, "Kern");
        assertTrue(signup.button_signup.isEnabled());

        signup.button_signup.performClick();
        // Requiring a workerid as well as the menu keeps the assertions below from seeing a worker
        // saved before its server id arrived.
        waitFor(() -> topFragment() instanceof MainMenuFragment && AppController.shared().retreiveLoggedInWorker().workerid != null);

        Worker saved = AppController.shared().retreiveLoggedInWorker();
        // The server appends new workers, so the last entry is the one just registered.
        JSONObject registered = server.getWorkers().get(server.getWorkers().size() - 1);
        assertEquals(registered.getString("workerid"), saved.workerid);
        assertEquals("Diaz", registered.getString("lastname"));
        assertEquals("Kern", registered.getString("county"));
        assertEquals("rosa.diaz@mail.example", registered.getString("email"));
        // A worker who signs up starts as a non-member.
        assertFalse(saved.ismember);
        assertEquals(1, DB.fetchAll(Worker.class).size());
    }

    @Test
    public void signUpMergesIntoTheWorkerTheServerAlreadyKnows() throws Exception {
        startApp();
        int before = server.getWorkers().size();
        signUpThanhNguyenWithANewEmail();

        List<Worker> workers = DB.fetchAll(Worker.class);
        assertEquals(1, workers.size());
        Worker saved = workers.get(0);
        assertTrue(saved.isloggedin);
        // The saved worker takes the id the server already held, plus the new email and county
        // from the form.
        assertEquals("100002", saved.workerid);
        assertEquals("thanh.new@mail.example", saved.email);
        assertEquals("Orange", saved.workcounty.name);
        assertEquals(before, server.getWorkers().size());
    }

    @Test
    public void signUpOfAWorkerTheAppAlreadyHoldsKeepsItsRow() throws Exception {
        // A local row for the same worker in another county, marked logged out, so the sign-up has
        // to find and update this row.
        Worker held = loggedInWorker("Nguyen", "100002", "San Diego", false);
        held.email = "thanh.new@mail.example";
        held.isloggedin = false; // logged in once, then out
        held.save();
        startApp();
        signUpThanhNguyenWithANewEmail();

        List<Worker> workers = DB.fetchAll(Worker.class);
        assertEquals(1, workers.size());
        // Same database id, so the row was updated in place, not deleted and recreated.
        assertEquals(held.getId(), workers.get(0).getId());
        assertTrue(workers.get(0).isloggedin);
        assertEquals("Orange", workers.get(0).workcounty.name);
    }

    // ---- main menu refresh ----

    @Test
    public void mainMenuRefreshTakesMembershipFromTheServerAndStoresCountyContacts() throws Exception {
        Worker worker = loggedInWorker("Nguyen", "100002", "San Diego", true); // the server says: not a member
        startApp();
        // The menu's refresh stores the contacts in the background, so the test waits for both to
        // appear.
        waitFor(() -> contactsOf(worker).size() == 2);
        // Reloads the test's object from the database, since the app updated the row through its
        // own instance.
        worker.refreshFromDB();
        assertFalse(worker.ismember);
        assertEquals("Thanh", worker.firstname);
        // contactsOf sorts by label, which makes index 0 predictable.
        assertEquals("San Diego County IHSS Office", contactsOf(worker).get(0).label);
        assertEquals("San Diego", contactsOf(worker).get(0).county.name);

        // the reloaded menu offers to join, and a members-only row leads there too
        clickRow(activity.getString(R.string.join_udw));
        assertEquals("join.example", shadowOf(activity).getNextStartedActivity().getData().getHost());
        // For a non-member, a members-only row opens the same join link and the menu stays on top.
        clickRow(activity.getString(R.string.timesheets));
        assertEquals("join.example", shadowOf(activity).getNextStartedActivity().getData().getHost());
        assertTrue(topFragment() instanceof MainMenuFragment);

        // opening the menu again replaces the fetched contacts instead of adding to them
        int firstfetch = contactsOf(worker).get(1).getId();
        controller.pause().stop().destroy();
        startApp();
        waitFor(() -> contactsOf(worker).size() == 2 && contactsOf(worker).get(0).getId() > firstfetch);
    }

    // ---- news carousel ----

    @Test
    public void newsCarouselShowsTheServersPostsAndOpensOne() throws Exception {
        loggedInWorker("Lopez", "100001", "Riverside", true);
        startApp();
        MainMenuFragment menu = (MainMenuFragment) topFragment();
        // Waits for four carousel children and for the first image URL to be based on the server's
        // URL. String.valueOf turns a missing URL into "null", so startsWith cannot throw.
        waitFor(() -> menu.viewflipper_carousel.getChildCount() == 4
                && String.valueOf(menu.carouselhelper.items.get(0).imageurl).startsWith(server.getBaseUrl()));
        // the post whose image the server lacks shows without it
        View last = menu.viewflipper_carousel.getChildAt(3);
        assertEquals("Union Meeting", ((TextView) last.findViewById(R.id.textview_carouselitem_blurb)).getText().toString());
        // No drawable means the view was left without an image.
        assertNull(((ImageView) last.findViewById(R.id.imageview_carouselitem_image)).getDrawable());

        View first = menu.viewflipper_carousel.getChildAt(0);
        assertEquals("Electronic Visit Verification", ((TextView) first.findViewById(R.id.textview_carouselitem_blurb)).getText().toString());
        Bitmap image = ((BitmapDrawable) ((ImageView) first.findViewById(R.id.imageview_carouselitem_image)).getDrawable()).getBitmap();
        // Compares one pixel of the decoded bitmap to the colour the server's picture holds.
        assertEquals(Color.parseColor("#2a6fb0"), image.getPixel(10, 10)); // the picture the server sent

        first.findViewById(R.id.full_carouselitem_button).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, post.getAction());
        // The post opens in a browser at its server path with "?mobile=1" appended.
        assertEquals(server.getBaseUrl() + "2018/04/evv-what-you-need-to-know/?mobile=1", post.getDataString());
    }

    @Test
    public void aCarouselTurnQueuedAsTheMenuCloses() throws Exception {
        loggedInWorker("Lopez", "100001", "Riverside", true);
        startApp();
        MainMenuFragment menu = (MainMenuFragment) topFragment();
        clickRow(activity.getString(R.string.my_account));
        clickRow(activity.getString(R.string.logout));
        menu.carouselhelper.scrolltonextitem(); // the timer's last turn, landing after the menu's view went
        idle();
        // Reaching the login screen shows that the late carousel turn did not throw once the
        // menu's view was gone.
        assertTrue(topFragment() instanceof LoginScreenFragment);
    }

    // ---- request a call ----

    @Test
    public void requestACallSendsTheTicketToTheServer() throws Exception {
        loggedInWorker("Lopez", "100001", "Riverside", true);
        startApp();
        NavControllerActivity_ call = openRequestCall();
        // editTexts collects depth-first in view order, so the phone field comes before the
        // message field.
        EditText phone = editTexts(call).get(0);
        EditText message = editTexts(call).get(1);
        phone.setText("555-555-0177");
        message.setText("Please call me about my client's hours.");
        send(call);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // the answer, not the "Sending..." one
        assertEquals("Submitted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        JSONObject ticket = server.getTickets().get(0);
        assertEquals("advocacy", ticket.getString("type"));
        assertEquals("manager", ticket.getString("role"));
        assertEquals("100001", ticket.getString("workerid"));
        // The body joins the message, a blank line, the phone, a header, then each chosen help
        // item on its own line.
        assertEquals("Please call me about my client's hours.\n\nPhone: 555-555-0177\n\n-- Help Menu Items Chosen --\n\n"
                + activity.getString(R.string.how_to_file_for_more_hours) + "\n" + activity.getString(R.string.htf_need_help),
                ticket.getString("body"));
        // Sending also stores the typed phone on the logged-in worker.
        assertEquals("555-555-0177", AppController.shared().retreiveLoggedInWorker().cellphone);
    }

    @Test
    public void requestACallIncludesTheHoursReportOfTheChosenClient() throws Exception {
        Worker worker = loggedInWorker("Lopez", "100001", "Riverside", true);
        worker.cellphone = "555-555-0110";
        worker.save();
        // An empty hours request is saved so the chosen client has an hours report to include.
        HoursChangeRequest hours = new HoursChangeRequest();
        hours.save();
        Client client = new Client();
        client.name = "Ana Ruiz";
        client.worker = worker;
        client.hourschangerequest = hours;
        client.save();
        startApp();
        NavControllerActivity_ call = openRequestCall();
        // clickRow and topFragment work on the activity field, so it is pointed at the call
        // screen, then at the client chooser started from it, then back.
        activity = call;
        findText(call.getWindow().getDecorView(), call.getString(R.string.yes_caps)).performClick();
        clickRow(call.getString(R.string.choose_client));
        activity = openStartedActivity(call);
        clickRow("Ana Ruiz");
        activity = call;
        // The chosen client's name appears in the form's third cell.
        assertEquals("Ana Ruiz", ((IHSSRequestCallFragment) topFragment()).getCells().get(2).getFieldValue());
        send(call);

        waitFor(() -> server.getTickets().size() == 1);
        String body = server.getTickets().get(0).getString("body");
        // No phone was typed, so the body falls back to the worker's stored number and adds the
        // calculated hours report.
        assertTrue(body, body.contains("Phone: 555-555-0110\n\n-- Calculated Hours Report --\n\nTotal Weekly Non-Domestic Services: "));
    }

    @Test
    public void requestACallThatFailsShowsTheErrorAndEmailsITSupport() throws Exception {
        loggedInWorker("Lopez", "100001", "Riverside", true);
        startApp();
        NavControllerActivity_ call = openRequestCall();
        server.stop();
        send(call);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // the answer, not the "Sending..." one
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The failure opens an email chooser addressed first to the first IT support address,
        // quoting the worker id and the default request text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppController.itsupportemailaddresses[0], email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Worker Id: 100001"));
        assertTrue(text, text.contains(activity.getString(R.string.ihss_request_call_default_text)));
    }

    // ---- network test screen ----

    @Test
    public void networkTestScreenRecordsAndShowsEachAttempt() throws Exception {
        startApp();
        findText(topFragment().getView(), activity.getString(R.string.test_network)).performClick();
        idle();
        TestNetworkFragment screen = (TestNetworkFragment) topFragment();
        screen.button_run_network_test.performClick();
        // One line per attempt; split drops trailing empty strings, so a final newline does not
        // add a line.
        waitFor(() -> screen.textview_network_attempts.getText().toString().split("\n").length == TestNetworkFragment.ATTEMPTS_PER_RUN);
        assertTrue(screen.textview_network_attempts.getText().toString().contains("  ok  "));

        server.stop();
        screen.button_run_network_test.performClick();
        // The database holds both runs' attempts, and the extra idle lets the text view catch up
        // before it is read.
        waitFor(() -> DB.fetchAll(TestNetworkFragment.NetworkAttempt.class).size() == 2 * TestNetworkFragment.ATTEMPTS_PER_RUN);
        idle();
        String shown = screen.textview_network_attempts.getText().toString();
        assertEquals(2 * TestNetworkFragment.ATTEMPTS_PER_RUN, shown.split("\n").length);
        // The first shown line is a failure, and the failure text names the base URL that gave no
        // answer.
        assertTrue(shown, shown.split("\n")[0].contains("failed  ") && shown.contains("no answer from " + server.getBaseUrl()));
    }

    // ---- helpers ----

    private static void setText(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        // Runs queued main-looper work after the change, so checks on the sign-up button see its
        // effect.
        idle();
    }

    private static void chooseCounty(View form, String name) {
        Spinner spinner = form.findViewById(R.id.spinner_workcounty);
        // Compares every item with the name and never breaks, so the last match wins. With no
        // match the selection stays as it was.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        idle();
    }

    /** Signs up as the server's Thanh Nguyen (known by the cell phone) with a new email, in Orange county. */
    private void signUpThanhNguyenWithANewEmail() throws Exception {
        activity.findViewById(R.id.button_no_member_id).performClick();
        idle();
        View form = topFragment().getView();
        setText(form, R.id.edittext_firstname, "Thanh");
        setText(form, R.id.edittext_lastname, "Nguyen");
        setText(form, R.id.edittext_email, "thanh.new@mail.example");
        setText(form, R.id.edittext_cell_phone, "(555) 555-0120");
        chooseCounty(form, "Orange");
        ((SignupFragment) topFragment()).button_signup.performClick();
        waitFor(() -> topFragment() instanceof MainMenuFragment);
    }

    private static AlertDialog waitForV7Dialog() throws Exception {
        // Matches only the support-library AlertDialog, skipping other dialog types.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String messageOf(Dialog dialog) {
        // Reads the dialog's text from the platform's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Worker loggedInWorker(String lastname, String workerid, String county, boolean ismember) throws Exception {
        // Opens the database with the application before the app starts, so the worker can be
        // saved first.
        DB.shared(RuntimeEnvironment.getApplication());
        Worker worker = new Worker();
        worker.lastname = lastname;
        worker.workerid = workerid;
        // Looks the county up by name in the County table; the result is null when no county has
        // that name.
        worker.workcounty = DB.fetchFirstWhereFieldEquals(County.class, "name", county);
        worker.ismember = ismember;
        // A saved logged-in worker lets startApp go straight to the main menu, as the first login
        // test shows.
        worker.isloggedin = true;
        worker.save();
        return worker;
    }

    private static List<Contact> contactsOf(Worker worker) throws Exception {
        // Filters on the worker_id column and sorts by label ascending.
        return DB.shared().getDBDao(Contact.class).queryBuilder().orderBy("label", true)
                .where().eq("worker_id", worker.getId()).query();
    }

    /** Main menu, Help with IHSS hours, Get Started, How to file, then "ask UDW to call you". */
    private NavControllerActivity_ openRequestCall() throws Exception {
        clickRow(activity.getString(R.string.help_with_ihss_hours));
        activity.findViewById(R.id.button_get_started).performClick();
        idle();
        activity.findViewById(R.id.button_helpstart_skip).performClick();
        idle();
        clickRow(activity.getString(R.string.htf_need_help));
        // The help row starts a separate activity, which openStartedActivity brings up from the
        // recorded intent.
        NavControllerActivity_ call = openStartedActivity(activity);
        // Returns only once the request-call fragment sits in that activity's root layout.
        waitFor(() -> call.getFragmentManager().findFragmentById(R.id.navrootlayout) instanceof IHSSRequestCallFragment);
        return call;
    }

    private static List<EditText> editTexts(NavControllerActivity_ call) {
        List<EditText> found = new ArrayList<>();
        collectEditTexts(call.getFragmentManager().findFragmentById(R.id.navrootlayout).getView(), found);
        return found;
    }

    /**
     * Walks the tree depth-first and does not look inside an EditText.
     */
    private static void collectEditTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEditTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void send(NavControllerActivity_ call) {
        // Finds the options item titled "send" and invokes it as a tap would; contentEquals
        // compares the title as a CharSequence.
        android.view.Menu menu = shadowOf(call).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (call.getString(R.string.send).contentEquals(menu.getItem(i).getTitle())) {
                ((MenuItemImpl) menu.getItem(i)).invoke();
            }
        }
        // Lets the work started by the send run before the caller checks the result.
        idle();
    }
}
