/*
 * Drives the app's timesheet features through its UI under Robolectric, starting each test from
 * the launcher. The helpers find rows by their visible label, type digits into focused fields, and
 * tap toolbar items, list rows and dialog buttons. Each action ends with idle(), so posted work
 * finishes before the next check. member() seeds the logged-in worker, and generatePlan() walks
 * the full plan flow that the plan, PDF and print tests build on. PDF output is checked by
 * inflating the image streams that ShadowPdfDocument writes.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.InflaterInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timesheet jobs, each from the launcher: client profiles, a plan, its PDF e-mailed and printed, online timesheets. */
public class TimesheetJobsTest extends AppTestSupport {

    /**
     * Opens the database and saves a logged-in member with id 1001. Callers run it before startApp
     * so the app finds this worker at launch.
     */
    Worker member() throws Exception {
        DB.shared(RuntimeEnvironment.getApplication());
        Worker worker = new Worker();
        worker.workerid = "1001";
        worker.isloggedin = true;
        worker.ismember = true;
        worker.save();
        return worker;
    }

    void type(String label, String text) {
        // The row's editable field has id textview2. Setting its text after focusing lets the
        // app's focus and text listeners see a typed value.
        View row = rowOf(label);
        EditText field = row.findViewById(R.id.textview2);
        focus(field);
        field.setText(text);
        idle();
    }

    /** Types hours and minutes digit by digit, as the app's hour fields expect ("0730" = 7 h 30 min). */
    void typeHours(Object rowOrLabel, String digits) {
        // Takes a row view (for rows found by position) or a label. digits needs at least four
        // characters, or substring throws.
        View row = rowOrLabel instanceof View ? (View) rowOrLabel : rowOf((String) rowOrLabel);
        int[] ids = {R.id.edittext_hours_tens, R.id.edittext_hours_ones, R.id.edittext_minutes_tens, R.id.edittext_minutes_ones};
        // One digit per field, in order hours tens, hours ones, minutes tens, minutes ones; "4030"
        // puts 4, 0, 3, 0 and means 40 h 30 min = 2430 minutes.
        for (int i = 0; i < 4; i++) {
            EditText field = row.findViewById(ids[i]);
            focus(field);
            field.setText(digits.substring(i, i + 1));
        }
        idle();
    }

    /** A finger on the field: it takes the focus (Robolectric keeps the activity's current focus apart). */
    void focus(EditText field) {
        field.requestFocus();
        // After this, code that asks the activity for its current focus gets this field.
        shadowOf(activity).setCurrentFocus(field);
    }

    View rowOf(String label) {
        // If the label is missing, the assertion message lists every visible text to help locate
        // it.
        View view = findText(topFragment().getView(), label);
        assertNotNull("no row " + label + " in " + visibleTexts(topFragment().getView()), view);
        // Climbs from the label's view to the whole row, that is the child right under a ListView
        // or under the scrollContainer view. The label must lie inside one of them, or the climb
        // runs past the view tree.
        while (!(view.getParent() instanceof ListView) && ((View) view.getParent()).getId() != R.id.scrollContainer) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the toolbar item (Save, Done, Email...) that shows the given text. */
    void menu(String title) {
        // Idling first lets pending menu updates reach the toolbar before it is searched.
        idle();
        View item = findText(activity.findViewById(R.id.toolbar), title);
        assertNotNull("no toolbar item " + title, item);
        item.performClick();
        idle();
    }

    /** Taps a button of the app's (support library) dialog on top. */
    static void answer(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The click may post work, such as opening the next screen, that must run before the
        // caller's next step.
        idle();
    }

    void click(int id) {
        // The id must exist in the top screen, or findViewById returns null and the call throws.
        topFragment().getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void clientProfilesAreSetUpEditedAndDeleted() throws Exception {
        // The worker must exist before startApp so the Timesheets rows are reached logged in.
        member();
        startApp();
        clickRow("Timesheets");
        clickRow("Generate a Timesheet Plan");
        openStarted();
        assertTrue(topFragment() instanceof ClientSetupBeginFragment);
        click(R.id.button_getstarted);
        openStarted();
        assertTrue(topFragment() instanceof ClientSetupAddClientFragment);
        type("Client Name", "Rosa Diaz");
        type("Case Number", "12345");
        // "8000" is 80 h 00 min, stored as 4800 minutes as checked below.
        typeHours("Approved Hours", "8000");
        menu("Save");
        answer(DialogInterface.BUTTON_NEGATIVE); // no contact info
        closeTop();
        assertTrue(topFragment() instanceof ClientListFragment);

        // a second client, with contact info
        clickRow("Add New Client");
        openStarted();
        type("Client Name", "Beto Cruz");
        typeHours("Approved Hours", "4030");
        clickRow("Save Changes");
        answer(DialogInterface.BUTTON_POSITIVE);
        openStarted();
        assertTrue(topFragment() instanceof IHSSContactEntryFragment);
        type("Phone", "555-010-2222");
        menu("Save");
        closeTop();
        closeTop();
        // Labels (textview1) and values (textview2) come in view order. Beto appears before Rosa,
        // the same order in which getActiveClients returns them, which the indexes below rely on.
        assertEquals(Arrays.asList("Add New Client", "My Clients", "Beto Cruz", "40:30", "Rosa Diaz", "80:00", "Done Adding Clients"),
                texts(R.id.textview1, R.id.textview2));
        clickRow("Done Adding Clients");
        closeTop();
        List<Client> clients = AppController.shared().retreiveLoggedInWorker().getActiveClients();
        assertEquals(2, clients.size());
        Client beto = clients.get(0), rosa = clients.get(1);
        assertEquals("12345", rosa.casenumber);
        assertEquals(80 * 60, rosa.monthlyallowedmins);
        assertEquals(40 * 60 + 30, beto.monthlyallowedmins);
        assertEquals("555-010-2222", beto.contact.phone);
        assertEquals("Beto Cruz", beto.contact.label);

        // edit and delete from My Account
        activity.getFragmentManager().popBackStackImmediate(); // the back key
        idle();
        clickRow("My Account");
        clickRow("Manage Client Profiles");
        clickRow("Rosa Diaz");
        openStarted();
        assertTrue(topFragment() instanceof ClientEditFragment);
        BaseMenuFragment form = (BaseMenuFragment) topFragment();
        // fields lists the text-field rows in adapter order: index 0 is the name row, index 1 the
        // case number row.
        List<Integer> fields = positionsOf(R.layout.cell_textfield);
        ViewGroup rows = form.getView().findViewById(R.id.scrollContainer);
        // the name row, bound again to the case number's cell, as a reused row is
        form.adapter.getView(fields.get(1), rows.getChildAt(fields.get(0)), rows);
        typeHours("Approved Hours", "9000");
        menu("Done");
        closeTop();
        // "9000" is 90 h, 5400 minutes; the name must still be "Rosa Diaz" after the rebinding.
        assertEquals(90 * 60, DB.shared().getDBDao(Client.class).queryForId(rosa.getId()).monthlyallowedmins);
        assertEquals("Rosa Diaz", DB.shared().getDBDao(Client.class).queryForId(rosa.getId()).name);
        assertTrue(texts(R.id.textview1, R.id.textview2).contains("90:00"));

        longPress("Beto Cruz");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete
        idle();
        assertEquals(Arrays.asList("Rosa Diaz"), AppController.shared().retreiveLoggedInWorker().getActiveClients().stream()
                .map(c -> c.name).collect(Collectors.toList()));
        // The deleted client is gone from the list labels as well as from the database.
        assertFalse(texts(R.id.textview1).contains("Beto Cruz"));
    }

    /** Picks the pay period whose label the test chooses from the pay-period list. */
    String pickPayPeriod(String row, Function<List<String>, Integer> choose) {
        // The row opens a list dialog. Its items are read as strings so that choose can pick an
        // index by label. An index out of range throws and fails the test.
        clickRow(row);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<String> labels = Arrays.stream(shadowOf(picker).getItems()).map(Object::toString).collect(Collectors.toList());
        int index = choose.apply(labels);
        shadowOf(picker).clickOnItem(index);
        idle();
        return labels.get(index);
    }

    /** Walks from the launcher to the plan screen: two clients, two pay periods from a 16th, worked and claimed hours. */
    void generatePlan() throws Exception {
        Worker worker = member();
        // Alma is allowed 6000 minutes and Beto 2400; Beto's allowance is changed on the confirm
        // screen.
        TimesheetPlanRulesTest.client(worker, "Alma Reyes", 100 * 60);
        TimesheetPlanRulesTest.client(worker, "Beto Cruz", 40 * 60);
        startApp();
        clickRow("Timesheets");
        clickRow("Generate a Timesheet Plan");
        openStarted();
        assertTrue(topFragment() instanceof TimesheetConfirmClientsFragment);
        clickRow("Add New Client");
        openStarted();
        menu("Cancel");
        closeTop();
        // "4500" raises Beto to 45 h, the 2700 minutes checked in the plan test.
        typeHours("Beto Cruz", "4500");
        clickRow("Next");
        assertTrue(topFragment() instanceof TimesheetConfirmMaxWeeklyHoursFragment);
        // The weekly maximum starts prefilled; the two hour digits read "66" before anything is
        // typed.
        assertEquals("66", digits(rowOf("Max Weekly Hours"), R.id.edittext_hours_tens, R.id.edittext_hours_ones));
        // 40 h, the 2400 minutes stored as the worker's and the plan's weekly maximum.
        typeHours("Max Weekly Hours", "4000");
        clickRow("Next");
        assertTrue(topFragment() instanceof TimesheetChoosePayPeriodFragment);
        click(R.id.segment1);
        // the pay periods start on the 1st and the 16th; the plan starts at the list's second 16th
        String from = pickPayPeriod("From", labels -> {
            // found++ == 1 is true on the second match. With labels "… 1-15", "… 16-31", "… 1-15",
            // "… 16-30" it returns 3. The loop has no bound, so fewer than two matching labels end
            // in an IndexOutOfBoundsException.
            for (int i = 0, found = 0; ; i++) {
                if (labels.get(i).contains(" 16-") && found++ == 1) {
                    return i;
                }
            }
        });
        // The label just before From is rejected, and the pay-period error dialog checked next
        // appears.
        pickPayPeriod("To", labels -> labels.indexOf(from) - 1);
        clickRow("Next");
        assertTrue(dialogTexts().contains(activity.getString(R.string.pay_period_error_title)));
        ShadowDialog.getLatestDialog().dismiss();
        // The label just after From is accepted, and both picked labels show in the form.
        String to = pickPayPeriod("To", labels -> labels.indexOf(from) + 1);
        assertEquals(Arrays.asList(from, to), texts(R.id.textview2));
        clickRow("Next");
        assertTrue(topFragment() instanceof TimesheetAskWorkedAnyHoursFragment);
        // Month is the text before the first space and year the last four characters of the From
        // label. The question asks about the 1st-15th of that month, the period before the plan's
        // first one, which begins on the 16th.
        String month = from.substring(0, from.indexOf(' ')), year = from.substring(from.length() - 4);
        assertEquals("Did you work any IHSS hours during the pay period " + month + " 1-15, " + year + "?",
                ((TextView) topFragment().getView().findViewById(R.id.titlelabel)).getText().toString());
        click(R.id.button_yes);
        assertTrue(topFragment() instanceof TimesheetEnterAnyWorkedHoursListFragment);
        List<String> fromto = texts(R.id.textview2);
        assertTrue(fromto.get(0).endsWith("/01/" + year) && fromto.get(1).endsWith("/15/" + year));
        // 75 h worked by Alma, kept as 4500 minutes in the plan's previous-minutes map.
        typeHours("Alma Reyes", "7500");
        clickRow("Next");
        assertTrue(topFragment() instanceof TimesheetAskClaimedHoursFragment);
        click(R.id.imageview_example);
        openStarted();
        assertTrue(topFragment() instanceof ClaimedHoursExampleImageFragment);
        // Finishing the example screen's activity and closing it brings back the claimed-hours
        // question.
        activity.finish();
        closeTop();
        click(R.id.button_yes);
        assertTrue(topFragment() instanceof TimesheetEnterClaimedHoursFragment);
        clickRow("Where can I find my claimed hours?");
        openStarted();
        assertTrue(topFragment() instanceof ClaimedHoursExampleImageFragment);
        activity.finish();
        closeTop();
        // Alma's first week, Beto's second week of the second pay period
        typeHours(rowAt(positionsOf(R.layout.cell_hours_textfields).get(0)), "0500");
        typeHours(rowAt(positionsOf(R.layout.cell_hours_textfields).get(10)), "0200");
        clickRow("Next");
        assertTrue(topFragment() instanceof TimesheetPlanFragment);
    }

    /** Scrolls the top screen's list until the row at the position is on screen, and returns it. */
    View rowAt(int position) {
        ListView list = ((android.app.ListFragment) topFragment()).getListView();
        // setSelection moves the list, and measuring and laying it out at its current size makes
        // it create the row's child view now. The child index is the position less the first
        // visible position.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The positions of the top screen's rows of the given layout. */
    List<Integer> positionsOf(int layout) {
        // The adapter positions, in ascending order, of the cells built from the layout; this
        // covers rows without a view yet.
        List<Integer> positions = new ArrayList<>();
        List<CellConfig> cells = ((BaseMenuFragment) topFragment()).adapter.getCellConfigs();
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getLayoutId() == layout) {
                positions.add(i);
            }
        }
        return positions;
    }

    static String digits(View row, int... ids) {
        // Concatenates the texts in the order of ids; the digits 6 and 6 give "66".
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(((TextView) row.findViewById(id)).getText());
        }
        return b.toString();
    }

    @Test
    public void thePayPeriodScreenAndItsPickerSurviveARecreation() throws Exception {
        TimesheetPlanRulesTest.client(member(), "Alma Reyes", 100 * 60);
        startApp();
        clickRow("Timesheets");
        clickRow("Generate a Timesheet Plan");
        openStarted();
        // The two Next taps pass the client and weekly-maximum screens and reach the pay-period
        // form.
        clickRow("Next");
        clickRow("Next");
        clickRow("Pay Period");
        open.peek().recreate(); // a rotation with the picker open
        // recreate builds a new activity, so the field must point at it before any lookup.
        activity = open.peek().get();
        idle();
        assertTrue(topFragment() instanceof TimesheetChoosePayPeriodFragment);
        // The test passes only if tapping the item of the dialog restored with the new activity
        // does not throw.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the restored picker has lost its caller
        idle();
        String picked = pickPayPeriod("Pay Period", labels -> 0);
        // A fresh picker still works after that, and the form shows exactly the one label picked.
        assertEquals(Arrays.asList(picked), texts(R.id.textview2));
    }

    @Test
    public void planIsGeneratedWithinTheCapsAndShown() throws Exception {
        generatePlan();
        Worker worker = AppController.shared().retreiveLoggedInWorker();
        DB.shared().refresh(worker);
        // The 40 h typed in generatePlan.
        assertEquals(2400, worker.maxminsperworkweek);
        TimesheetPlan plan = DB.fetchFirstWhereFieldEquals(TimesheetPlan.class, "iscomplete", false);
        assertEquals(2400, plan.workermaxminsperworkweek);
        Client alma = plan.getClients().get(0), beto = plan.getClients().get(1);
        assertEquals(45 * 60, beto.monthlyallowedmins);
        // Alma's 75 h worked in the 1st-15th half before the plan.
        assertEquals(Integer.valueOf(75 * 60), plan.getUserProvidedClientPreviousMonthlyMinutesMap().get(alma));
        List<PayPeriod> periods = new ArrayList<>(plan.getPayperiods());
        assertEquals(2, periods.size());
        assertEquals(16, periods.get(0).getStartdate().getDay());
        assertEquals(1, periods.get(1).getStartdate().getDay());

        // the plan's minutes, client by client, pay period by pay period, week by week, as the screen lists them
        List<String> days = new ArrayList<>();
        for (Client c : Arrays.asList(alma, beto)) {
            for (PayPeriod pp : periods) {
                int ppmins = 0;
                for (WorkWeek w : pp.getWorkweeks()) {
                    ClientWeek cw = w.getClientWeeksMap().get(c);
                    // A client's weekly use is allocated plus claimed minutes (a negative claim
                    // counts as 0) plus the previous period's overlap. It must fit a quarter of
                    // the monthly allowance: 6000 / 4 = 1500 for Alma and 2700 / 4 = 675 for Beto.
                    assertTrue("client's weekly share", cw.getMinsAllocated() + Math.max(0, cw.userprovidedpreviouslyclaimedmins)
                            + w.getOverlapWeekMinsFromPrevPayPeriod(c) <= c.monthlyallowedmins / 4);
                    // 2400 is the 40 h weekly maximum typed in generatePlan.
                    assertTrue("worker's weekly maximum", w.getMinsAllocatedForAllClients(true) <= 2400);
                    for (Day d : cw.getDays()) {
                        // A day outside its pay period may appear in a week but must carry no
                        // minutes.
                        assertTrue(d.mins == 0 || pp.dayisinpayperiod(d));
                        int[] parts = d.hoursMinsParts();
                        // Elements 1 to 4 of the parts are the four digits a plan-hours cell
                        // shows; the resulting list is compared to the screen below.
                        days.add("" + parts[1] + parts[2] + parts[3] + parts[4]);
                        ppmins += d.mins;
                    }
                }
                // The minutes of one pay period, summed over its weeks' days, stay within the
                // monthly allowance.
                assertTrue("monthly hours", ppmins <= c.monthlyallowedmins);
                if (c == alma && pp == periods.get(0)) {
                    // Alma worked 75 of her 100 hours on the 1st-15th: the plan gives her the other 25 that month
                    assertEquals(25 * 60, ppmins);
                }
            }
        }
        // her first week's 25-hour share less the 5 hours already claimed
        assertEquals(20 * 60, periods.get(0).getWorkweeks().get(0).getClientWeeksMap().get(alma).getMinsAllocated());
        // Beto's "0200" claim sits in the second period's second week.
        assertEquals(2 * 60, periods.get(1).getWorkweeks().get(1).getClientWeeksMap().get(beto).userprovidedpreviouslyclaimedmins);

        List<String> shown = new ArrayList<>();
        List<String> headers = new ArrayList<>();
        // Walks every adapter position, scrolling each row into view. It collects the four digits
        // of each plan-hours row and each section header title, so the screen must list days in
        // the same client, period, week and day order as the loops above.
        List<CellConfig> cells = ((BaseMenuFragment) topFragment()).adapter.getCellConfigs();
        for (int i = 0; i < cells.size(); i++) {
            View row = rowAt(i);
            if (cells.get(i).getLayoutId() == R.layout.cell_plan_hours) {
                shown.add(digits(row, R.id.textview_hours_tens, R.id.textview_hours_ones, R.id.textview_minutes_tens,
                        R.id.textview_minutes_ones));
            } else if (cells.get(i).getLayoutId() == R.layout.cellsectionheader) {
                headers.add(((TextView) row.findViewById(R.id.textview1)).getText().toString());
            }
        }
        assertEquals(days, shown);
        // The first period's header reads "MMM dd-dd, yyyy" from its start and end dates, followed
        // by the week and client.
        SimpleDateFormat md = new SimpleDateFormat("MMM dd", Locale.US), dy = new SimpleDateFormat("dd, yyyy", Locale.US);
        String pp1 = md.format(periods.get(0).startdate) + "-" + dy.format(periods.get(0).enddate);
        assertEquals(pp1 + ", Workweek 1: Alma Reyes", headers.get(1));
    }

    @Test
    public void planPdfIsHandedToAShareIntent() throws Exception {
        generatePlan();
        menu("Email");
        // The share chooser is not there right after the menu tap, so the test waits until an
        // activity start is queued.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(activity.getString(R.string.ihss_help_timesheet_plan_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", uri.getScheme());
        // The file name spans a month abbreviation's 16th to a 15th and ends in .pdf, matching the
        // plan's first and last days.
        assertTrue(uri.getLastPathSegment(), uri.getLastPathSegment().matches("timesheet-plan-\\w{3}\\.16\\.\\d{4}-to-\\w{3}\\.15\\.\\d{4}\\.pdf"));
        // The attachment is a file Uri, so its path is read straight from disk.
        assertPlanPdf(Files.readAllBytes(new File(uri.getPath()).toPath()));
    }

    /** The plan's PDF: two clients in two pay periods, three client blocks to a page, each page drawn on. */
    static void assertPlanPdf(byte[] pdf) throws Exception {
        // ISO-8859-1 maps each byte to one char, so indexes found in the text are also byte
        // offsets into pdf.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        // The limit -1 keeps a trailing empty piece, so the piece count minus one equals the
        // number of matches. The newline keeps "/Type /Pages" from matching.
        assertEquals(2, text.split("/Type /Page\n", -1).length - 1);
        // 612 by 792 points is US Letter.
        assertTrue(text.contains("/MediaBox [0 0 612 792]"));
        int from = 0;
        for (int page = 0; page < 2; page++) {
            // Each search starts after the previous image's endstream, so page 2 gets its own
            // image. The +7 skips "stream\n".
            int start = text.indexOf("/Subtype /Image", from);
            start = text.indexOf("stream\n", start) + 7;
            from = text.indexOf("\nendstream", start);
            byte[] rgb = inflate(Arrays.copyOfRange(pdf, start, from));
            int dark = 0;
            for (byte b : rgb) {
                // Bytes under 128 in any channel count as dark. The page background is white, so
                // only drawn text and boxes add to the count.
                dark += (b & 0xff) < 128 ? 1 : 0;
            }
            assertTrue("page " + (page + 1) + " has text and boxes", dark > 5000);
        }
    }

    /**
     * Reads until read returns -1 at the end of the zlib stream, so the result holds all w × h × 3
     * RGB bytes.
     */
    static byte[] inflate(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            byte[] buf = new byte[65536];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void planPdfIsHandedToThePrintService() throws Exception {
        // The static field is cleared so the wait below only ends for this test's print job.
        PrintServiceStandIn.adapter = null;
        generatePlan();
        menu("Print");
        waitFor(() -> PrintServiceStandIn.adapter != null);
        // NA_LETTER matches the 612 by 792 MediaBox the PDF check expects.
        assertEquals(PrintAttributes.MediaSize.NA_LETTER, PrintServiceStandIn.attributes.getMediaSize());
        assertPlanPdf(PrintServiceStandIn.writtenDocument());
    }

    @Test
    public void onlineTimesheetsOpenInTheBrowser() throws Exception {
        member();
        startApp();
        clickRow("Timesheets");
        clickRow("Online Timesheets");
        // The browser intent is queued during the row click, so no wait is needed.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.etimesheets.ihss.ca.gov/", browser.getDataString());
    }

    /** The texts of the dialog on top. */
    static List<String> dialogTexts() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails when no dialog was ever shown or the latest one was dismissed.
        assertTrue("no dialog is shown", dialog != null && dialog.isShowing());
        return visibleTexts(dialog.getWindow().getDecorView());
    }

    @Test
    public void aMinutesDigitAbove5ShowsTheProblemDialogAndSavesNothing() throws Exception {
        member();
        startApp();
        clickRow("Timesheets");
        clickRow("Generate a Timesheet Plan");
        openStarted();
        click(R.id.button_getstarted);
        openStarted();
        type("Client Name", "Rosa Diaz");
        EditText tens = rowOf("Approved Hours").findViewById(R.id.edittext_hours_tens);
        focus(tens);
        tens.setText("25"); // two digits at once, as a paste: the field keeps the last
        assertEquals("5", tens.getText().toString());
        // "8070" has minutes tens 7; minutes run 00 to 59, so 70 is rejected and nothing is saved.
        typeHours("Approved Hours", "8070");
        menu("Save");
        assertTrue(dialogTexts().toString(), dialogTexts().contains(activity.getString(R.string.problem_with_hours)));
        assertEquals(0, DB.fetchAll(Client.class).size());
        ShadowDialog.getLatestDialog().dismiss();
        // "8030" is 80 h 30 min, stored as 4830 minutes.
        typeHours("Approved Hours", "8030");
        menu("Save");
        answer(DialogInterface.BUTTON_NEGATIVE);
        closeTop();
        assertEquals(80 * 60 + 30, DB.fetchAll(Client.class).get(0).monthlyallowedmins);
        clickRow("Done Adding Clients");
        closeTop();
        // after the client setup, the plan goes on with the worker's weekly maximum
        openStarted();
        assertTrue(topFragment() instanceof TimesheetConfirmMaxWeeklyHoursFragment);
        // A minutes tens of 9 is rejected again: the weekly maximum stays 0 and the screen stays.
        typeHours("Max Weekly Hours", "4090");
        clickRow("Next");
        assertTrue(dialogTexts().contains(activity.getString(R.string.problem_with_hours)));
        assertEquals(0, DB.fetchFirstWhereFieldEquals(Worker.class, "workerid", "1001").maxminsperworkweek);
        assertTrue(topFragment() instanceof TimesheetConfirmMaxWeeklyHoursFragment);
    }

    /** The shown texts of the top screen's views with the given ids, in order. */
    List<String> texts(int... ids) {
        // texts(textview1, textview2) yields each row's label then its value, in view-tree order.
        List<String> texts = new ArrayList<>();
        collect(topFragment().getView(), ids, texts);
        return texts;
    }

    /**
     * Pre-order walk: a view is checked before its children, so texts come out top to bottom as
     * laid out.
     */
    static void collect(View view, int[] ids, List<String> texts) {
        for (int id : ids) {
            // Only shown views with non-empty text count, so hidden rows and blank placeholders
            // are skipped.
            if (view.getId() == id && view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), ids, texts);
            }
        }
    }

    void longPress(String text) {
        // The row must sit directly in a ListView, or the cast on the next line throws; the
        // context menu lists Delete first.
        View row = rowOf(text);
        ((ListView) row.getParent()).showContextMenuForChild(row);
        idle();
    }
}
