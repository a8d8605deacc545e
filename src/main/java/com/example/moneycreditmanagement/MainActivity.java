package com.example.moneycreditmanagement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.evernote.android.job.JobRequest;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.example.moneycreditmanagement.utils.SyncNotificaionJob;
import com.facebook.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

/**
 * The launcher: records the screen size that GeneralData scales every view by, schedules the daily
 * reminder job once, asks for the SMS and contacts permissions, loads the interstitial ad and opens
 * the login screen.
 */
public class MainActivity extends AppCompatActivity {

    static InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GeneralData.getInstance().Width = metrics.widthPixels;
        GeneralData.getInstance().Height = metrics.heightPixels;

        if (!PreferenceManager.getScheduler()) {
            new JobRequest.Builder(SyncNotificaionJob.TAG)
                    .setPeriodic(TimeUnit.DAYS.toMillis(1))
                    .build()
                    .schedule();
            PreferenceManager.setScheduler(true);
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS}, 10);

        interstitialAdFB = new InterstitialAd(getApplicationContext(), getString(R.string.fbInterstitial));
        interstitialAdFB.loadAd();

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Shows the interstitial when it has loaded; called by the screens as they open.
     */
    public static void showInterstitialFB() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
