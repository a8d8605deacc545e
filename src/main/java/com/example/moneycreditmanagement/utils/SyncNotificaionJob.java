/*
 * A background job that runs a sync, then walks the saved customer list and handles each entry
 * whose reminder window has opened. The window starts the configured number of reminder days
 * before the entry's notification date. A due entry gets a notification, and may get an SMS, only
 * between 08:00 and 23:00. Which actions happen depends on which amount is "0", the reminder
 * switch, SEND_SMS permission, the entry's personalSMS flag and the stored SMS setting. The job's
 * result reflects only the sync outcome.
 */
package com.example.moneycreditmanagement.utils;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.example.moneycreditmanagement.MainActivity;
import com.example.moneycreditmanagement.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SyncNotificaionJob extends Job {

    public static final String TAG = "job_demo_tag";
    String msg = "You need to collect Payment from ";
    boolean flag = false;
    /**
     * mobileNumber is reassigned only for entries where an amount is "0", so for other entries it
     * still holds the number picked earlier in the run.
     */
    String message = "", mobileNumber = "";
    /**
     * Reused for every entry: if a notification date fails to parse, the previous entry's date (or
     * the job's creation time, for the first entry) is what gets shifted.
     */
    Calendar calender = Calendar.getInstance();
    ArrayList<ContactList> list = new ArrayList<>();

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // This outcome alone decides SUCCESS or FAILURE at the end, whatever the reminders do.
        boolean success = new SyncEngine(getContext()).sync();
        Log.e("Broadcast receiver", "call broadcast");

        list = PreferenceManager.getArrayList();

        msg = getContext().getString(R.string.notification_reminder_message);
        String smsText = getContext().getString(R.string.text_message_reminder) + " " + getContext().getString(R.string.app_name);
        SimpleDateFormat srcDf = new SimpleDateFormat("dd/MM/yyyy");
        String currentTime = new SimpleDateFormat("HH:mm:ss").format(new Date());

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                flag = false;
                Log.e("record", list.get(i).toString());

                try {
                    calender.setTime(srcDf.parse(list.get(i).getNotificationDate()));
                    Log.e("set Notification date", srcDf.format(calender.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // move back by the configured number of reminder days
                calender.add(Calendar.DATE, -PreferenceManager.getReminderDays());
                // With reminder days set to 1, endTime is the text of the day before the
                // notification date; with 3, it is three days before.
                String endTime = srcDf.format(calender.getTime());

                Log.e("end Time : ", endTime);
                Log.e("DATE CONDITION", (list.get(i).getNotificationDate().compareTo(endTime) > 0 || list.get(i).getNotificationDate().equals(endTime)) + "");

                try {

                    // The entry is skipped only when both checks fail: today is before endTime,
                    // and today is before the notification date.
                    if (!(new Date().compareTo(srcDf.parse(endTime)) >= 0 ||
                            new Date().compareTo(srcDf.parse(list.get(i).getNotificationDate())) >= 0)) {

                        continue;

                    }else {

                        // The number is taken when either amount is "0".
                        if (list.get(i).getPayment_amount().equals("0") || list.get(i).getUdhar_amount().equals("0")) {
                            mobileNumber = list.get(i).getMobile_number();
                        }
                        Log.e("NotificationId", list.get(i).getUserId() + "");

                        flag = true;

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.e("SMSFLAG ", (flag && isTimeWith_in_Interval(new SimpleDateFormat("HH:mm:ss").format(new Date()), "23:00:00", "8:00:00")) + "");
                Log.e("no", mobileNumber);

                // isTimeWith_in_Interval is true only strictly between 08:00 and 23:00, so entries
                // found due at night get nothing on this run.
                if (flag && isTimeWith_in_Interval(new SimpleDateFormat("HH:mm:ss").format(new Date()), "23:00:00", "8:00:00")) {
                    Log.e("Notify", "call notification builder : " + i);
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    // The reminder switch gates notifications only; the SMS branch below ignores
                    // it.
                    if (PreferenceManager.getReminderOnOff()) {

                        // Paid with nothing lent gives the payment reminder, and lent with nothing
                        // paid gives the collection reminder. If both amounts are zero or both are
                        // non-zero, there is no notice. userId doubles as the notification id, so
                        // a newer notice for the same customer replaces the older one.
                        if (!list.get(i).getPayment_amount().equals("0") && list.get(i).getUdhar_amount().equals("0")) {
                            showNotification(getContext(), getContext().getString(R.string.payment_reminder_title), getContext().getString(R.string.notification_reminder_message_for_payment).replace("< name >", list.get(i).getName()), intent, Integer.parseInt(list.get(i).getUserId()));
                        }

                        if (!list.get(i).getUdhar_amount().equals("0") && list.get(i).getPayment_amount().equals("0")) {
                            showNotification(getContext(), getContext().getString(R.string.payment_reminder_title), msg.replace("< name >", list.get(i).getName()), intent, Integer.parseInt(list.get(i).getUserId()));
                        }
                    }


                    Log.e("SMS Condition", (!list.get(i).getUdhar_amount().equals("0") && list.get(i).getPayment_amount().equals("0") && list.get(i).getPersonalSMS()) + "");
                    // Without SEND_SMS (MainActivity asks for it) no SMS is sent on this pass.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS) ==
                            PackageManager.PERMISSION_GRANTED) {
                        if (!list.get(i).getUdhar_amount().equals("0") && list.get(i).getPayment_amount().equals("0") && list.get(i).getPersonalSMS()) {
                            Log.e("SMS TEXT", smsText.replace("< name >", list.get(i).getName()).replace("< udhar amount >", list.get(i).getUdhar_amount()).replace("< today date >", list.get(i).getDate()).replace("< udhar amount >", list.get(i).getUdhar_amount()).replace("< user name >", PreferenceManager.getUserName()));
                            Log.e("length i", i + " " + list.size());
                            // An SMS goes out only for lent-but-unpaid entries that opted into
                            // personal SMS; < today date > is filled with the entry's stored date.
                            sendMessage(mobileNumber, smsText.replace("< name >", list.get(i).getName()).replace("< udhar amount >", list.get(i).getUdhar_amount()).replace("< today date >", list.get(i).getDate()).replace("< udhar amount >", list.get(i).getUdhar_amount()).replace("< user name >", PreferenceManager.getUserName()));
                        }
                    }
                    flag = false;
                }

            }

        }
        return success ? Result.SUCCESS : Result.FAILURE;

    }

    private void sendMessage(String number, String message) {

        Log.e("sendSMS", (!number.equals("") && PreferenceManager.getSMS().equals(getContext().getString(R.string.exit_dialog_yes_button))) + "");
        // Sends only if a number is known and the saved SMS setting equals the localized
        // yes-button text. Send failures are caught and printed, and the null sent and delivery
        // intents mean no delivery reports.
        if (!number.equals("") && PreferenceManager.getSMS().equals(getContext().getString(R.string.exit_dialog_yes_button))) {
            try {

                SmsManager smgr = SmsManager.getDefault();
                smgr.sendTextMessage(number, null, message, null, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showNotification(Context context, String title, String message, Intent intent, int requestCode) {
        String channelId = "channel-01";
        String channelName = "Channel Name";

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e("notify msg", message);
        // Channels exist from API level O onward; creating one again with an existing id does not
        // add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notice share one PendingIntent,
        // whose intent is updated each time.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        notificationManager.notify(requestCode, notificationBuilder.build());
        Log.e("NotificationPushed", "notify success");
    }

    /**
     * Parses all three as HH:mm:ss times and returns true when time is after time_to and before
     * time_from. For example, with from 23:00:00 and to 8:00:00, 14:30:00 gives true and 23:30:00
     * gives false. Input that fails to parse returns false.
     */
    public static boolean isTimeWith_in_Interval(String time, String time_from, String time_to) {
        boolean timeFlag = false;

        // Read start and end time
        try {
            Date dateTimeFrom, dateTimeTo, currentTime;
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss");

            dateTimeFrom = outputFormat.parse(time_from);

            dateTimeTo = outputFormat.parse(time_to);

            currentTime = outputFormat.parse(time);

            if (dateTimeFrom.after(currentTime) && dateTimeTo.before(currentTime)) {

                timeFlag = true;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeFlag;
    }
}
