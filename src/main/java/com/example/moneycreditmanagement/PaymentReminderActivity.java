/*
 * Lets the user turn payment reminders on or off, choose a reminder day count and save a reminder
 * message template, writing every choice through PreferenceManager's static setters. onCreate
 * reads the toolbar title from the "PAYMENTREMINDER" extra. defineIds then looks up the views,
 * wires the day field and applies the stored on/off state. setLayouts sizes the views and
 * registers the switch and button listeners. The switch listener stores the flag and shows or
 * hides the three dependent layouts, the same rule defineIds applies once at start-up. The
 * toolbar's navigation button reopens SettingsActivity and finishes this screen.
 */
package com.example.moneycreditmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;

/**
 * Acts as the click listener for both message buttons; onClick tells them apart by comparing the
 * clicked view with each button's id lookup.
 */
public class PaymentReminderActivity extends AppCompatActivity implements View.OnClickListener {

    MagicTextView txtEnableReminder;
    Switch reminderSwitch;
    LinearLayout reminderEnableLayout;
    EditText txtTodayDate;
    LinearLayout remindForDuesLayout;
    LinearLayout setCustomMessageLayout;
    MagicTextView txtRemindMeDuesTitle;
    MagicTextView txtRemindMeDuesDescription;
    EditText txtReminderMessage;
    Button btnDefaultReminderMessage;
    Button btnSaveReminderMessage;
    LinearLayout customerLinearLayout;

    String toolbarTitle;
    /**
     * Shared singleton, used here only for getWidth when sizing views.
     */
    GeneralData generalData = GeneralData.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_reminder);
        // SettingsActivity puts the tapped row's title under this key; without the extra the
        // toolbar gets a null title.
        toolbarTitle = getIntent().getStringExtra("PAYMENTREMINDER");
        Log.e("SWITCH PREF",""+PreferenceManager.getReminderOnOff());
        defineIds();
    }

    private void defineIds() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        // Starts a new SettingsActivity and finishes this one, rather than returning to the
        // instance that opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(PaymentReminderActivity.this, SettingsActivity.class);
                mIntent.putExtra("Fragment Title", getString(R.string.give_money));
                startActivity(mIntent);
                finish();
            }
        });

        txtEnableReminder = findViewById(R.id.txtEnableReminder);
        reminderEnableLayout = findViewById(R.id.reminderEnableLayout);
        remindForDuesLayout = findViewById(R.id.remindForDuesLayout);
        setCustomMessageLayout = findViewById(R.id.setCustomMessageLayout);
        txtTodayDate = findViewById(R.id.txtTodayDate);

        txtTodayDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as one day, so clearing the box stores 1 rather than
                // skipping the save.
                int intDays = 1;
                if (!txtTodayDate.getText().toString().equals("")) {
                    intDays = Integer.parseInt(txtTodayDate.getText().toString());
                }

                // Only a non-zero count is stored as typed; 0 becomes 1. For example, typing "0"
                // stores 1 and rewrites the box to "1".
                if (intDays != 0) {
                    PreferenceManager.setReminderDays(intDays);
                } else {
                    // zero days is not allowed, fall back to one day
                    intDays = 1;
                    // setText fires this watcher again; the nested pass parses "1", takes the
                    // non-zero branch and stores 1, so the recursion stops after one extra call.
                    txtTodayDate.setText("" + intDays);
                    PreferenceManager.setReminderDays(intDays);
                }

            }
        });
        txtReminderMessage = findViewById(R.id.txtReminderMessage);

        reminderSwitch = findViewById(R.id.reminderSwitch);
        // The switch is checked here, before setLayouts attaches its listener, so restoring the
        // saved state does not call setReminderOnOff or log a change.
        reminderSwitch.setChecked(PreferenceManager.getReminderOnOff());
        txtRemindMeDuesTitle = findViewById(R.id.txtRemindMeDuesTitle);
        txtRemindMeDuesDescription = findViewById(R.id.txtRemindMeDuesDescription);
        btnDefaultReminderMessage = findViewById(R.id.btnDefaultReminderMessage);
        btnSaveReminderMessage = findViewById(R.id.btnSaveReminderMessage);
        customerLinearLayout = findViewById(R.id.customerLinearLayout);

        // Applies the saved off state once at start-up; when it is on, the layouts keep the
        // visibility set in the layout file.
        if(!PreferenceManager.getReminderOnOff()){
            remindForDuesLayout.setVisibility(View.GONE);
            setCustomMessageLayout.setVisibility(View.GONE);
            customerLinearLayout.setVisibility(View.GONE);
        }

        setLayouts();
    }

    private void setLayouts() {
        // Each cast assumes the view's parent type in the layout: LinearLayout for most views,
        // FrameLayout for txtTodayDate. A different parent would throw ClassCastException here.
        LinearLayout.LayoutParams txtEnableReminderParams = (LinearLayout.LayoutParams) txtEnableReminder.getLayoutParams();
        txtEnableReminderParams.width = generalData.getWidth(560);
        LinearLayout.LayoutParams reminderSwitchParams = (LinearLayout.LayoutParams) reminderSwitch.getLayoutParams();
        reminderSwitchParams.width = generalData.getWidth(120);
        LinearLayout.LayoutParams remindForDuesLayoutParams = (LinearLayout.LayoutParams) remindForDuesLayout.getLayoutParams();
        remindForDuesLayoutParams.width = generalData.getWidth(560 + 10);
        LinearLayout.LayoutParams txtRemindMeDuesDescriptionParams = (LinearLayout.LayoutParams) txtRemindMeDuesDescription.getLayoutParams();
        txtRemindMeDuesDescriptionParams.width = generalData.getWidth(570 + 10);
        FrameLayout.LayoutParams txtTodayDateParams = (FrameLayout.LayoutParams) txtTodayDate.getLayoutParams();
        // The day field's design width is written as a sum, 110 + 16 + 4 = 130, before getWidth
        // converts it.
        txtTodayDateParams.width = generalData.getWidth(110 + 16 + 4);
        LinearLayout.LayoutParams btnDefaultReminderMessageParams = (LinearLayout.LayoutParams) btnDefaultReminderMessage.getLayoutParams();
        btnDefaultReminderMessageParams.width = generalData.getWidth(290);
        LinearLayout.LayoutParams btnSaveReminderMessageParams = (LinearLayout.LayoutParams) btnSaveReminderMessage.getLayoutParams();
        btnSaveReminderMessageParams.width = generalData.getWidth(290);


        btnDefaultReminderMessage.setOnClickListener(this);
        btnSaveReminderMessage.setOnClickListener(this);
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("switch boolean", isChecked + "");
                // The preference is written before the visibility change, so the log after it
                // reads back the new value.
                PreferenceManager.setReminderOnOff(isChecked);
                if(!isChecked){
                    remindForDuesLayout.setVisibility(View.GONE);
                    setCustomMessageLayout.setVisibility(View.GONE);
                    customerLinearLayout.setVisibility(View.GONE);
                }else{
                    remindForDuesLayout.setVisibility(View.VISIBLE);
                    setCustomMessageLayout.setVisibility(View.VISIBLE);
                    customerLinearLayout.setVisibility(View.VISIBLE);
                }
                Log.e("REMIMDER-STATE",""+PreferenceManager.getReminderOnOff());
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Both checks run independently, so one click can match only one of the two buttons.
        if (view == findViewById(R.id.btnDefaultReminderMessage)) {
            PreferenceManager.setDefaultReminderMessage(getString(R.string.default_reminder_message));
        }

        if (view == findViewById(R.id.btnSaveReminderMessage)) {
            // All four placeholders must appear exactly as written, spaces included. For example,
            // "Hi <name>" fails because "< name >" is not present, and the message is not stored.
            if (txtReminderMessage.getText().toString().contains("< name >")
                    && txtReminderMessage.getText().toString().contains("< balance amount >")
                    && txtReminderMessage.getText().toString().contains("< today date >")
                    && txtReminderMessage.getText().toString().contains("< user name >")) {

                PreferenceManager.setDefaultReminderMessage(txtReminderMessage.getText().toString());

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.validate_reminder_system), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Toast.makeText(getApplicationContext(), getString(R.string.set_default_message), Toast.LENGTH_LONG).show();

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before any resource lookup, so strings resolve
        // in the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
