/*
 * Starts the app through the manifest's launch intent and checks the launch screen's setup. It
 * records the screen size in GeneralData, schedules one periodic reminder job, requests the SMS
 * and contacts permissions in that order, and then hands over to the login screen. A second start
 * must reuse the existing job. The login screen is then drawn into a PNG under target, which
 * native graphics mode lets Robolectric render with real pixels.
 */
package com.example.moneycreditmanagement;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.SyncNotificaionJob;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, and the README's start command: launch the manifest's launcher and show where it leads. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherPreparesTheAppAndOpensLogin() throws Exception {
        // Zeroed first so the check below proves the launch measured the screen.
        GeneralData.getInstance().Width = 0;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the launch intent's component, not from a hard-coded name.
        Activity main = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

        assertTrue(GeneralData.getInstance().Width > 0 && GeneralData.getInstance().Height > 0);
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(SyncNotificaionJob.TAG);
        assertEquals(1, jobs.size());
        assertTrue(jobs.iterator().next().isPeriodic());
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(main.isFinishing());
        LoginActivity login = follow(main, LoginActivity.class);

        // A second start schedules no second job.
        open(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(SyncNotificaionJob.TAG).size());

        System.out.println("Started: " + login.getClass().getName());
        View screen = login.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
