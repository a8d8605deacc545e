/*
 * Gates entry to BasicEntryActivity behind a stored user name and a four-digit PIN, both kept in
 * PreferenceManager, with a security-question dialog that stores answers on first use and later
 * verifies them to reset the PIN. defineIDs wires the views and chooses which controls to show
 * from whether a name and a PIN are already stored. onClick then routes the login button, the
 * forgot-PIN row and the name button. The OtpView listeners copy completed entries into otp and
 * otp2, which onClick compares with each other during first setup and otp with the stored PIN
 * afterwards. The saved language is applied through LocaleHelper, and on some launches an
 * interstitial and a Facebook banner are requested, with an AdMob banner as fallback.
 */
package com.example.moneycreditmanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.mukesh.OnOtpCompletionListener;
import com.mukesh.OtpView;

import java.util.Calendar;
import java.util.Random;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Main PIN entry; its completion listener writes otp, and isValidateUser checks its current
     * text length.
     */
    OtpView txtPassword;
    /**
     * Confirmation PIN entry, shown only while no PIN is stored; its completion listener writes
     * otp2.
     */
    OtpView txtPassword2;
    /**
     * Written only by txtPassword's completion listener, so it keeps the last completed PIN even
     * after the field is cleared with setText("").
     */
    String otp ="";
    String otp2="";
    MagicTextView txtReconfirmPinMessage;
    Button login,getUserName;
    Toolbar toolbar;
    LinearLayout forgotPasswordLayout,getUserNameLayout;
    EditText txtUserName;
    /**
     * Assigned in showSecurityQuestionDialog just before show(); the OK handler dismisses the
     * dialog through this field, so it always refers to the most recently built dialog.
     */
    AlertDialog alertDialog = null;
    /**
     * Banner container and Facebook banner are assigned only when SetupFacebookBanner runs; the
     * AdMob fallback adds into the same container.
     */
    LinearLayout adViewFacebook;
    AdView BannerFacebook;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // An empty language string means none was chosen, so the current locale is left as
        // attachBaseContext set it.
        if(!LocaleHelper.getLanguage(LoginActivity.this).equals("")){
            updatedateView(LocaleHelper.getLanguage(LoginActivity.this));
        }

        defineIDs();
        // Ads are shown on roughly one launch in three
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2 with equal odds, and only 2 triggers the ads.
        int randomNumber = random.nextInt(3);
        if(randomNumber == 2){
            MainActivity.showInterstitialFB();
            SetupFacebookBanner();

        }
    }

    /**
     * Applies the locale through LocaleHelper; the Resources returned by getResources() are not
     * kept.
     */
    private void updatedateView(String language){
        LocaleHelper.setLocale(this, language).getResources();
    }

    private void defineIDs() {
        txtPassword=findViewById(R.id.txtPassword);
        txtPassword2=findViewById(R.id.txtPassword2);
        // The confirmation field and its message stay hidden until a first PIN is completed while
        // no PIN is stored.
        txtPassword2.setVisibility(View.GONE);
        txtReconfirmPinMessage=findViewById(R.id.txtReconfirmPinMessage);
        txtReconfirmPinMessage.setTextColor(Color.BLUE);
        txtReconfirmPinMessage.setVisibility(View.GONE);
        txtPassword.requestFocus();
        txtPassword.setCursorVisible(true);
        txtPassword2.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                otp2=otp;
            }
        });
        txtPassword.setOtpCompletionListener(new OnOtpCompletionListener() {
            @Override
            public void onOtpCompleted(String otp) {
                // No PIN stored yet: ask the user to enter the new PIN a second time
                if(PreferenceManager.getPassword().equals("")){
                    // Clearing the confirmation field first means a previous attempt's digits are
                    // not shown again, although otp2 still holds the value from the last
                    // completion.
                    txtPassword2.setText("");
                    txtPassword2.setVisibility(View.VISIBLE);
                    txtReconfirmPinMessage.setVisibility(View.VISIBLE);
                    txtPassword2.requestFocus();
                    txtPassword2.setCursorVisible(true);

                }
                // Runs for both setup and login, so onClick always compares against the most
                // recent completed PIN.
                LoginActivity.this.otp = otp;
                Log.e("pin number","entered");
            }
        });
        login=findViewById(R.id.login);
        login.setText(R.string.login_activity_toolbar_title);
        login.setOnClickListener(this);
        toolbar=findViewById(R.id.toolbar);

        forgotPasswordLayout=findViewById(R.id.forgotPasswordLayout);
        forgotPasswordLayout.setOnClickListener(this);

        txtUserName=findViewById(R.id.txtUserName);
        // Left padding of 50 pixels, with top, right and bottom set to zero.
        txtUserName.setPadding(50,0,0,0);

        getUserName=findViewById(R.id.getUserName);
        getUserName.setOnClickListener(this);

        getUserNameLayout=findViewById(R.id.getUserNameLayout);
        getUserNameLayout.setVisibility(View.GONE);


        // A stored user name shows PIN entry and the login button; otherwise only the name form is
        // shown. The else-if tests the exact opposite condition, so exactly one branch runs.
        if(!PreferenceManager.getUserName().equals("")){
            GeneralData.user_name = PreferenceManager.getUserName();
            getUserNameLayout.setVisibility(View.GONE);

            txtPassword.setVisibility(View.VISIBLE);
            login.setVisibility(View.VISIBLE);

        }
        else if(PreferenceManager.getUserName().equals("")){
            getUserNameLayout.setVisibility(View.VISIBLE);
            txtPassword.setVisibility(View.GONE);
            forgotPasswordLayout.setVisibility(View.GONE);

            login.setVisibility(View.GONE);

        }

        // Runs after the name block and overrides it when a PIN exists. Without a PIN, the forgot
        // row keeps whatever visibility the name block or the layout gave it, and the button uses
        // the login_button label.
        if(!PreferenceManager.getPassword().equals("")){
            getUserNameLayout.setVisibility(View.GONE);
            txtPassword.setVisibility(View.VISIBLE);
            forgotPasswordLayout.setVisibility(View.VISIBLE);

            login.setVisibility(View.VISIBLE);
            login.setText(getString(R.string.login_activity_toolbar_title));

        }
        else{
            login.setText(getString(R.string.login_button));

        }


    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by reference against the views looked up by id, so each
        // listener registered in defineIDs lands in exactly one branch.
        if(v==findViewById(R.id.login)){

            if(!PreferenceManager.getPassword().equals("")){
                Log.e("PIN PASSWORD","set");
            }
            if(!PreferenceManager.getSchoolName().equals("")){
                Log.e("School name","set");
            }

            Log.e("HOME TITLE",PreferenceManager.getUserName());
            Log.e("SCHOOL NAME",PreferenceManager.getSchoolName().equals("") ? "empty" : "set");
            // When validation fails, isValidateUser has already queued its own toast, so this adds
            // a second one.
            if(isValidateUser()!=true){
                Toast.makeText(getApplicationContext(), getString(R.string.enter_4_digit_password), Toast.LENGTH_SHORT).show();
            }
            else if(isValidateUser()==true && PreferenceManager.getPassword().equals("")) {
                if(otp.equals(otp2)){
                    Log.e("otp otp2","match");
                    txtPassword2.setVisibility(View.GONE);
                    txtReconfirmPinMessage.setVisibility(View.GONE);
                    PreferenceManager.setPassword(otp);

                    // Security answers are collected once, right after the first PIN is saved; if
                    // answers already exist, the user goes straight in.
                    if(PreferenceManager.getSchoolName().equals("")){
                        showSecurityQuestionDialog(LoginActivity.this,otp);
                        overridePendingTransition(R.transition.anim,0);
                    }
                    else{
                        txtPassword2.setVisibility(View.GONE);
                        txtReconfirmPinMessage.setVisibility(View.GONE);
                        startActivity(new Intent(LoginActivity.this, BasicEntryActivity.class));
                        finish();
                    }

                }
                else{
                    txtPassword.requestFocus();
                    txtPassword.setCursorVisible(true);
                    txtReconfirmPinMessage.setText(getString(R.string.missmatch_both_pin_message));
                    txtReconfirmPinMessage.setTextColor(Color.RED);
                    txtPassword2.setText("");
                    txtPassword.setText("");
                }
            }
            else if(PreferenceManager.getSchoolName().equals("")){

                Log.e("HOME TITLE",PreferenceManager.getUserName());
                Log.e("SCHOOL NAME empty",PreferenceManager.getSchoolName());
                showSecurityQuestionDialog(LoginActivity.this,otp);
                overridePendingTransition(R.transition.anim,0);

            }
            else if(isValidateUser()==true && (otp.equals(PreferenceManager.getPassword()))){
                startActivity(new Intent(LoginActivity.this, BasicEntryActivity.class));
                overridePendingTransition(R.transition.anim,0);
                finish();
            }
            else if(isValidateUser()==true && !(otp.equals(PreferenceManager.getPassword()))){
                Toast.makeText(getApplicationContext(),getString(R.string.wrong_password),Toast.LENGTH_SHORT).show();
                txtPassword.setText("");
            }

        }
        else if(v==findViewById(R.id.forgotPasswordLayout)){
            showSecurityQuestionDialog(LoginActivity.this,txtPassword.getText().toString().trim());
            overridePendingTransition(R.transition.anim,0);

        }
        else if(v==findViewById(R.id.getUserName)){
            // Only a completely empty field is rejected, and the text is saved untrimmed, so a
            // name made only of spaces is accepted.
            if(txtUserName.getText().toString().equals("")){
                txtUserName.setError(getString(R.string.txt_username_error_message));
                txtUserName.requestFocus();
            }
            else{
                PreferenceManager.setUsername(txtUserName.getText().toString());

                Log.e("HOME TITLE",PreferenceManager.getUserName());
                getUserNameLayout.setVisibility(View.GONE);
                txtPassword.setVisibility(View.VISIBLE);
                login.setVisibility(View.VISIBLE);
                // The forgot row appears only when a PIN already exists, because it leads to
                // verifying stored answers.
                if(!PreferenceManager.getPassword().equals("")){
                    forgotPasswordLayout.setVisibility(View.VISIBLE);

                }

            }
        }
    }



    /**
     * Builds and shows the security-question dialog. Its OK handler runs in one of two modes
     * chosen by the stored school name: verify answers and clear the PIN, or save new answers.
     */
    private void showSecurityQuestionDialog(Context context,String pin) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getString(R.string.question_dialog_title));

        View customAlertDialog = getLayoutInflater().inflate(R.layout.custom_dialog_question_layout,null);
        alertDialogBuilder.setView(customAlertDialog);

        final EditText txtSchoolName= customAlertDialog.findViewById(R.id.txtSchoolName);
        final EditText txtTeacherName= customAlertDialog.findViewById(R.id.txtTeacherName);
        final EditText txtFathersBirthYear= customAlertDialog.findViewById(R.id.txtFathersBirthYear);
        final EditText txtBestFriendName= customAlertDialog.findViewById(R.id.txtBestFriendName);
        final EditText txtVillageName= customAlertDialog.findViewById(R.id.txtVillageName);

        final Button btnOk= customAlertDialog.findViewById(R.id.confirm);
        final Button btnClear= customAlertDialog.findViewById(R.id.rest);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required-field checks run in order, and only the first empty field (after
                // trimming) gets an error and focus.
                if(txtSchoolName.getText().toString().trim().equals("")){
                    txtSchoolName.setError(getString(R.string.txtschoolname_error_message));
                    txtSchoolName.requestFocus();
                }
                else if(txtTeacherName.getText().toString().trim().equals("")){
                    txtTeacherName.setError(getString(R.string.txtteachername_error_message));
                    txtTeacherName.requestFocus();

                }
                else if(txtFathersBirthYear.getText().toString().trim().equals("")){
                    txtFathersBirthYear.setError(getString(R.string.txtfather_birt_year_error_message));
                    txtFathersBirthYear.requestFocus();

                }
                else if(txtFathersBirthYear.getText().toString().trim().length()==4 && Integer.parseInt(txtFathersBirthYear.getText().toString().trim())>
                        Calendar.getInstance().get(Calendar.YEAR)){
                     txtFathersBirthYear.setError(getString(R.string.enter_valid_year_error_message));
                     txtFathersBirthYear.requestFocus();
                }
                else if(txtBestFriendName.getText().toString().trim().equals("")){
                    txtBestFriendName.setError(getString(R.string.txtbestfriendname_error_message));
                    txtBestFriendName.requestFocus();

                }
                else if(txtVillageName.getText().toString().trim().equals("")){
                    txtVillageName.setError(getString(R.string.txtvillage_name_error_message));
                    txtVillageName.requestFocus();

                }
                // Answers already stored: verify them before allowing a new PIN
                else if(!PreferenceManager.getSchoolName().equals("")){
                    // Answers are compared untrimmed and case-sensitively against the stored
                    // values. A mismatch clears the offending field, except the village field,
                    // which keeps its text.
                    if(!PreferenceManager.getSchoolName().equals(txtSchoolName.getText().toString())){
                        txtSchoolName.setError(getString(R.string.school_name_not_match_error));
                        txtSchoolName.setText("");
                        txtSchoolName.requestFocus();

                    }
                    else  if(!PreferenceManager.getTeacherName().equals(txtTeacherName.getText().toString())){
                        txtTeacherName.setError(getString(R.string.teacher_name_not_match_error));
                        txtTeacherName.setText("");
                        txtTeacherName.requestFocus();
                    }
                    else  if(!PreferenceManager.getFatherBirthYear().equals(txtFathersBirthYear.getText().toString())){
                        txtFathersBirthYear.setError(getString(R.string.father_birth_year_not_match_error));
                        txtFathersBirthYear.setText("");
                        txtFathersBirthYear.requestFocus();
                    }
                    else  if(!PreferenceManager.getBestFriendName().equals(txtBestFriendName.getText().toString())){
                        txtBestFriendName.setError(getString(R.string.friend_name_not_match_error));
                        txtBestFriendName.setText("");
                        txtBestFriendName.requestFocus();
                    }
                    else  if(!PreferenceManager.getVillageName().equals(txtVillageName.getText().toString())){
                        txtVillageName.setError(getString(R.string.village_name_not_match_error));
                        txtVillageName.requestFocus();
                    }
                    else{
                        // Clearing the stored PIN makes the next login press take the first-setup
                        // path, where a new PIN must be entered twice and match.
                        Toast.makeText(getApplicationContext(),getString(R.string.set_new_pin_msg),Toast.LENGTH_SHORT).show();
                        PreferenceManager.setPassword("");
                        alertDialog.dismiss();

                        Log.e("Login Alert","dialog closed");
                        // The button label goes back to the login title after the dialog closes in
                        // either mode.
                        login.setText(getString(R.string.login_activity_toolbar_title));
                    }
                }
                // No answers stored yet: save them
                else{
                    // Answers are written only when isFirstTime() reports true; either way the
                    // dialog is dismissed below.
                    if(PreferenceManager.getSchoolName().equals("") && PreferenceManager.isFirstTime()){
                        PreferenceManager.setSchoolName(txtSchoolName.getText().toString());
                         PreferenceManager.setTeacherName(txtTeacherName.getText().toString());
                         PreferenceManager.setFatherBirthYear(txtFathersBirthYear.getText().toString());
                         PreferenceManager.setBestFriendName(txtBestFriendName.getText().toString());
                         PreferenceManager.setVillageName(txtVillageName.getText().toString());
                         if(PreferenceManager.isFirstTime()){
                             PreferenceManager.SetFirstTime(true);
                             PreferenceManager.SetFirstTimePlus(1);
                             Log.e("F_HOME TITLE",PreferenceManager.getUserName());
                             Log.e("F_SCHOOL NAME","set");
                             Log.e("F_answers","Your answers saved");
                         }
                         Log.e("HOME TITLE",PreferenceManager.getUserName());
                         Log.e("SCHOOL NAME","set");
                         Log.e("answers","Your answers saved");

                    }

                    // Dismisses through the shared field, so the dialog closes even when nothing
                    // was saved.
                    alertDialog.dismiss();
                    Log.e("Login Alert","dialog closed");
                    login.setText(getString(R.string.login_activity_toolbar_title));
                }


            }
        });

        // Clears all five answer fields without touching stored preferences.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    txtSchoolName.setText("");
                    txtTeacherName.setText("");
                    txtFathersBirthYear.setText("");
                    txtBestFriendName.setText("");
                    txtVillageName.setText("");
                }
                catch (Exception e){
                    e.printStackTrace();
                    Log.e("Clear Text Error",e.getMessage());
                }

            }
        });

        // A cancelable dialog can be closed with back or an outside tap, which leaves the PIN and
        // answers unchanged.
        alertDialogBuilder.setCancelable(true);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Checks only the length of the main PIN field. Empty text shows pin_is_required; any length
     * other than 4 (for example "12") shows must_enter_4_digit_pin and clears the field; "1234"
     * returns true without a toast.
     */
    private boolean isValidateUser(){
        if (txtPassword.getText().length()==0){
            Toast.makeText(getApplicationContext(),getString(R.string.pin_is_required),Toast.LENGTH_SHORT).show();

            txtPassword.requestFocus();
            return false;
        }
        else if(txtPassword.getText().toString().length()!=4){
            Toast.makeText(getApplicationContext(),getString(R.string.must_enter_4_digit_pin),Toast.LENGTH_SHORT).show();
            txtPassword.setText("");
            txtPassword.requestFocus();
            return false;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish() after the default back handling, so this screen is not kept in the back
        // stack.
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources load with the saved locale before onCreate inflates
        // the layout.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }



    /**
     * Places a 50dp-high Facebook banner in the banner_fb container. loadAd runs twice: first
     * without a listener, then with the listener, and only that second load reports errors.
     */
    private void SetupFacebookBanner() {
        adViewFacebook = findViewById(R.id.banner_fb);
        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        BannerFacebook.loadAd();


        // Falls back to an AdMob banner when the Facebook banner fails
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // On error the AdMob banner is added to the same container, and the Facebook view
                // stays in it.
                LoadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };

        BannerFacebook.loadAd(BannerFacebook.buildLoadAdConfig().withAdListener(listener).build());
    }



    /**
     * Creates a standard AdMob banner with the unit id from resources, starts loading it, then
     * appends it to the banner container used for the Facebook ad.
     */
    private void LoadAdmobBanner() {
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_admob));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adViewFacebook.addView(mAdView);
    }

}
