/*
 * Shows the app's start menu, where four buttons lead to the give/take money, book and
 * completed-transaction screens. On create it loads the saved contact list into the shared
 * GeneralData.selectedContacts and applies any saved language. It then shows an interstitial ad
 * and a com.facebook.ads banner, which falls back to an AdMob banner on error. The
 * completed-transaction button opens its screen only if some saved entry has both amounts
 * non-zero. Back opens a full-screen dialog to rate the app, stay, or exit.
 */
package com.example.moneycreditmanagement;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.moneycreditmanagement.adapters.GiveMoneyContactSearchAdapter;
import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;

public class BasicEntryActivity extends AppCompatActivity implements View.OnClickListener, OnItemClick {

    Button takeMoney, giveMoney, yourBook, completeTransaction;
    GeneralData generalData = GeneralData.getInstance();

    LinearLayout searchFromExistingLayout;
    ConstraintLayout newEntryLayout;
    EditText txtCustomerName, txtAmout;
    MagicTextView txtDate;
    GiveMoneyContactSearchAdapter adapter;
    ContactList list;

    AdView BannerFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_entry);

        // Replaces the shared static list with the saved one, which later screens read. If it is
        // non-empty, the current user id becomes the id of the last entry: with three entries, the
        // id at index 2 is used. Integer.parseInt throws NumberFormatException if that id is not
        // numeric.
        GeneralData.selectedContacts = PreferenceManager.getArrayList();
        if (GeneralData.selectedContacts.size() > 0)
            GeneralData.user_id = Integer.parseInt(GeneralData.selectedContacts.get(PreferenceManager.getArrayList().size() - 1).getUserId());

        // An empty language string means none was saved, so the device locale is kept.
        if (!LocaleHelper.getLanguage(BasicEntryActivity.this).equals(""))
            updatedateView(LocaleHelper.getLanguage(BasicEntryActivity.this));

        defineIds();
        // Shows the interstitial through MainActivity's static method on every creation of this
        // screen.
        MainActivity.showInterstitialFB();
        SetupFacebookBanner();
    }

    private void updatedateView(String lang) {
        LocaleHelper.setLocale(this, lang).getResources();
    }

    private void defineIds() {
        giveMoney = findViewById(R.id.giveMoneyCredit);
        takeMoney = findViewById(R.id.takeMoneyPayment);
        yourBook = findViewById(R.id.yourBook);
        completeTransaction = findViewById(R.id.completeTransaction);

        // The cast needs each button's parent to be a LinearLayout, or it throws
        // ClassCastException. All four buttons get the same 350 by 100 size, scaled by
        // GeneralData.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) giveMoney.getLayoutParams();
        param.width = generalData.getWidth(350);
        param.height = generalData.getHeight(100);
        // Each of the four buttons routes to onClick(View) below, which tells them apart by view
        // identity.
        giveMoney.setOnClickListener(this);

        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) takeMoney.getLayoutParams();
        param2.width = generalData.getWidth(350);
        param2.height = generalData.getHeight(100);
        takeMoney.setOnClickListener(this);

        LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) yourBook.getLayoutParams();
        param3.width = generalData.getWidth(350);
        param3.height = generalData.getHeight(100);
        yourBook.setOnClickListener(this);

        LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) completeTransaction.getLayoutParams();
        param4.width = generalData.getWidth(350);
        param4.height = generalData.getHeight(100);
        completeTransaction.setOnClickListener(this);

        adapter = new GiveMoneyContactSearchAdapter(getBaseContext(), GeneralData.selectedContacts, true, this, false);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference with the view found by id, so it matches only that exact button
        // instance.
        if (v == findViewById(R.id.completeTransaction)) {

            // Counts saved entries where neither payment_amount nor udhar_amount is exactly the
            // string "0". Because the test compares strings, "0.0" counts as non-zero. Example:
            // amounts ("0","50") are skipped and ("20","50") are counted.
            int allCount = 0;
            for (int i = 0; i < PreferenceManager.getArrayList().size(); i++) {
                if (!PreferenceManager.getArrayList().get(i).getPayment_amount().equals("0")) {
                    if (!PreferenceManager.getArrayList().get(i).getUdhar_amount().equals("0")) {
                        allCount++;
                    }
                }
            }

            if (allCount > 0) {
                Intent intents = new Intent(BasicEntryActivity.this, CompleteTransactionActivity.class);
                intents.putExtra("TOOLBAR_TITLE", getString(R.string.transaction_complete));
                startActivity(intents);
                overridePendingTransition(R.transition.anim, 0);
            } else {
                Toast.makeText(getApplicationContext(), R.string.no_complete_transaction_msg, Toast.LENGTH_LONG).show();
            }

        } else if (v == findViewById(R.id.yourBook)) {
            // The book button finishes this screen after opening HomeActivity, so back from there
            // does not return here.
            Intent intent = new Intent(BasicEntryActivity.this, HomeActivity.class);
            intent.putExtra("Fragment Title", getString(R.string.give_money));
            startActivity(intent);
            finish();
            overridePendingTransition(R.transition.anim, 0);

        } else {
            // Only the give and take buttons reach this branch. Give sets the give_money title and
            // take overrides it with take_money, so the "" default is never shown for these two.
            String toolbar_title = v == findViewById(R.id.giveMoneyCredit) ? getString(R.string.give_money) : "";
            toolbar_title = v == findViewById(R.id.takeMoneyPayment) ? getString(R.string.take_money) : toolbar_title;
            Intent intents = new Intent(BasicEntryActivity.this, GiveReceiveMoneyActivity.class);
            intents.putExtra("TOOLBAR_TITLE", toolbar_title);
            startActivity(intents);
            overridePendingTransition(R.transition.anim, 0);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so that later getIntent calls return it and not the one that
        // first created the activity.
        this.setIntent(intent);
    }

    @Override
    public void onBackPressed() {


        // super.onBackPressed is not called, so back never closes the screen directly. Leaving
        // happens only through the dialog's yes button.
        final Dialog dialog = new Dialog(BasicEntryActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_dialog_layout);
        MagicTextView title_txt = dialog.findViewById(R.id.title_txt);
        MagicTextView msg_txt = dialog.findViewById(R.id.msg_txt);
        TextView rate_btn = dialog.findViewById(R.id.rate_btn);
        TextView no_btn = dialog.findViewById(R.id.no_btn);
        TextView yes_btn = dialog.findViewById(R.id.yes_btn);

        // The dialog's three buttons get the same 200 by 80 scaled size. This needs their parents
        // to be LinearLayouts.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rate_btn.getLayoutParams();
        param.width = generalData.getWidth(200);
        param.height = generalData.getHeight(80);
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) no_btn.getLayoutParams();
        param2.width = generalData.getWidth(200);
        param2.height = generalData.getHeight(80);
        LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) yes_btn.getLayoutParams();
        param3.width = generalData.getWidth(200);
        param3.height = generalData.getHeight(80);

        rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries the store app through the market scheme first. If no activity can
                    // handle it, the catch opens the store's web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this task's activities, and System.exit then ends the
                // whole process.
                finishAffinity();
                System.exit(0);
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(ContactList contactList, int position) throws IOException {
        // Logs the selected contact's fields at error level.
        Log.e("Contact detail", contactList.getName() + " " + contactList.getMobile_number() + " " + contactList.getUdhar_amount() + " " + contactList.getDate() + " " + contactList.getNote());

        searchFromExistingLayout.setVisibility(View.GONE);
        newEntryLayout.setVisibility(View.VISIBLE);

        txtCustomerName.setText(contactList.getName());
        txtDate.setText(contactList.getDate());
        txtAmout.setText(contactList.getUdhar_amount());

        // Keeps the selected contact so that later code can read it.
        list = contactList;

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before any resources are read, so layouts
        // inflate in that language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    LinearLayout adViewFacebook;

    private void SetupFacebookBanner() {
        adViewFacebook = findViewById(R.id.banner_fb);
        // Builds a 50-dp-high banner from the resource unit id and places it in the banner_fb
        // container.
        BannerFacebook = new com.facebook.ads.AdView(BasicEntryActivity.this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);
        com.facebook.ads.AdSettings.addTestDevice("84d8b55e-8095-4b4d-b35c-3b37ffe510fc");
        com.facebook.ads.AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On any load error, a Google banner is loaded into the same container.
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
        // The failed banner view is not removed, so both views can end up in the container.
        adViewFacebook.addView(BannerAdmob);

    }
}
