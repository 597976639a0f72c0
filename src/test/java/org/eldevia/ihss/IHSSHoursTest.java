/*
 * Walks the IHSS hours area. It covers the help screens and the path they record, a recreated
 * activity, the calculator's minutes and totals, the more-hours verdict, the PDF it shares and
 * prints, and first-client setup. Screens inside one activity are reached with clickRow, tap and
 * back. The calculator, client setup and contact entry each run in an activity of their own,
 * opened with openStarted and left with closeTop. Each test saves its member and clients before
 * startMember starts the app.
 */
package org.eldevia.ihss;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IHSSHoursTest extends HoursAreaTestSupport {

    /**
     * Opens the toolbar's help item and checks the dialog's message. The caller picks the button,
     * so every use opens a fresh dialog.
     */
    AlertDialog helpDialog() {
        menuItem(s(R.string.help));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s(R.string.ihss_help_dialog_message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /**
     * Goes from the main menu row, through the start screen's Get Started button, to the help
     * buttons screen.
     */
    void openHelpMenu() {
        clickRow(s(R.string.help_with_ihss_hours));
        tap(s(R.string.get_started));
    }

    /** From Getting More Hours: Calculate Hours, then the client, in the calculator's own activity. */
    void openCalculator(String client) {
        // The Calculate Hours row starts a new activity holding the client chooser.
        clickRow(s(R.string.calculate_hours));
        openStarted();
        assertTrue(topFragment() instanceof IHSSHoursClientChooserFragment);
        clickRow(client);
        assertEquals(s(R.string.hours_for_clientname, client), title());
    }

    @Test
    public void helpWithHoursWalksTheHelpScreensAndRecordsThePath() throws Exception {
        saveMember();
        startMember();
        clickRow(s(R.string.help_with_ihss_hours));
        assertTrue(topFragment() instanceof IHSSHoursStartingFragment);
        tap(s(R.string.disclaimer));
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s(R.string.helpstart_disclaimer), shadowOf(disclaimer).getMessage().toString());
        press(disclaimer, DialogInterface.BUTTON_NEGATIVE);
        tap(s(R.string.get_started));
        assertTrue(topFragment() instanceof IHSSHoursHelpButtonsFragment);

        // Each screen tapped or clicked into adds its name to the recorded path, and each back
        // adds a back entry. The disclaimer, Get Started and rows that only dial are not recorded,
        // as the list at the end shows.
        tap(s(R.string.noa_noa));
        assertTrue(topFragment() instanceof IHSSHoursNoticeOfActionFragment);
        back();
        tap(s(R.string.how_to_file_for_more_hours));
        clickRow(s(R.string.htf_need_assistance));
        assertEquals("18005550100", dialed());
        back();
        tap(s(R.string.protective_supervision));
        assertTrue(topFragment() instanceof IHSSHoursProtectiveFragment);
        back();
        tap(s(R.string.paramedical_services));
        clickRow(s(R.string.pm_file_appeal));
        assertTrue(topFragment() instanceof IHSSHoursHowToFileFragment);
        // Two backs: from How to File to Paramedical Services, then to the help buttons.
        back();
        back();

        tap(s(R.string.getting_more_hours));
        clickRow(s(R.string.nmh_how_fir_calculated));
        assertTrue(topFragment() instanceof IHSSHoursRankFragment);
        clickRow(s(R.string.hr_end_note));
        clickRow(s(R.string.pt_contact_social_worker));
        assertTrue(topFragment() instanceof IHSSHoursHowToFileFragment);
        clickRow(s(R.string.htf_call_request_hearing));
        assertEquals("18007438525", dialed());
        clickRow(s(R.string.htf_other_services));
        assertTrue(topFragment() instanceof IHSSHoursAdditionalServicesFragment);
        clickRow(s(R.string.as_paramedical));
        assertTrue(topFragment() instanceof IHSSHoursParamedicalFragment);

        // Neutral only closes the dialog, positive dials, and negative opens the call request
        // screen in a new activity.
        press(helpDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(activity).getNextStartedActivity());
        press(helpDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("1-800-555-0100", dialed());
        press(helpDialog(), DialogInterface.BUTTON_NEGATIVE);
        openStarted();
        assertTrue(topFragment() instanceof IHSSRequestCallFragment);
        String back = "Back to Previous Screen";
        // ihssPathString holds one entry per line.
        assertEquals(Arrays.asList(s(R.string.noa_noa), back, s(R.string.how_to_file_for_more_hours), back,
                s(R.string.protective_supervision), back, s(R.string.paramedical_services), s(R.string.pm_file_appeal),
                back, back, s(R.string.getting_more_hours), s(R.string.nmh_how_fir_calculated), s(R.string.hr_end_note),
                s(R.string.pt_contact_social_worker), s(R.string.htf_other_services), s(R.string.as_paramedical)),
                Arrays.asList(AppController.shared().ihssPathString().split("\n")));
    }

    @Test
    public void aRecreatedActivityKeepsTheHelpScreenAndRecordsGoingBack() throws Exception {
        saveMember();
        startMember();
        openHelpMenu();
        tap(s(R.string.how_to_file_for_more_hours));
        controller.recreate(); // a rotation
        // recreate replaces the activity object, so the field is pointed at the new one before
        // fragments are looked up.
        activity = controller.get();
        idle();
        assertTrue(topFragment() instanceof IHSSHoursHowToFileFragment);
        back();
        assertTrue(topFragment() instanceof IHSSHoursHelpButtonsFragment);
        // A back taken after the recreation is still recorded, so the path ends with the back
        // entry.
        String[] path = AppController.shared().ihssPathString().split("\n");
        assertEquals("Back to Previous Screen", path[path.length - 1]);
    }

    @Test
    public void calculatorSavesMinutesShowsTotalsAndFindsMoreHoursNeeded() throws Exception {
        Worker worker = saveMember();
        saveClient(worker, "Ana Diaz", 100 * 60);
        // 19 allowed hours are 1140 minutes, the approved figure that the verdict compares with.
        saveClient(worker, "Beto Ruiz", 19 * 60);
        startMember();
        openHelpMenu();
        tap(s(R.string.getting_more_hours));
        openCalculator("Beto Ruiz");

        clickRow(s(R.string.domestic_services_item_a));
        enter("Monday", "30");
        enter("Tuesday", "20");
        // Once confirmed, copying Monday to every day also overwrites Tuesday's 20: seven days of
        // 30 make 210 minutes, shown as 3:30.
        menuItem(s(R.string.all_days_same_as_monday));
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        clickRow(s(R.string.done));
        assertEquals("3:30", shown(s(R.string.domestic_services_item_a)));

        clickRow(s(R.string.related_services_item_a));
        enter("Monday Breakfast", "10");
        enter("Wednesday Dinner", "15");
        clickRow(s(R.string.done));
        clickRow(s(R.string.nonmedical_personal_services_item_b));
        enter("Friday", "45");
        clickRow(s(R.string.done));

        // Calculating for one client leaves one request holding nine service groups.
        assertEquals(1, DB.fetchAll(HoursChangeRequest.class).size());
        assertEquals(9, DB.fetchAll(ServiceGroup.class).size());
        // Only the three items typed into carry minutes; every other item totals zero.
        for (ServiceItem item : DB.fetchAll(ServiceItem.class)) {
            if (item.name.equals(s(R.string.domestic_services_item_a))) {
                assertEquals(Arrays.asList(30, 30, 30, 30, 30, 30, 30), Arrays.asList(item.monday, item.tuesday,
                        item.wednesday, item.thursday, item.friday, item.saturday, item.sunday));
            } else if (item.name.equals(s(R.string.related_services_item_a))) {
                assertEquals(Arrays.asList(10, 15, 25), Arrays.asList(item.mondaybreakfast, item.wednesdaydinner,
                        item.calculateTotalMinutes()));
            } else {
                assertEquals(item.name, item.name.equals(s(R.string.nonmedical_personal_services_item_b)) ? 45 : 0,
                        item.calculateTotalMinutes());
            }
        }
        // Non-domestic weekly time is 10 + 15 + 45 = 70 minutes, 1:10. Times 4.33 that is 303.1,
        // shown as 5:03. Domestic time is 210 a week, times 4 that is 840, 14:00. Together 303 +
        // 840 = 1143 minutes, 19:03.
        assertEquals("1:10", shown(s(R.string.total_weekly_service_needs)));
        assertEquals("5:03", shown(s(R.string.multiply_433_to_get_monthly_nondomestic_total)));
        assertEquals("3:30", shown(s(R.string.total_weekly_domestic_service_needs)));
        assertEquals("14:00", shown(s(R.string.multiply_4_to_get_monthly_domestic_total)));
        assertEquals("19:03", shown(s(R.string.total_monthly_service_needs)));

        clickRow(s(R.string.done));
        assertTrue(topFragment() instanceof IHSSHoursCalculatorFinishNeedsMoreHoursFragment);
        // 19:03 is more than the 19:00 approved, so the needs-more-hours screen shows both
        // figures.
        assertTrue(visibleTexts(topFragment().getView()).contains(s(R.string.needs_more_hours, "19:03", "19:00")));
        tap(s(R.string.how_to_file_for_more_hours));
        // How to File finishes the calculator's activity, and the screen then appears in the
        // activity below, so the looper runs until that screen is on top.
        closeTop();
        waitFor(() -> topFragment() instanceof IHSSHoursHowToFileFragment);
    }

    @Test
    public void needsMoreHoursOnlyWhenTheRoundedMonthlyNeedExceedsTheApprovedHours() throws Exception {
        Worker worker = saveMember();
        // 130 and 129 allowed minutes sit on either side of the rounded monthly need of 130.
        saveClient(worker, "Ana Diaz", 130);
        saveClient(worker, "Beto Ruiz", 129);
        startMember();
        openHelpMenu();
        tap(s(R.string.getting_more_hours));
        for (String client : new String[]{"Ana Diaz", "Beto Ruiz"}) {
            openCalculator(client);
            clickRow(s(R.string.protective_supervision));
            enter("Monday", "30");
            clickRow(s(R.string.done));
            // 30 weekly minutes x 4.33 = 129.9 minutes a month, 2:10 once rounded
            assertEquals("2:10", shown(s(R.string.multiply_433_to_get_monthly_nondomestic_total)));
            assertEquals("2:10", shown(s(R.string.total_monthly_service_needs)));
            clickRow(s(R.string.done));
            String shownText = ((TextView) topFragment().getView().findViewById(R.id.textview1)).getText().toString();
            if (client.equals("Ana Diaz")) {
                // A need equal to the approved time counts as enough.
                assertEquals(s(R.string.has_enough_hours, "2:10", "2:10"), shownText);
            } else {
                assertEquals(s(R.string.needs_more_hours, "2:10", "2:09"), shownText);
            }
            tap(s(R.string.done));
            // Leaves the calculator's activity so the loop's next client starts from the getting
            // more hours screen again.
            closeTop();
        }
        // One request per client calculated.
        assertEquals(2, DB.fetchAll(HoursChangeRequest.class).size());
    }

    @Test
    public void hoursPdfIsSharedAndPrintedFromTheCalculatorAndTheFinishScreen() throws Exception {
        Worker worker = saveMember();
        saveClient(worker, "Ana Diaz", 100 * 60);
        startMember();
        openHelpMenu();
        tap(s(R.string.getting_more_hours));
        openCalculator("Ana Diaz");
        clickRow(s(R.string.related_services_item_a));
        enter("Monday Lunch", "20");
        clickRow(s(R.string.done));

        // The email and print rows are tapped on their text inside a freshly drawn adapter row.
        findText(row(s(R.string.email)), s(R.string.email)).performClick();
        // The shared file's name carries the client's name.
        assertPdfShared("ihss-hours-self-assessment-Ana Diaz.pdf");
        findText(row(s(R.string.print)), s(R.string.print)).performClick();
        // Printing must follow a share in the same test, because the printed bytes are compared
        // with the file the last share left in sharedPdf.
        assertPdfPrinted();

        clickRow(s(R.string.done));
        assertTrue(topFragment() instanceof IHSSHoursCalculatorFinishHasEnoughHoursFragment);
        // The finish screen offers the same share and print through its toolbar.
        menuItem(s(R.string.email));
        assertPdfShared("ihss-hours-self-assessment-Ana Diaz.pdf");
        menuItem(s(R.string.print));
        assertPdfPrinted();
    }

    @Test
    public void calculatorSetsUpAFirstClientWithItsContacts() throws Exception {
        saveMember();
        startMember();
        openHelpMenu();
        tap(s(R.string.getting_more_hours));
        clickRow(s(R.string.calculate_hours));
        openStarted();
        assertTrue(topFragment() instanceof IHSSHoursClientChooserFragment);
        // With no clients saved, the chooser at once starts client setup in another activity,
        // hence the second openStarted.
        openStarted();
        assertTrue(topFragment() instanceof ClientSetupBeginFragment);
        tap(s(R.string.get_started));
        openStarted();
        enter(s(R.string.client_name), "Rosa Diaz");
        // The monthly allowance is typed one digit per field, in the order hours tens, hours ones,
        // minutes tens, minutes ones. The digits 2, 5, 0, 0 make 25:00.
        int[] digits = {R.id.edittext_hours_tens, R.id.edittext_hours_ones, R.id.edittext_minutes_tens, R.id.edittext_minutes_ones};
        for (int i = 0; i < 4; i++) {
            EditText field = topFragment().getView().findViewById(digits[i]);
            field.requestFocus();
            // Focus is both requested on the field and recorded on the shadow activity before each
            // digit is set.
            shadowOf(activity).setCurrentFocus(field);
            field.setText("2500".substring(i, i + 1));
        }
        menuItem(s(R.string.save));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        openStarted();
        assertTrue(topFragment() instanceof IHSSContactEntryFragment);
        enter(s(R.string.phone), "5550107777");
        ListView rows = ((BaseListFragment) topFragment()).getListView();
        // the list recycles the client's phone row for the social worker's phone
        rows.getAdapter().getView(6, rows.getAdapter().getView(2, null, rows), rows);
        // A skip of 1 picks the second Name and Phone rows, which belong to the social worker.
        enter(s(R.string.name), 1, "Sam Social");
        enter(s(R.string.phone), 1, "5550106666");
        clickRow(s(R.string.save_changes));
        // These close contact entry, then client entry. Done adding clients then finishes setup
        // and returns to the chooser.
        closeTop();
        closeTop();
        clickRow(s(R.string.done_adding_clients));
        closeTop();
        assertTrue(topFragment() instanceof IHSSHoursClientChooserFragment);
        // The chooser row shows the client's allowance as hours and minutes.
        assertEquals("25:00", shown("Rosa Diaz"));
        Client rosa = AppController.shared().retreiveLoggedInWorker().getActiveClients().get(0);
        assertEquals(Arrays.asList("Rosa Diaz", "5550107777", "Sam Social", "5550106666"), Arrays.asList(
                rosa.contact.label, rosa.contact.phone, rosa.socialworkercontact.label, rosa.socialworkercontact.phone));
    }

    /**
     * Set by assertPdfShared and read by assertPdfPrinted.
     */
    File sharedPdf;

    void assertPdfShared(String filename) throws Exception {
        Intent[] started = new Intent[1];
        // The share intent may only appear after the looper has run, so it is polled. The
        // one-element array lets the lambda hand the intent out, since a lambda can capture only
        // effectively final locals.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        Intent share = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        sharedPdf = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(filename, sharedPdf.getName());
        // ISO-8859-1 maps each byte to one char, so the binary file can be searched as text.
        String pdf = new String(Files.readAllBytes(sharedPdf.toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF-"));
        // Checks for a PDF header and at least one page object.
        assertTrue(pdf.contains("/Type /Page\n"));
    }

    void assertPdfPrinted() throws Exception {
        // Cleared first so the wait sees the adapter of this print, not one left by an earlier
        // print.
        PrintServiceStandIn.adapter = null;
        waitFor(() -> PrintServiceStandIn.adapter != null);
        assertArrayEquals(Files.readAllBytes(sharedPdf.toPath()), PrintServiceStandIn.writtenDocument());
    }
}
