/*
 * Shows one saved money record from the shared GeneralData.selectedContacts list, chosen by the
 * index passed in the launching intent. onCreate reads the title and index, applies the stored
 * language, binds and sizes the views, and fills them from that record. Edit hands the same title
 * and index to GiveReceiveMoneyActivity. Delete asks for confirmation, removes the record,
 * persists the list through PreferenceManager and returns to HomeActivity. A Facebook banner is
 * loaded into a container at the bottom, and an AdMob banner is added there if that load reports
 * an error.
 */
package com.example.moneycreditmanagement;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Value views, filled in setLayout from the selected record; their sizes are also set in
     * setLayout.
     */
    MagicTextView txtCustomerName, txtMobileNumber, txtGiveMoneyAmount, txtGiveMoneyDate;
    /**
     * Label views; the amount and date labels get their text at runtime because it depends on
     * whether the record is a given or a received amount.
     */
    MagicTextView txtCustomerNameLabel, txtMobileNumberLabel, txtGiveMoneyAmountLabel, txtGiveMoneyDateLabel, txtNoteLabel;
    MagicTextView txt_Note,txtNotificationDate,txtNotificationDateLabel,txtSMSReminderLabel,txtSMSReminder;
    Button btnEdit, btnDelete;
    /**
     * Shared singleton that supplies the scaled sizes used in setLayout.
     */
    GeneralData generalData = GeneralData.getInstance();
    /**
     * Index into GeneralData.selectedContacts, read once in onCreate and passed on unchanged to
     * the edit screen and the delete dialog.
     */
    int position;
    /**
     * Title of the screen that opened this one; it chooses the SMS reminder display and is sent
     * back so the next screen gets the same title.
     */
    String title = "";

    /*Ads Framework*/
    LinearLayout adViewFacebook;
    AdView BannerFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set XML Layout
        setContentView(R.layout.activity_detail);

        //Getting Activity Toolbar Title
        title = getIntent().getStringExtra("Fragment Title");

        //Getting Selected Position
        position = getIntent().getIntExtra("CustomerPosition", 0);

        // This is the first use of position, so an index with no entry in selectedContacts fails
        // here before any view is set up.
        Log.e("Contact ", GeneralData.selectedContacts.get(position).getUserId() + " " + GeneralData.selectedContacts.get(position).getName());

        //This if condition will apply selected language
        if (!LocaleHelper.getLanguage(this).equals("")) {
            // Skipped when getLanguage returns an empty string, so the activity then keeps the
            // locale given by attachBaseContext.
            updatedateView(LocaleHelper.getLanguage(this));
        }

        //definr buttons and layout ui
        definrIds();

        //Setup Ads
        SetupFacebookBanner();
    }

    private void updatedateView(String lang) {
        // The Resources returned here are not kept; the call is made only for the locale change
        // that setLocale applies.
        LocaleHelper.setLocale(this, lang).getResources();
    }

    /**
     * Binds every view and wires both buttons to this activity's onClick, then calls setLayout,
     * which needs all these fields to be non-null.
     */
    private void definrIds() {
        //init all TextViews
        txtCustomerName = findViewById(R.id.txtCustomerName);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtGiveMoneyAmount = findViewById(R.id.txtGiveMoneyAmount);
        txtGiveMoneyDate = findViewById(R.id.txtGiveMoneyDate);

        //init all Labels
        txtCustomerNameLabel = findViewById(R.id.txtCustomerNameLabel);
        txtMobileNumberLabel = findViewById(R.id.txtMobileNumberLabel);
        txtGiveMoneyAmountLabel = findViewById(R.id.txtGiveMoneyAmountLabel);
        txtGiveMoneyDateLabel = findViewById(R.id.txtGiveMoneyDateLabel);
        txtNoteLabel = findViewById(R.id.txtNoteLabel);

        //init note, notification date and SMS reminder TextViews
        txt_Note = findViewById(R.id.txtNote);
        txtNotificationDate =  findViewById(R.id.txtNotificationDate);
        txtNotificationDateLabel =  findViewById(R.id.txtNotificationDateLabel);
        txtSMSReminderLabel = findViewById(R.id.txtSMSReminderLabel);
        txtSMSReminder = findViewById(R.id.txtSMSReminder);

        //Init Edit & Delete Button
        btnEdit = findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);

        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);

        // Must run last, because setLayout reads the layout params and texts of the views bound
        // above.
        setLayout();
    }

    /**
     * Gives each label a width from getWidth(310) and each value a width from getWidth(385), with
     * getHeight(100) as the row height and a 5 pixel top margin. Then it writes the record's
     * fields into the views. The params are changed in place without requestLayout, which still
     * takes effect because this runs inside onCreate, before the first layout pass.
     */
    private void setLayout() {
        LinearLayout.LayoutParams layoutParams;

        //Label Layout
        layoutParams = (LinearLayout.LayoutParams) txtCustomerNameLabel.getLayoutParams();
        layoutParams.width = generalData.getWidth(310);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Detail Text Layout
        layoutParams = (LinearLayout.LayoutParams) txtCustomerName.getLayoutParams();
        layoutParams.width = generalData.getWidth(385);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Label Layout
        layoutParams = (LinearLayout.LayoutParams) txtMobileNumberLabel.getLayoutParams();
        layoutParams.width = generalData.getWidth(310);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Detail Text Layout
        layoutParams = (LinearLayout.LayoutParams) txtMobileNumber.getLayoutParams();
        layoutParams.width = generalData.getWidth(385);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Label Layout
        layoutParams = (LinearLayout.LayoutParams) txtGiveMoneyAmountLabel.getLayoutParams();
        layoutParams.width = generalData.getWidth(310);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Detail Text Layout
        layoutParams = (LinearLayout.LayoutParams) txtGiveMoneyAmount.getLayoutParams();
        layoutParams.width = generalData.getWidth(385);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Label Layout
        layoutParams = (LinearLayout.LayoutParams) txtGiveMoneyDateLabel.getLayoutParams();
        layoutParams.width = generalData.getWidth(310);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Detail Text Layout
        layoutParams = (LinearLayout.LayoutParams) txtGiveMoneyDate.getLayoutParams();
        layoutParams.width = generalData.getWidth(385);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Detail Text Layout
        layoutParams = (LinearLayout.LayoutParams) txt_Note.getLayoutParams();
        layoutParams.width = generalData.getWidth(385);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Label Layout
        layoutParams = (LinearLayout.LayoutParams) txtNoteLabel.getLayoutParams();
        layoutParams.width = generalData.getWidth(310);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Label Layout
        layoutParams = (LinearLayout.LayoutParams) txtNotificationDateLabel.getLayoutParams();
        layoutParams.width = generalData.getWidth(310);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Detail Text Layout
        layoutParams = (LinearLayout.LayoutParams) txtNotificationDate.getLayoutParams();
        layoutParams.width = generalData.getWidth(385);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Label Layout
        layoutParams = (LinearLayout.LayoutParams) txtSMSReminderLabel.getLayoutParams();
        layoutParams.width = generalData.getWidth(310);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //Detail Text Layout
        layoutParams = (LinearLayout.LayoutParams) txtSMSReminder.getLayoutParams();
        layoutParams.width = generalData.getWidth(385);
        layoutParams.height = generalData.getHeight(100);
        layoutParams.topMargin = 5;

        //LayoutParams for Edit Button
        ConstraintLayout.LayoutParams layoutParams_Edit = (ConstraintLayout.LayoutParams) btnEdit.getLayoutParams();
        layoutParams_Edit.width = generalData.getWidth(290);
        layoutParams_Edit.height = generalData.getHeight(80);
        layoutParams_Edit.rightMargin = 40;

        //LayoutParams for Delete Button
        ConstraintLayout.LayoutParams layoutParams_Delete = (ConstraintLayout.LayoutParams) btnDelete.getLayoutParams();
        layoutParams_Delete.width = generalData.getWidth(290);
        layoutParams_Delete.height = generalData.getHeight(80);
        layoutParams_Delete.leftMargin = 40;

        //Set Text View
        txtCustomerName.setText(GeneralData.selectedContacts.get(position).getName());
        txtMobileNumber.setText(GeneralData.selectedContacts.get(position).getMobile_number());

        // The match is an exact string compare, so only "0" counts as no given amount. With udhar
        // "0" and payment "500", the receive labels are shown with 500. With udhar "0.0", the
        // given labels are shown with "0.0".
        if (!GeneralData.selectedContacts.get(position).getUdhar_amount().equals("0")) {
            txtGiveMoneyDateLabel.setText(getString(R.string.given_amount_date));
            txtGiveMoneyAmountLabel.setText(getString(R.string.given_amount));
            txtGiveMoneyAmount.setText(GeneralData.selectedContacts.get(position).getUdhar_amount());
            txtGiveMoneyDate.setText(GeneralData.selectedContacts.get(position).getDate());
        } else {
            txtGiveMoneyDateLabel.setText(getString(R.string.receive_amount_date));
            txtGiveMoneyAmountLabel.setText(getString(R.string.receive_amount));
            txtGiveMoneyAmount.setText(GeneralData.selectedContacts.get(position).getPayment_amount());
            txtGiveMoneyDate.setText(GeneralData.selectedContacts.get(position).getDate());
        }

        txt_Note.setText(GeneralData.selectedContacts.get(position).getNote());
        txtNotificationDate.setText(GeneralData.selectedContacts.get(position).getNotificationDate());


        // Two separate checks: the take-money title hides both SMS views, the give-money title
        // shows Yes or No from getPersonalSMS. Any other title leaves the SMS views as the layout
        // defines them. The title must be non-null, or equals throws.
        if(title.equals(getString(R.string.take_money)))
        {
            txtSMSReminderLabel.setVisibility(View.INVISIBLE);
            txtSMSReminder.setVisibility(View.INVISIBLE);
        }
        if(title.equals(getString(R.string.give_money)))
        {
            if(GeneralData.selectedContacts.get(position).getPersonalSMS())
            {
                // The Yes and No texts are reused from the exit dialog's button strings.
                txtSMSReminder.setText(getString(R.string.exit_dialog_yes_button));
            }
            else
            {
                txtSMSReminder.setText(getString(R.string.exit_dialog_no_button));
            }

        }
    }

    @Override
    public void onClick(View view) {

        //On Edit Button Click Open New Activity To Manipulate Old Record
        if (view == findViewById(R.id.btnEdit)) {
            Intent i = new Intent(this, GiveReceiveMoneyActivity.class);
            i.putExtra("TOOLBAR_TITLE", title);
            i.putExtra("CustomerPosition", position);
            i.putExtra("RECORD MANIPULATION", "EDIT");
            Log.e("TOOLBAR_TITLE", title);
            Log.e("CustomerPosition",""+ position);
            startActivity(i);
            // Finishing here takes this screen off the back stack, so leaving the edit screen does
            // not return to a record that may be out of date.
            finish();
            // Called right after startActivity and finish, so the custom enter animation replaces
            // the default transition and no exit animation is used.
            overridePendingTransition(R.transition.anim, 0);
        }

        //On Delete Button Click Delete Old Record
        if (view == findViewById(R.id.btnDelete)) {

            // Nothing is deleted until the user confirms in the dialog.
            showConfiromDeleteEntryDialogue(position);
        }
    }

    /**
     * Show alert dialogue asking the user to confirm deleting the record
     */
    public void showConfiromDeleteEntryDialogue(final int position) {
        // The message template's "< name >" placeholder is replaced by the contact name plus a
        // period. For the name "Ravi", the result reads "... Ravi." in the template's wording.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_record_title))
                .setMessage(getString(R.string.delete_record_message).replace("< name >",GeneralData.selectedContacts.get(position).getName()+"."))
                .setIcon(R.drawable.delete_transaction_complete_entry)
                .setPositiveButton(getString(R.string.exit_dialog_yes_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Removing by index shifts later entries down. The full list is then
                        // written back so the stored copy matches memory before HomeActivity is
                        // opened with the same title.
                        GeneralData.selectedContacts.remove(position);
                        PreferenceManager.setArrayList(GeneralData.selectedContacts);
                        Intent i = new Intent(DetailActivity.this, HomeActivity.class);
                        i.putExtra("Fragment Title", title);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.transition.anim, 0);
                    }
                })
                .setNegativeButton(getString(R.string.exit_dialog_no_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancelling only closes the dialog; the record and this screen stay as
                        // they are.
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent that getIntent returns. Title and position were already read in
        // onCreate, so they keep their first values.
        setIntent(intent);

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, HomeActivity is started with the same title, so the
        // home screen can show the same section this record came from.
        super.onBackPressed();
        Intent i = new Intent(this, HomeActivity.class);
        i.putExtra("Fragment Title", title);
        startActivity(i);
        finish();
        overridePendingTransition(R.transition.anim, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before any resources are loaded, so even the
        // first layout inflation uses the stored language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    /**
     * Requires the banner_fb container from the layout, so it must run after setContentView. The
     * banner view is added before loading, and the ad unit id comes from string resources.
     */
    private void SetupFacebookBanner() {
        adViewFacebook = findViewById(R.id.banner_fb);
        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        adViewFacebook.addView(BannerFacebook);

        /*Load TestAdd*/
        AdSettings.addTestDevice("TEST_DEVICE_ID");

            /*Ad Listener*/
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            // A failed Facebook load is the only path that creates the AdMob banner.
            @Override
            public void onError(Ad ad, AdError adError) {
                //Fall back to the AdMob banner
                LoadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //Add Loaded
            }

            @Override
            public void onAdClicked(Ad ad) {
                //Ad Clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                //Ad Impression Logged
            }
        };

        /*Load Ad*/
        BannerFacebook.loadAd(BannerFacebook.buildLoadAdConfig().withAdListener(adListener).build());
    }
    /**
     * Builds an AdMob banner with the unit id from resources and loads it. It is added to the same
     * container, after the Facebook banner view added earlier.
     */
    private void LoadAdmobBanner() {
        com.google.android.gms.ads.AdView BannerAdmob = new com.google.android.gms.ads.AdView(this);
        BannerAdmob.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        BannerAdmob.setAdUnitId(getResources().getString(R.string.banner_admob));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        BannerAdmob.loadAd(adRequest);
        adViewFacebook.addView(BannerAdmob);
    }
}
