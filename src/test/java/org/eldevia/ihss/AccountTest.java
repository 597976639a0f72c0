/*
 * Robolectric tests that drive the app's account features end to end and check the outcome both in
 * the local database and on the test support's server. They cover viewing and editing the account,
 * required fields and cancel, the max weekly hours editor, logout, members-only rows, browser
 * links, direct deposit, and the login screen's sample-worker and destroy-database buttons. Most
 * tests save a logged-in worker with logIn(boolean) before startApp; the first uses the
 * two-argument logIn after startApp instead. Edit screens open as separate activities that are
 * reached through openStartedActivity. stored and serverWorker read back the results, and closeApp
 * tears the activity down after each test.
 */
package org.eldevia.ihss;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My account (view, edit, max weekly hours, logout), members-only rows, direct deposit, the login test buttons. */
public class AccountTest extends AppTestSupport {

    /**
     * The non-member's join id. membersOnlyRowSendsANonMemberToJoin expects it as the AppId at the
     * end of the join address; the member is saved with null.
     */
    static final String JOIN_ID = "2f0c6b7e-4c1a-4f47-9d55-8a1d3e2b7c10";

    /** Saves the logged-in worker that the stand-in server knows as 100001 (a member) or 100002 (not one). */
    static Worker logIn(boolean member) throws Exception {
        // Opens the shared database for the test application before any fetch or save. The county
        // is looked up by name, so the county table must already hold both names.
        DB.shared(RuntimeEnvironment.getApplication());
        Worker worker = new Worker();
        worker.firstname = member ? "Maria" : "Thanh";
        worker.lastname = member ? "Lopez" : "Nguyen";
        worker.workerid = member ? "100001" : "100002";
        worker.email = member ? "maria.lopez@mail.example" : "thanh.nguyen@mail.example";
        worker.workcounty = DB.fetchFirstWhereFieldEquals(County.class, "name", member ? "Riverside" : "San Diego");
        worker.joinudwuserid = member ? null : JOIN_ID;
        worker.isihssprovider = true;
        worker.shouldreceivetextmessages = true;
        worker.ismember = member;
        worker.isloggedin = true;
        worker.save();
        return worker;
    }

    /** Taps the toolbar item (Edit, Save, Print...) that shows the given text. */
    static void tapToolbar(Activity activity, String text) {
        // Idling first lets pending main-thread work build the toolbar before the lookup. Idling
        // after the click lets its effects settle before the caller asserts.
        idle();
        View item = findText(activity.findViewById(R.id.toolbar), text);
        assertNotNull("no toolbar item " + text, item);
        item.performClick();
        idle();
    }

    /** The address the app asked the browser to open (the oldest request not yet read). */
    String startedUri() {
        // getNextStartedActivity consumes the intent, so successive calls return successive
        // requests, and each request must be a plain ACTION_VIEW.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Types into the focused field (Robolectric reports as focused only what the test says it is). */
    static void type(Activity activity, EditText field, String text) {
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        // The text is set only after focus is given, so handlers that check which field is focused
        // see this one, as the hours screen's two digit fields need.
        field.setText(text);
    }

    static Worker stored(String workerid) throws Exception {
        // First local worker with that workerid, or null if none is stored.
        return DB.fetchFirstWhereFieldEquals(Worker.class, "workerid", workerid);
    }

    JSONObject serverWorker(String workerid) {
        for (JSONObject w : server.getWorkers()) {
            // optString gives an empty string for a missing key, so the comparison never meets
            // null; a null return means the server has no such worker.
            if (workerid.equals(w.optString("workerid"))) {
                return w;
            }
        }
        return null;
    }

    @After
    public void closeApp() {
        // controller is null when the test never started the app.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void editedAccountIsSavedSentAndShown() throws Exception {
        startApp();
        logIn("Lopez", "100001");
        waitFor(() -> topFragment() instanceof MainMenuFragment);
        clickRow(activity.getString(R.string.my_account));
        assertTrue(topFragment() instanceof AccountViewFragment);
        View account = topFragment().getView();
        assertNotNull(findText(account, "Maria Lopez"));
        assertNotNull(findText(account, "100001"));
        // Taking the label's parent limits the yes/no lookup to the texts row.
        View texts = (View) findText(account, activity.getString(R.string.receive_texts_question)).getParent();
        assertNotNull(findText(texts, activity.getString(R.string.yes))); // as the server holds it

        // an edit of the home phone alone leaves the texts on
        tapToolbar(activity, activity.getString(R.string.edit));
        NavControllerActivity_ phone = openStartedActivity(activity);
        ((EditText) phone.findViewById(R.id.edittext_home_phone)).setText("555-555-0112");
        tapToolbar(phone, activity.getString(R.string.save));
        // Polled because the server update arrives asynchronously after the save.
        waitFor(() -> "555-555-0112".equals(serverWorker("100001").optString("homephone")));
        assertTrue(serverWorker("100001").getBoolean("shouldreceivetextmessages"));

        tapToolbar(activity, activity.getString(R.string.edit));
        // Pausing and stopping the account screen while the edit screen is in front;
        // restart().resume() below brings it back so it shows the saved worker.
        controller.pause().stop();
        NavControllerActivity_ edit = openStartedActivity(activity);
        assertEquals("Maria", ((EditText) edit.findViewById(R.id.edittext_firstname)).getText().toString());
        ((EditText) edit.findViewById(R.id.edittext_city)).setText("Corona");
        ((EditText) edit.findViewById(R.id.edittext_zip)).setText("92880");
        // Turns texts off, the change checked both locally and on the server below.
        edit.findViewById(R.id.button_sms_ok_no).performClick();
        tapToolbar(edit, activity.getString(R.string.save));

        // A finishing edit activity shows the save passed validation and closed the screen.
        assertTrue(edit.isFinishing());
        Worker saved = stored("100001");
        assertEquals("Corona", saved.city);
        assertFalse(saved.shouldreceivetextmessages);
        assertEquals("Riverside", saved.workcounty.name);
        waitFor(() -> "Corona".equals(serverWorker("100001").optString("city")));
        assertFalse(serverWorker("100001").getBoolean("shouldreceivetextmessages"));

        controller.restart().resume();
        idle();
        assertNotNull(visibleTexts(topFragment().getView()).toString(), findText(topFragment().getView(), "12 Oak Street\nCorona 92880"));
    }

    @Test
    public void editWithoutRequiredFieldsCannotBeSavedAndCancelKeepsTheAccount() throws Exception {
        logIn(true);
        startApp();
        clickRow(activity.getString(R.string.my_account));
        tapToolbar(activity, activity.getString(R.string.edit));
        NavControllerActivity_ edit = openStartedActivity(activity);
        ((EditText) edit.findViewById(R.id.edittext_city)).setText("Corona");
        ((EditText) edit.findViewById(R.id.edittext_email)).setText("");
        tapToolbar(edit, activity.getString(R.string.save));
        // With the email empty, the save is refused and the screen stays open.
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.edittext_email)).setText("maria@mail.example");
        // Cancel, even after the email is fixed, discards the edits: the city stays null locally
        // and unchanged on the server.
        tapToolbar(edit, activity.getString(R.string.cancel));

        assertTrue(edit.isFinishing());
        assertNull(stored("100001").city);
        assertEquals("Riverside", serverWorker("100001").optString("city"));
    }

    @Test
    public void changedMaxWeeklyHoursAreSaved() throws Exception {
        logIn(true);
        startApp();
        clickRow(activity.getString(R.string.my_account));
        clickRow(activity.getString(R.string.change_max_weekly_hours));
        NavControllerActivity_ hours = openStartedActivity(activity);
        EditText tens = hours.findViewById(R.id.edittext_hours_tens);
        // The tens digit starts from the stored maximum; typing 4 and then 0 gives 40 hours, which
        // is 40 × 60 = 2400 minutes.
        assertEquals("6", tens.getText().toString());
        type(hours, tens, "4");
        type(hours, hours.findViewById(R.id.edittext_hours_ones), "0");
        // clickRow searches activity, so it is pointed at the hours screen to find its Save row.
        activity = hours;
        clickRow(hours.getString(R.string.save));

        assertTrue(hours.isFinishing());
        assertEquals(40 * 60, stored("100001").maxminsperworkweek);
    }

    @Test
    public void logoutShowsLoginNowAndOnTheNextStart() throws Exception {
        logIn(true);
        startApp();
        clickRow(activity.getString(R.string.my_account));
        clickRow(activity.getString(R.string.logout));
        assertTrue(topFragment() instanceof LoginScreenFragment);
        assertFalse(stored("100001").isloggedin);

        // A full teardown and restart checks that the logout persisted rather than just changed
        // the screen.
        controller.pause().stop().destroy();
        startApp();
        assertTrue(topFragment() instanceof LoginScreenFragment);
    }

    @Test
    public void membersOnlyRowSendsANonMemberToJoin() throws Exception {
        logIn(false);
        startApp();
        clickRow(activity.getString(R.string.join_udw));
        String join = startedUri();
        // The join address carries the worker's fields, blank where unset, followed by JOIN_ID as
        // AppId.
        assertEquals("https://join.example?FirstName=Thanh&LastName=Nguyen&Address=&City=&Zip=&CellPhone=&HomePhone=&AppId="
                + JOIN_ID, join);

        clickRow(activity.getString(R.string.view_membership_card));
        assertEquals("This Feature is for Members Only", ShadowToast.getTextOfLatestToast());
        assertFalse(topFragment() instanceof MembershipCardFragment);
        // The members-only row shows a toast, stays put, and opens the same join address a second
        // time.
        assertEquals(join, startedUri());
    }

    @Test
    public void newsBenefitsAndFaqRowsOpenTheBrowser() throws Exception {
        logIn(true);
        startApp();
        clickRow(activity.getString(R.string.important_ihss_updates));
        assertEquals("http://www.homecareunion.example/category/ihss-updates/?mobile=1", startedUri());
        clickRow(activity.getString(R.string.udw_member_benefits));
        assertEquals("https://www.homecareunion.example/member-benefits/?mobile=1", startedUri());
        clickRow(activity.getString(R.string.faq));
        assertEquals("https://www.homecareunion.example/faq-ihss/?mobile=1", startedUri());
    }

    @Test
    public void directDepositOpensThePrepaidCardPage() throws Exception {
        logIn(true);
        startApp();
        clickRow(activity.getString(R.string.sign_up_for_direct_deposit));
        assertTrue(topFragment() instanceof DirectDepositDebitCardFragment);
        topFragment().getView().findViewById(R.id.button_nobankaccount).performClick();
        assertEquals("https://www.workers-union.example/prepaidcard/?mobile=1", startedUri());
    }

    @Test
    public void sampleWorkerButtonLogsInASampleWorker() throws Exception {
        startApp();
        findText(topFragment().getView(), activity.getString(R.string.try_sample_worker)).performClick();
        // Clicking saves sample worker 314159 as logged in, a member, with a county and exactly
        // one contact.
        Worker sample = stored("314159");
        assertTrue(sample.isloggedin && sample.ismember);
        assertEquals("Riverside", sample.workcounty.name);
        assertEquals(1, DB.fetchWhereFieldEquals(Contact.class, "label", "Testy McTester").size());
        idle();
        assertTrue(topFragment() instanceof MainMenuFragment);
        assertTrue(AppController.shared().isLoggedIn());
    }

    @Test
    public void destroyDatabaseButtonDeletesTheDatabase() throws Exception {
        logIn(true);
        // Logging out makes the app start on the login screen, where the destroy button is.
        AppController.shared().logout();
        startApp();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("udw.db");
        assertTrue(file.exists());
        findText(topFragment().getView(), activity.getString(R.string.destroy_database)).performClick();
        assertFalse(file.exists());

        // let the login screen's delayed scroll run before its views go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop().destroy();
        startApp();
        assertTrue(topFragment() instanceof LoginScreenFragment);
        // After the restart no worker is left, while the county table has been filled again.
        assertTrue(DB.fetchAll(Worker.class).isEmpty());
        assertFalse(DB.fetchAll(County.class).isEmpty());
    }
}
