/*
 * Tells the job library how to build jobs by tag; PreferenceManager registers it when the app
 * starts.
 */
package com.example.moneycreditmanagement.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

public class MyNotificationService implements JobCreator {

    @Override
    public Job create(@NonNull String tag) {
        // Only the SyncNotificaionJob tag yields a job; any other tag returns null.
        switch (tag) {
            case SyncNotificaionJob.TAG:
                return new SyncNotificaionJob();
            default:
                return null;
        }
    }

    /**
     * This is the receiver hook the library provides for adding creators. Its override here adds
     * none, because the creator is registered in PreferenceManager.onCreate.
     */
    public static final class AddReceiver extends AddJobCreatorReceiver {

        @Override
        protected void addJobCreator(@NonNull Context context, @NonNull JobManager manager) {
        }
    }

}
