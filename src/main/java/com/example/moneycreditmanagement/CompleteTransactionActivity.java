/*
 * Lists the shared GeneralData.selectedContacts, which BasicEntryActivity loads from preferences
 * before opening this screen, in a RecyclerView through TransactionCompleteAdapter. It sizes the
 * three column headers with GeneralData scaling and applies any saved language. It shows an
 * interstitial ad, plus a com.facebook.ads banner that falls back to AdMob on error. The toolbar's
 * navigation and back both close the screen with the same transition.
 */
package com.example.moneycreditmanagement;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.adapters.TransactionCompleteAdapter;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class CompleteTransactionActivity extends AppCompatActivity {

    MagicTextView contactNameHeader, moneyGivenHeader, moneyreceiveHeader;
    TransactionCompleteAdapter adapter;
    RecyclerView transactionCompleteView;

    GeneralData generalData = GeneralData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_transaction);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar's navigation icon closes the screen and plays the same transition that back
        // uses.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.transition.anim, 0);
            }
        });

        defineIds();
        MainActivity.showInterstitialFB();
        SetupFacebookBanner();
    }

    private void defineIds() {
        contactNameHeader = findViewById(R.id.contactNameHrader);
        moneyGivenHeader = findViewById(R.id.moneyGivenHrader);
        moneyreceiveHeader = findViewById(R.id.moneyReceiveHrader);
        transactionCompleteView = findViewById(R.id.transactionCompleteView);

        transactionCompleteView.setLayoutManager(new LinearLayoutManager(this));

        // Logs the size of the shared list at error level. The list must already be set, or size()
        // throws.
        Log.e("General Data Length", "" + GeneralData.selectedContacts.size());

        // The adapter gets the screen Width and Height from GeneralData, the shared contact list,
        // and HomeActivity.class.
        adapter = new TransactionCompleteAdapter(this, generalData.Width, generalData.Height, GeneralData.selectedContacts, HomeActivity.class);

        transactionCompleteView.setItemAnimator(new DefaultItemAnimator());
        transactionCompleteView.setAdapter(adapter);

        // The locale is set here, after the adapter is attached, so text that is already inflated
        // keeps its current language.
        if (!LocaleHelper.getLanguage(CompleteTransactionActivity.this).equals(""))
            updatedateView(LocaleHelper.getLanguage(CompleteTransactionActivity.this));

        setLayouts();

    }

    private void updatedateView(String lang) {
        LocaleHelper.setLocale(this, lang).getResources();
    }

    /**
     * The header widths are 210, 150 and 150 scaled units. The casts need the headers' parents to
     * be LinearLayouts.
     */
    private void setLayouts() {
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) contactNameHeader.getLayoutParams();
        params1.width = generalData.getWidth(210);

        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) moneyGivenHeader.getLayoutParams();
        params2.width = generalData.getWidth(150);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) moneyreceiveHeader.getLayoutParams();
        params3.width = generalData.getWidth(150);
    }

    AdView BannerFacebook;
    LinearLayout adViewFacebook;

    private void SetupFacebookBanner() {
        //----------------Banner--------------------------
        adViewFacebook = findViewById(R.id.banner_fb);
        // Builds a 50-dp-high banner from the resource unit id and adds it to the banner_fb
        // container.
        BannerFacebook = new com.facebook.ads.AdView(CompleteTransactionActivity.this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);
        com.facebook.ads.AdSettings.addTestDevice("84d8b55e-8095-4b4d-b35c-3b37ffe510fc");
        com.facebook.ads.AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error switches to the Google banner in the same container.
                LoadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        BannerFacebook.loadAd(BannerFacebook.buildLoadAdConfig().withAdListener(listener).build());

    }

    private void LoadAdmobBanner() {

        final com.google.android.gms.ads.AdView BannerAdmob = new com.google.android.gms.ads.AdView(this);
        BannerAdmob.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        BannerAdmob.setAdUnitId(getResources().getString(R.string.banner_admob));
        com.google.android.gms.ads.AdRequest bannerAdRequest = new AdRequest.Builder().build();
        BannerAdmob.loadAd(bannerAdRequest);
        // The failed banner view stays in the container beside this one.
        adViewFacebook.addView(BannerAdmob);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finishing, so the closing plays the anim resource with no exit animation.
        overridePendingTransition(R.transition.anim, 0);
    }
}
