/*
 * Drives the app under Robolectric through the paycheck status screens and the membership card
 * screen, checking what each one shows and what it hands to the system. openMailedTimesheetScreen
 * logs in, starts the app and opens the by-mail screen. mailedDaysAgo then sets that screen's date
 * picker and reports which of two panels slid in, so it must only follow the opener. The reminder
 * test fires the scheduled alarm itself and checks the posted notification. The card test reads
 * back the emailed and printed PDFs through pdfText and the static fields of PrintServiceStandIn,
 * which closeApp clears after each test.
 */
package org.eldevia.ihss;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.view.View;
import android.widget.DatePicker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paycheck status (online, by mail: call or reminder) and the membership card with its PDF. */
public class PaycheckAndCardTest extends AppTestSupport {

    @After
    public void closeApp() {
        // The captured adapter is static, and the card test waits for it to become non-null, so a
        // value left by an earlier test would end that wait before printing happened.
        PrintServiceStandIn.adapter = null;
        // Guards the teardown for tests in which no controller was created.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Looked up again on every call, so after a navigation it returns the new top fragment's view
     * rather than a stale one.
     */
    View screen() {
        return topFragment().getView();
    }

    void openMailedTimesheetScreen() throws Exception {
        AccountTest.logIn(true);
        startApp();
        clickRow(activity.getString(R.string.check_paycheck_status));
        screen().findViewById(R.id.button_mail).performClick();
        idle();
        assertTrue(topFragment() instanceof PaycheckStatusByMailFragment);
    }

    /** Picks the mailing date that many calendar days ago, and returns the panel that slides in. */
    View mailedDaysAgo(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -days);
        ((DatePicker) screen().findViewById(R.id.datepicker_mail_date))
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Advances the main looper by 500 ms of simulated time so the panels finish sliding before
        // their positions are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View call = screen().findViewById(R.id.wrapper_can_call);
        View reminder = screen().findViewById(R.id.wrapper_reminder);
        // The XOR passes only when exactly one panel sits at x = 0; both in place or both away
        // fails.
        assertTrue("neither panel is in", call.getX() == 0 ^ reminder.getX() == 0);
        return call.getX() == 0 ? call : reminder;
    }

    @Test
    public void paycheckStatusOnlineShowsItsInformation() throws Exception {
        AccountTest.logIn(true);
        startApp();
        clickRow(activity.getString(R.string.check_paycheck_status));
        screen().findViewById(R.id.button_online).performClick();
        idle();
        assertTrue(topFragment() instanceof PaycheckStatusOnlineFragment);
        assertEquals(activity.getString(R.string.paycheck_status_online),
                ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertNotNull(findText(screen(), activity.getString(R.string.paycheck_status_online_text)));
    }

    @Test
    public void timesheetMailedLongAgoOffersTheCallCenter() throws Exception {
        openMailedTimesheetScreen();
        View panel = mailedDaysAgo(30);
        assertEquals(R.id.wrapper_can_call, panel.getId());
        panel.findViewById(R.id.call_button).performClick();
        // getNextStartedActivity takes the intent off the queue, so each started activity is
        // checked once.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:866-376-7066", dial.getDataString());
    }

    @Test
    public void onlyBusinessDaysCountTowardsTheWait() throws Exception {
        openMailedTimesheetScreen();
        // 20 calendar days hold at least 14 business days, 14 calendar days at most 11; the panels slide back and forth
        assertEquals(R.id.wrapper_can_call, mailedDaysAgo(20).getId());
        assertEquals(R.id.wrapper_reminder, mailedDaysAgo(14).getId());
        assertEquals(R.id.wrapper_can_call, mailedDaysAgo(20).getId());
    }

    @Test
    public void timesheetMailedRecentlySchedulesTheReminderThatPostsTheNotification() throws Exception {
        openMailedTimesheetScreen();
        View panel = mailedDaysAgo(1);
        assertEquals(R.id.wrapper_reminder, panel.getId());
        panel.findViewById(R.id.button_notify).performClick();
        idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no alarm", alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // thirteen business days on from the mailing date, at 11 in the morning
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 14 * 24 * 3600 * 1000L);
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // Sends the alarm's PendingIntent directly, as the alarm would at its time, so the
        // notification is posted without waiting for the clock.
        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // Looks the notification up by id 1, so this passes only if the app posts with that id.
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals(activity.getString(R.string.paycheck_status_notification_title),
                posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("paycheck_status", posted.getChannelId());
    }

    @Test
    public void membershipCardShowsTheMemberAndPrintsAndEmailsItsPdf() throws Exception {
        Worker worker = AccountTest.logIn(true);
        worker.firstjoindate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2016-03-01");
        worker.save();
        startApp();
        clickRow(activity.getString(R.string.view_membership_card));
        assertTrue(topFragment() instanceof MembershipCardFragment);
        assertNotNull(findText(screen(), "MARIA LOPEZ"));
        assertNotNull(findText(screen(), "UDW Member ID: 100001"));
        assertNotNull(findText(screen(), new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(worker.firstjoindate)));

        AccountTest.tapToolbar(activity, activity.getString(R.string.email));
        // Waits until some activity start is queued; peek leaves it there for the next line to
        // take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        String card = pdfText(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        // PDF units are points at 72 per inch, so 252 by 158 is 3.5 by about 2.2 inches.
        assertTrue(card.contains("/MediaBox [0 0 252 158]"));

        AccountTest.tapToolbar(activity, activity.getString(R.string.print));
        waitFor(() -> PrintServiceStandIn.adapter != null);
        assertEquals(PrintAttributes.MediaSize.NA_LETTER, PrintServiceStandIn.attributes.getMediaSize());
        File printed = File.createTempFile("printed", ".pdf");
        Files.write(printed.toPath(), PrintServiceStandIn.writtenDocument());
        assertTrue(pdfText(printed).contains("/MediaBox [0 0 612 792]"));
    }

    static String pdfText(File file) throws Exception {
        // ISO-8859-1 maps each byte to exactly one char, so binary streams survive and the raw PDF
        // markers can be searched as text.
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(file + " is no PDF", text.startsWith("%PDF"));
        // The -1 limit keeps trailing empty pieces, so pieces minus one counts every "/Type /Page"
        // followed by a newline. That requires exactly one page, and the newline keeps "/Type
        // /Pages" from being counted.
        assertEquals(1, text.split("/Type /Page\n", -1).length - 1);
        return text;
    }
}
