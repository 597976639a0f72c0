/*
 * Lets the user pick the date a timesheet was mailed and reacts to it in two ways. Each date
 * change counts business days from the picked date up to now. It then slides one of two off-screen
 * panels into view: the call panel once requirednumdays is reached, otherwise the reminder panel.
 * The notify button counts business days forward from the picked date and schedules an alarm for
 * 11:00 on the resulting day. The alarm's broadcast carries a dial-a-number notification, and a
 * dialog confirms the time. The view fields must be bound before paycheckStatusMailSetup runs.
 */
package org.eldevia.ihss;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.paycheckstatusbymailfragment)
public class PaycheckStatusByMailFragment extends BaseFragment {

    /**
     * Source of the mailed date for both the backward count in dateChanged and the forward count
     * in tappedNotify.
     */
    @ViewById
    DatePicker datepicker_mail_date;

    /**
     * Call panel. Its x position doubles as its state: below zero means parked off the left edge,
     * zero or more means showing.
     */
    @ViewById
    LinearLayout wrapper_can_call;
    /**
     * Reminder panel, showing at x 0 and parked one width to the right when hidden.
     */
    @ViewById
    LinearLayout wrapper_reminder;

    @ViewById
    Button button_notify;

    /**
     * Container whose measured width sets how far off-screen the two panels are first parked.
     */
    @ViewById
    SlideableLayout layout;

    /**
     * Threshold shared by two checks. In dateChanged, at least this many business days since
     * mailing shows the call panel. In tappedNotify, the forward count runs until its counter
     * passes this value.
     */
    static final int requirednumdays = 12;

    /**
     * Runs once the views are bound. It sets the title, starts the picker on today with date
     * changes routed to dateChanged, and then parks both panels off-screen.
     */
    @AfterViews
    void paycheckStatusMailSetup() {
        setFragmentTitle(getString(R.string.mailed_timesheet));

        // Month is zero-based, as both Calendar and DatePicker expect.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        final PaycheckStatusByMailFragment fragment = this;
        datepicker_mail_date.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                // The logged month is zero-based, so January shows as 00.
                Log.d("PSBMF", String.format("Changed date to %d-%02d-%02d", year, month, day));
                fragment.dateChanged();
            }
        });

        // Deferred until after layout, because the measured width is still zero while the views
        // are being set up; placed earlier, both panels would sit at x 0 and show at once.
        layout.post(new Runnable() {
            @Override
            public void run() {
                int layoutWidth = layout.getMeasuredWidth();
                Log.d("PSBMF", "inside runnable view width: " + layoutWidth);
                // Each panel is moved a full width out of sight before it is made visible. Both
                // stay parked until dateChanged slides one of them in.
                wrapper_can_call.setX(-1 * layoutWidth);
                wrapper_can_call.setVisibility(View.VISIBLE);
                wrapper_reminder.setX(layoutWidth);
                wrapper_reminder.setVisibility(View.VISIBLE);

            }
        });
    }

    @Click(R.id.call_button)
    void tappedCall() {
        // The nav controller serves as the Context for placing the call.
        AppController.shared().makePhoneCall(getNavController(), "866-376-7066");
    }

    @Click(R.id.button_notify)
    void tappedNotify() {
        // count business days forward from the mailed date
        EasyDate date = getEasyDateFromDatePicker();
        // The counter rises only on business days, but the date advances every pass. The loop
        // exits once the counter reaches 13, leaving the date on the day after the 13th business
        // day, with the mailed day itself counted if it is one. Weekend days in between add
        // calendar days but no counts.
        for (int i = 0; i <= requirednumdays; ){
            if (date.isBusinessDay()) {
                i += 1;
            }
            date = date.tomorrow();
        }
        // Keeps the day found above but sets the time to 11:00:00. The picked date carried the
        // current time of day, and its milliseconds are left as they were.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 11);

        // at 11:00 that morning
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0); // zero the seconds

        // One instant drives both the alarm and the dialog text, so what the user is told matches
        // what is scheduled.
        EasyDate notificationDate = new EasyDate(calendar.getTime());
        scheduleNotification(notificationDate);

        // Date and hour are formatted separately in the default locale to fill the message, the
        // hour appearing as, e.g., 11 AM.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        SimpleDateFormat timeFormatter = new SimpleDateFormat("h a", Locale.getDefault());
        String title = getString(R.string.notification_date_time, formatter.format(notificationDate), timeFormatter.format(notificationDate));

        String message = getString(R.string.paycheck_status_alert_message, title);
        // The wrapper applies the app's alert style. The single button only dismisses, since the
        // alarm is already set by this point.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogTheme));
        builder.setIcon(R.drawable.ic_warning_black_36dp);
        builder.setTitle(R.string.paycheck_notification_alert_title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds the notification now and hands it to AlarmManager inside a broadcast to
     * NotificationPublisher, carried as an extra with id 1. Tapping the notification opens the
     * dialer with the number filled in rather than placing the call.
     */
    private void scheduleNotification(Date notificationTime) {
        Log.d("PSBMF", "scheduling notification at " + notificationTime);
        Intent myIntent = new Intent(Intent.ACTION_DIAL);
        myIntent.setData(Uri.parse("tel:866-376-7066"));
        // Request code 0 with no flags: a matching PendingIntent that already exists is reused
        // unchanged.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, myIntent, 0);


        String message = getString(R.string.paycheck_status_notification_message);
        String channelId = getString(R.string.notification_channel_id_paycheck_status);
        // Channels exist only from Android O. Below that, the builder ignores the channel id and
        // PRIORITY_MAX sets how prominent the alert is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notification_channel_name);
            String description = getString(R.string.notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getActivity().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        Notification notification = new NotificationCompat.Builder(getActivity(), channelId)
                .setSmallIcon(R.drawable.ic_status_bar_icon)
                .setContentTitle(getString(R.string.paycheck_status_notification_title))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time with its
        // extras replaced. AlarmManager.set replaces any alarm already set for that intent, so
        // tapping notify again moves the single pending reminder instead of adding another.
        Intent notificationIntent = new Intent(getNavController(), NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pintent = PendingIntent.getBroadcast(getNavController(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long futureInMillis = notificationTime.getTime();
        AlarmManager alarmManager = (AlarmManager) getNavController().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. On newer Android versions set is
        // inexact and may fire somewhat late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pintent);
    }

    /**
     * Counts business days from the picked date, inclusive, up to but not including now, checking
     * each day before advancing. A future date skips the loop and counts 0, which brings in the
     * reminder panel.
     */
    public void dateChanged() {
        EasyDate date = getEasyDateFromDatePicker();
        Date now = new Date();
        Log.d("PSBMF", "starting date: " + date + " < " + now);
        int daysInBetween = 0;
        while (date.getTime() < now.getTime()) {
            if (date.isBusinessDay())
                daysInBetween ++;
            date = date.tomorrow();
            Log.d("PSBMF", "new date: " + date + " < " + now);
        }

        Log.d("PSBMF", "final date: " + date + " < " + now);
        // At least 12 counted days bring in the call panel; 11 or fewer bring in the reminder.
        if (daysInBetween >= requirednumdays) {
            showYes10Days();
        } else {
            showNo10Days();
        }
    }

    @NonNull
    private EasyDate getEasyDateFromDatePicker() {
        int day = datepicker_mail_date.getDayOfMonth();
        int month = datepicker_mail_date.getMonth();
        int year = datepicker_mail_date.getYear();

        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        return new EasyDate(cal.getTime());
    }

    /**
     * Slides the call panel out to the left and the reminder in from the right, each over 250 ms.
     * Each move runs only from that panel's resting spot, so once both are in place, further calls
     * change nothing.
     */
    private void showNo10Days() {
        if (wrapper_can_call.getX() >= 0) { // fully open
            // Starts from 0 whatever the exact x, and ends at minus the fragment view's width.
            ValueAnimator anim = ValueAnimator.ofInt(0, -1 * getView().getWidth());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    wrapper_can_call.setX((int) animation.getAnimatedValue());
                }
            });
            anim.setDuration(250);
            anim.start();
        }
        // Moves only while the reminder is parked at or past the right edge.
        if (wrapper_reminder.getX() >= getView().getWidth()) {
            ValueAnimator anim = ValueAnimator.ofInt(getView().getWidth(), 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    wrapper_reminder.setX((int) animation.getAnimatedValue());
                }
            });
            anim.setDuration(250);
            anim.start();
        }

    }

    /**
     * Reverse of showNo10Days: the call panel slides in from wherever it sits left of zero, and
     * the reminder slides out to the right, 250 ms each.
     */
    private void showYes10Days() {
        if (wrapper_can_call.getX() < 0) {
            ValueAnimator anim = ValueAnimator.ofInt((int)wrapper_can_call.getX(), 0);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    wrapper_can_call.setX((int) animation.getAnimatedValue());
                }
            });
            anim.setDuration(250);
            anim.start();
        }
        // The reminder counts as showing when its x lies from 0 up to the layout width. It always
        // animates from 0, even when caught mid-slide.
        if (wrapper_reminder.getX() >= 0 && wrapper_reminder.getX() < layout.getMeasuredWidth()) {
            ValueAnimator anim = ValueAnimator.ofInt(0, getView().getWidth());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    wrapper_reminder.setX((int) animation.getAnimatedValue());
                }
            });
            anim.setDuration(250);
            anim.start();
        }
    }
}
