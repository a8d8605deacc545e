/*
 * Runs the daily reminder job the way the job library would, then reads the posted notifications
 * and the last SMS from Robolectric's shadows. The @Before method sets the local clock to noon,
 * enables SMS in both the settings and the permissions, and opens MainActivity so that it
 * schedules the job. runReminderJob then runs that scheduled request by its tag. Tests change the
 * reminder-day window, the time of day, each record's amounts and SMS opt-in, the SMS setting, the
 * permission and the reminder switch one at a time. The notification id checked in each case is
 * the record's id argument.
 */
package com.example.moneycreditmanagement;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.util.JobCat;
import com.example.moneycreditmanagement.utils.Constants;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.example.moneycreditmanagement.utils.SyncNotificaionJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the daily reminder job, run the way the job library runs the job MainActivity schedules. */
public class ReminderJobTest extends AppTest {
    /**
     * Saved before localHour changes the process-wide default so restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ShadowNotificationManager notifications;
    private ShadowSmsManager sms;

    @Before
    public void daytimeWithSmsOn() {
        // Noon falls inside the 08:00 to 23:00 sending window.
        localHour(12);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        sms = shadowOf(SmsManager.getDefault());
        // Without this, a message from an earlier test could make the null checks fail.
        sms.clearLastSentTextMessageParams();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        PreferenceManager.setSMS(app.getString(R.string.exit_dialog_yes_button));
        // Opening MainActivity schedules the periodic reminder job that runReminderJob later finds
        // by tag.
        open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @After
    public void restoreZone() {
        // localHour changes the JVM default zone, which would otherwise leak into later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void dueDebtGetsNotificationAndSms() throws Exception {
        // With a 7-day window, a debt due in exactly 7 days is already inside it.
        PreferenceManager.setReminderDays(7);
        saveBook(record("Asha", "500", "0", inDays(7), 7, true));

        assertEquals(Job.Result.SUCCESS, runReminderJob());

        // The notification id is the record's id, 7 here.
        Notification notice = notifications.getNotification(7);
        assertEquals(app.getString(R.string.notification_reminder_message).replace("< name >", "Asha"),
                shadowOf(notice).getContentText());
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        // The destination is the phone number stored with the record.
        assertEquals("9876543210", sent.getDestinationAddress());
        assertTrue(sent.getText().contains("Asha") && sent.getText().contains("500"));
    }

    @Test
    public void windowOpensTheSetNumberOfDaysBeforeTheReminderDate() throws Exception {
        PreferenceManager.setReminderDays(1);
        // Window of 1 day: Asha (due in 7 days) is outside it, Bina (due tomorrow) is inside it,
        // and Chetan (2 days overdue) is still reminded.
        saveBook(record("Asha", "500", "0", inDays(7), 1, false),
                record("Bina", "300", "0", inDays(1), 2, false),
                record("Chetan", "400", "0", inDays(-2), 3, false));

        runReminderJob();
        assertNull(notifications.getNotification(1));
        assertTrue(notifications.getNotification(2) != null && notifications.getNotification(3) != null);
    }

    @Test
    public void remindsOnlyBetweenEightAndEleven() throws Exception {
        // The arguments are the current time, the 23:00 end and the 8:00 start; the four checks
        // show that both bounds are exclusive.
        assertTrue(SyncNotificaionJob.isTimeWith_in_Interval("08:00:01", "23:00:00", "8:00:00"));
        assertTrue(SyncNotificaionJob.isTimeWith_in_Interval("22:59:59", "23:00:00", "8:00:00"));
        assertFalse(SyncNotificaionJob.isTimeWith_in_Interval("23:30:00", "23:00:00", "8:00:00"));
        assertFalse(SyncNotificaionJob.isTimeWith_in_Interval("07:59:59", "23:00:00", "8:00:00"));

        // 03:00 local is outside the window, so the due-today opted-in debt gets nothing.
        localHour(3);
        saveBook(record("Asha", "500", "0", inDays(0), 1, true));
        runReminderJob();
        assertEquals(0, notifications.size());
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void smsGoesOnlyToOptedInDebtorsWhenSettingAndPermissionAllow() throws Exception {
        // "Paid" has only a received amount, so it gets the payment message and no SMS even though
        // it has opted in; "NoOptIn" owes money but has not opted in.
        saveBook(record("Paid", "0", "200", inDays(0), 1, true),
                record("NoOptIn", "500", "0", inDays(0), 2, false));
        runReminderJob();
        assertNull(sms.getLastSentTextMessageParams());
        assertEquals(app.getString(R.string.notification_reminder_message_for_payment).replace("< name >", "Paid"),
                shadowOf(notifications.getNotification(1)).getContentText());

        saveBook(record("Asha", "500", "0", inDays(0), 3, true));
        // The SMS setting holds the localized No label, so switching it off means storing that
        // string.
        PreferenceManager.setSMS(app.getString(R.string.exit_dialog_no_button));
        runReminderJob();
        assertNull(sms.getLastSentTextMessageParams());

        PreferenceManager.setSMS(app.getString(R.string.exit_dialog_yes_button));
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        runReminderJob();
        assertNull(sms.getLastSentTextMessageParams());

        // The reminder switch silences notifications, not the SMS.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        PreferenceManager.setReminderOnOff(false);
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        runReminderJob();
        assertNull(notifications.getNotification(3));
        assertTrue(sms.getLastSentTextMessageParams() != null);
    }

    @Test
    public void unreadableBookFailsTheJob() throws Exception {
        // Stores malformed JSON where the book is kept; commit writes it synchronously, before the
        // job reads it.
        app.getSharedPreferences(Constants.CUSTOMER_LIST, 0).edit()
                .putString(Constants.CUSTOMER_LIST_ARRAY, "{not a list").commit();
        assertEquals(Job.Result.FAILURE, runReminderJob());
    }

    /** The job library skips a periodic job that finished less than 2 s ago, so runs are spaced. */
    private Job.Result runReminderJob() throws InterruptedException {
        // The wait is skipped only when no job exists; otherwise 2.1 s clears the 2 s gap since
        // the previous run.
        Thread.sleep(JobManager.instance().getAllJobs().isEmpty() ? 0 : 2100);
        // Takes the first request with the reminder tag; if none were scheduled, next() throws
        // NoSuchElementException.
        int id = JobManager.instance().getAllJobRequestsForTag(SyncNotificaionJob.TAG).iterator().next().getJobId();
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("ReminderJobTest"), id);
        // Executes the pending request synchronously and returns the job's own result.
        return common.executeJobRequest(common.getPendingRequest(true, true), null);
    }

    /** Moves the default time zone so that the local clock now reads the given hour. */
    private static void localHour(int hour) {
        // Example: at 20:00 UTC, asking for 12 gives -8, so GMT-8 reads 12:00.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Folds the difference into the GMT-12 to GMT+14 range; at 23:00 UTC, asking for 3 gives
        // -20, which becomes +4, and 23 + 4 wraps to 03:00.
        offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    /**
     * Formats a day in the current default zone, so dates line up with the job's clock after
     * localHour has moved it.
     */
    private static String inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }
}
