/*
 * Records money given to or taken from a customer, either as a new entry or against a record
 * picked from the saved list. onCreate reads the toolbar title and an optional record position
 * from the intent and loads the shared list GeneralData.selectedContacts from PreferenceManager.
 * setGiveTakeMoneyPaymentLayout then wires every view, and the title string decides which adapter,
 * reminder controls and save branch apply. Tapping a record in the search list, picking a phone
 * contact or typing a number in a dialog fills the form state held in list, position and
 * contactNumber. Saving edits or appends a ContactList in the shared list, writes it back through
 * PreferenceManager and opens HomeActivity, while a banner ad is loaded at the end of onCreate.
 */
package com.example.moneycreditmanagement;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.adapters.GiveMoneyContactSearchAdapter;
import com.example.moneycreditmanagement.adapters.TakeMoneyContactSearchAdapter;
import com.example.moneycreditmanagement.utils.ContactList;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Implements OnItemClick so both search adapters can report a tapped record back to onClick, which
 * loads that record into the form.
 */
public class GiveReceiveMoneyActivity extends AppCompatActivity implements OnItemClick {

    /**
     * Container in the layout that receives whichever banner view is added, the Facebook one first
     * and the AdMob one on error.
     */
    LinearLayout adViewFacebook;
    AdView BannerFacebook;
    ImageView accessContact;
    /**
     * Request code for the contacts picker; onActivityResult only handles results that carry this
     * code.
     */
    private static final int PICK_CONTACT = 7;
    Button newEntry, existingEntry, btnSave;
    SearchView search;
    EditText txtCustomerName, txtAmout, txtAddNote;
    LinearLayout searchFromExistingLayout, searchEntryLayout;
    Toolbar toolbar;
    RecyclerView searchRecyclerList;
    /**
     * Both adapters are built over the same shared list GeneralData.selectedContacts; only one of
     * them is attached to the RecyclerView, chosen by the title.
     */
    GiveMoneyContactSearchAdapter adapter;
    TakeMoneyContactSearchAdapter takeMoneyAdapter;
    ConstraintLayout newEntryLayout;
    MagicTextView textEditMobileNumber, txtDate, txtNote;
    /**
     * contactNumber is the number saved with a record: it comes from the current record, a picked
     * contact or the number dialog, and while it is null Save opens the number dialog instead of
     * saving. recordManipulation holds the intent's "RECORD MANIPULATION" extra, and only the
     * value "EDIT" changes behaviour.
     */
    String contactNane, contactNumber, recordManipulation;
    /**
     * Record the form currently works on: the one at position when opened for a stored entry, or
     * the one chosen from the search list; Save also reassigns it to the record it writes.
     */
    ContactList list;
    GeneralData generalData;

    /**
     * Set to true when the existing-entry button finds a record that qualifies for the current
     * title; nothing here sets it back to false.
     */
    boolean checkForEmptyList = false;

    MagicTextView txtSetReminder;

    String title = "";

    /**
     * Index into GeneralData.selectedContacts of the record being edited or paid against, or -1
     * for a fresh entry; the prefill block and both save branches only look up records when it is
     * not -1.
     */
    int position;

    /**
     * Passed unchanged to the constructors of both adapters.
     */
    boolean existingEntryFlag = true;

    /**
     * Whether the SMS reminder was confirmed in the dialog; it is copied into every ContactList
     * that Save writes and is loaded from the record when one is prefilled.
     */
    boolean smsSwitchFlag = false;

    Switch set_sms_reminder;


    /**
     * Takes the GeneralData singleton so view sizes can be computed through generalData.getWidth.
     */
    public GiveReceiveMoneyActivity() {

        generalData = GeneralData.getInstance();

    }

    /**
     * Reads the title and, only when stored records exist, the CustomerPosition and RECORD
     * MANIPULATION extras, so an empty store always starts a new entry. The saved language, if
     * any, is applied before the adapters and views are set up. Without a title extra no views are
     * wired and only the banner is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.give_receive_money_floating_layout);
        Intent intent = getIntent();
        title = intent.getStringExtra("TOOLBAR_TITLE");
        // The shared static list is assigned whatever PreferenceManager.getArrayList returns each
        // time this screen is created, so the work here starts from the last saved state.
        GeneralData.selectedContacts = PreferenceManager.getArrayList();
        if (PreferenceManager.getArrayList().size() > 0) {
            // getIntExtra gives -1 when the caller passes no position.
            position = intent.getIntExtra("CustomerPosition", -1);
            try {
                recordManipulation = intent.getStringExtra("RECORD MANIPULATION");
            } catch (Exception e) {
                Log.e("EDIT ERROR", e.getMessage());
            }
        } else {
            position = -1;
        }

        if (!LocaleHelper.getLanguage(GiveReceiveMoneyActivity.this).equals("")) {
            updatedateView((LocaleHelper.getLanguage(GiveReceiveMoneyActivity.this)));
        }

        adapter = new GiveMoneyContactSearchAdapter(getBaseContext(), GeneralData.selectedContacts, true, this, existingEntryFlag);
        takeMoneyAdapter = new TakeMoneyContactSearchAdapter(getApplicationContext(), GeneralData.selectedContacts, true, this, existingEntryFlag);
        if (title != null) {
            setGiveTakeMoneyPaymentLayout(title, GiveReceiveMoneyActivity.this);
        }

        SetupFacebookBanner();
    }

    /**
     * Applies the given language code to this activity through LocaleHelper; the Resources
     * returned at the end of the chain are not kept.
     */
    private void updatedateView(String language) {

        LocaleHelper.setLocale(GiveReceiveMoneyActivity.this, language).getResources();
    }

    /**
     * Finds and configures every view and listener of the form. It runs from onCreate and again
     * from onClick after a record is chosen, so each run re-finds views, replaces listeners,
     * resets the date field to today and, when position is set, refills the fields from that
     * record. The title must equal the give_money or take_money string for the reminder, adapter
     * and save logic to pick a side.
     */
    public void setGiveTakeMoneyPaymentLayout(String title, final Context context) {

        Log.e("ToolbarTitle", title);

        toolbar = findViewById(R.id.floating_window_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtSetReminder = findViewById(R.id.txtSetReminder);

        searchFromExistingLayout = findViewById(R.id.searchFromExistingLayout);
        // The search list starts hidden; only the existing-entry button shows it.
        searchFromExistingLayout.setVisibility(View.GONE);
        searchRecyclerList = findViewById(R.id.searchRecyclerList);
        searchRecyclerList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        searchRecyclerList.setItemAnimator(new DefaultItemAnimator());

        set_sms_reminder = findViewById(R.id.set_sms_reminder);
        set_sms_reminder.setChecked(false);

        // SMS reminders are offered only on the give-money side; under take money the switch is
        // hidden but still takes its space.
        if (title.equals(getString(R.string.take_money))) {
            set_sms_reminder.setVisibility(View.INVISIBLE);
        }

        // A tap lets the switch toggle itself, then the dialog sets it to the confirmed answer:
        // Yes checks it and No unchecks it, whatever state the tap produced. The dialog is not
        // cancelable, so one of the two answers is required.
        set_sms_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.sms_alert_title));
                builder.setMessage(getString(R.string.sms_alert_message))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.exit_dialog_yes_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                smsSwitchFlag = true;
                                set_sms_reminder.setChecked(smsSwitchFlag);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(getString(R.string.exit_dialog_no_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                smsSwitchFlag = false;
                                set_sms_reminder.setChecked(smsSwitchFlag);
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        txtSetReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date each time; the shared GeneralData date fields
                // are seeded here and overwritten with the pick.
                final Calendar c = Calendar.getInstance();
                GeneralData.mYear = c.get(Calendar.YEAR); // current year
                GeneralData.mMonth = c.get(Calendar.MONTH); // current month
                GeneralData.mDay = c.get(Calendar.DAY_OF_MONTH); // current day


                DatePickerDialog datePickerDialog = new DatePickerDialog(GiveReceiveMoneyActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(Calendar.YEAR, year);
                        newDate.set(Calendar.MONTH, monthOfYear + 1);
                        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Shows the pick as day/month/year with a 1-based month and no zero
                        // padding: day 5 with monthOfYear 2 gives 5/3/ followed by the year. The
                        // same 1-based month is stored in GeneralData.mMonth.
                        txtSetReminder.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        GeneralData.mDay = dayOfMonth;
                        GeneralData.mMonth = monthOfYear + 1;
                        GeneralData.mYear = year;

                    }
                }, GeneralData.mYear, GeneralData.mMonth, GeneralData.mDay);
                datePickerDialog.show();
            }

        });

        // Under the give-money title the list uses takeMoneyAdapter and the reminder date is
        // shown; any other title uses adapter. The search listener below filters the same adapter
        // for each title.
        if (title.equals(getString(R.string.give_money))) {
            txtSetReminder.setVisibility(View.VISIBLE);
            searchRecyclerList.setAdapter(takeMoneyAdapter);
        } else {
            searchRecyclerList.setAdapter(adapter);
        }

        txtDate = findViewById(R.id.txtTodayDate);

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on today's date, whatever date the field already shows.
                final Calendar myCalendar = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(GiveReceiveMoneyActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear + 1);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Same unpadded day/month/year text as the reminder picker.
                        txtDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });


        btnSave = findViewById(R.id.btnSave);

        // The date field starts at today in zero-padded dd/MM/yyyy form; a prefilled record below
        // or a later pick overwrites it.
        Date dateNow = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = formatter.format(dateNow);
        txtDate.setText(currentDate);

        txtNote = findViewById(R.id.txtNote);
        // Each input gets the same 50-pixel left padding.
        txtNote.setPadding(50, 0, 0, 0);

        txtCustomerName = findViewById(R.id.txtCustomerName);
        txtCustomerName.setPadding(50, 0, 0, 0);
        txtAmout = findViewById(R.id.txtAmount);
        txtAmout.setPadding(50, 0, 0, 0);
        txtAddNote = findViewById(R.id.txtAddNotes);
        txtAddNote.setPadding(50, 0, 0, 0);
        accessContact = findViewById(R.id.accessContact);

        newEntryLayout = findViewById(R.id.newEntryLayout);
        // The form starts hidden behind the choice between a new entry and an existing one; the
        // prefill block and the two buttons below switch between the three panels.
        newEntryLayout.setVisibility(View.GONE);
        searchEntryLayout = findViewById(R.id.selectEntryLayout);
        newEntry = findViewById(R.id.btnSelectNewEntry);
        existingEntry = findViewById(R.id.btnselectFromExistng);

        textEditMobileNumber = findViewById(R.id.textEditMobileNumber);
        textEditMobileNumber.setVisibility(View.GONE);
        // Tapping the shown number reopens the number dialog so it can be changed.
        textEditMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeContactNumberDialog(GiveReceiveMoneyActivity.this);
            }
        });
        Log.e("General Data Length", GeneralData.selectedContacts.size() + "");
        search = findViewById(R.id.search_customer);
        // Expanded but left unfocused, so the search field shows without taking focus until it is
        // tapped.
        search.setIconified(false);
        search.clearFocus();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                Log.e("From query", query);

                // Filters whichever adapter is attached for this title; returning false leaves the
                // default handling to the SearchView.
                if (title.equals(getString(R.string.give_money))) {
                    takeMoneyAdapter.filter(query);
                }
                if (title.equals(getString(R.string.take_money))) {
                    adapter.filter(query);
                }
                return false;
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setIconified(false);
                search.requestFocusFromTouch();
            }
        });

        // The layout-parameter casts below assume each view's parent type: FrameLayout for the
        // name, amount and note fields, LinearLayout for the date and ConstraintLayout for the
        // contact button; any other parent type throws ClassCastException. Widths and the button
        // height come from generalData.getWidth with fixed arguments.
        searchEntryLayout.setVisibility(View.VISIBLE);
        ((FrameLayout.LayoutParams) txtCustomerName.getLayoutParams()).leftMargin = 5;
        ((LinearLayout.LayoutParams) txtDate.getLayoutParams()).width = generalData.getWidth(216);
        ((LinearLayout.LayoutParams) txtDate.getLayoutParams()).leftMargin = 5;
        ((FrameLayout.LayoutParams) txtAmout.getLayoutParams()).width = generalData.getWidth(310);
        ((FrameLayout.LayoutParams) txtAmout.getLayoutParams()).leftMargin = 5;
        ((FrameLayout.LayoutParams) txtAddNote.getLayoutParams()).width = generalData.getWidth(633);
        ((FrameLayout.LayoutParams) txtAddNote.getLayoutParams()).leftMargin = 5;
        ((ConstraintLayout.LayoutParams) accessContact.getLayoutParams()).width = generalData.getWidth(144);
        ((ConstraintLayout.LayoutParams) accessContact.getLayoutParams()).height = generalData.getWidth(85);

        // Opened for a stored record: the chooser is skipped, the form is shown and filled from
        // GeneralData.selectedContacts at position, which must be a valid index.
        if (GeneralData.selectedContacts.size() != 0 && position != -1) {
            newEntryLayout.setVisibility(View.VISIBLE);
            searchEntryLayout.setVisibility(View.GONE);
            searchFromExistingLayout.setVisibility(View.GONE);
            txtCustomerName.setText(GeneralData.selectedContacts.get(position).getName());
            txtSetReminder.setText(GeneralData.selectedContacts.get(position).getNotificationDate());
            txtDate.setText(GeneralData.selectedContacts.get(position).getDate());

            // An empty note is saved as the text "no Notes", so that value brings back the
            // placeholder view instead of the edit field.
            if (GeneralData.selectedContacts.get(position).getNote().equals("no Notes")) {
                txtNote.setVisibility(View.VISIBLE);
                txtAddNote.setVisibility(View.GONE);
            } else {
                txtNote.setVisibility(View.GONE);
                txtAddNote.setVisibility(View.VISIBLE);
                txtAddNote.setText(GeneralData.selectedContacts.get(position).getNote());
            }

            textEditMobileNumber.setVisibility(View.VISIBLE);
            textEditMobileNumber.setText(GeneralData.selectedContacts.get(position).getMobile_number());
            // Only an edit keeps the SMS switch visible, showing the record's setting; for a
            // payment against the record it is hidden, though smsSwitchFlag still takes the
            // record's value.
            if (recordManipulation != null && recordManipulation.equals("EDIT")) {
                set_sms_reminder.setChecked(GeneralData.selectedContacts.get(position).getPersonalSMS());
            } else {
                set_sms_reminder.setVisibility(View.INVISIBLE);
            }
            smsSwitchFlag = GeneralData.selectedContacts.get(position).getPersonalSMS();


            // Shows whichever of the two amounts is not "0": payment "0" and udhar "500" shows
            // 500. If both are "0" the field shows 0, and if neither is, it keeps what it had.
            if (GeneralData.selectedContacts.get(position).getPayment_amount().equals("0")) {
                txtAmout.setText(GeneralData.selectedContacts.get(position).getUdhar_amount());
            }

            if (GeneralData.selectedContacts.get(position).getUdhar_amount().equals("0")) {
                txtAmout.setText(GeneralData.selectedContacts.get(position).getPayment_amount());
            }

            // Kept so Save can take this record's mobile number and user id.
            list = GeneralData.selectedContacts.get(position);
        }

        // New entry only reveals the empty form.
        newEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newEntryLayout.setVisibility(View.VISIBLE);
                searchEntryLayout.setVisibility(View.GONE);
                searchFromExistingLayout.setVisibility(View.GONE);

            }

        });

        existingEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks whether any stored record has an open amount for this side: a nonzero
                // udhar amount under take money, or a nonzero payment amount under give money.
                // With none, a toast is shown and the chooser stays; otherwise the search list
                // replaces it. The scan runs only when the stored list is not empty.
                if (PreferenceManager.getArrayList().size() > 0) {
                    for (int count = 0; count < GeneralData.selectedContacts.size(); count++) {
                        if ((!GeneralData.selectedContacts.get(count).getUdhar_amount().equals("0") && toolbar.getTitle().equals(getString(R.string.take_money))) ||
                                (!GeneralData.selectedContacts.get(count).getPayment_amount().equals("0") && toolbar.getTitle().equals(getString(R.string.give_money)))) {
                            checkForEmptyList = true;
                            Log.e("EntryFlagLoop", checkForEmptyList + "");
                        }
                    }
                }

                if (!checkForEmptyList) {
                    Toast.makeText(getApplicationContext(), R.string.check_entry_in_list, Toast.LENGTH_SHORT).show();
                } else {
                    newEntryLayout.setVisibility(View.GONE);
                    searchEntryLayout.setVisibility(View.GONE);
                    searchFromExistingLayout.setVisibility(View.VISIBLE);
                }
                Log.e("EntryFlag", "" + checkForEmptyList);
            }

        });

        // Opens the system contacts picker; the chosen contact arrives in onActivityResult under
        // PICK_CONTACT.
        accessContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, PICK_CONTACT);
            }
        });

        // Tapping the note placeholder swaps it for the editable note field and focuses it.
        txtNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                txtNote.setVisibility(View.GONE);
                txtAddNote.setVisibility(View.VISIBLE);
                txtAddNote.requestFocus();
            }
        });

        // Validates, then writes one record and leaves. Name and amount must be non-empty and a
        // contact number must be known; if the number is missing, the number dialog opens and
        // nothing is saved, so Save has to be pressed again after entering one.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A loaded record's number overrides any number picked or typed earlier for this
                // save.
                if (list != null) {
                    contactNumber = list.getMobile_number();
                }

                if (txtCustomerName.getText().toString().equals("")) {
                    Toast.makeText(GiveReceiveMoneyActivity.this.getApplicationContext(), getString(R.string.customer_name_required_msg), Toast.LENGTH_SHORT).show();

                } else if (txtAmout.getText().toString().equals("")) {

                    Toast.makeText(GiveReceiveMoneyActivity.this.getApplicationContext(), getString(R.string.amount_required_msg), Toast.LENGTH_SHORT).show();
                } else {

                    if (contactNumber == null) {
                        takeContactNumberDialog(GiveReceiveMoneyActivity.this);
                    } else {
                        boolean entryExist = false;
                        String note;
                        // An empty note is stored as the "no Notes" marker that the prefill block
                        // checks for.
                        if (txtAddNote.getText().toString().equals("")) {
                            note = "no Notes";
                        } else {
                            note = txtAddNote.getText().toString();
                        }

                        Log.e("title", toolbar.getTitle().toString().equals(getString(R.string.take_money)) + "");
                        // Take-money save. With a record loaded, the loop tries in order: an edit
                        // of the record at position, a partial payment against a record with the
                        // same name and a larger udhar amount, and a full match on name, amount
                        // and payment "0".
                        if (toolbar.getTitle().toString().equals(getString(R.string.take_money))) {

                            // update the first matching entry; otherwise a new one is added below
                            if (GeneralData.selectedContacts.size() != 0 && position != -1) {
                                for (int i = 0; i < GeneralData.selectedContacts.size(); i++) {
                                    // The match is by index, so position must still point to the
                                    // same record in the list loaded in onCreate.
                                    if (recordManipulation != null && recordManipulation.equals("EDIT") && position == i) {
                                        // Editing replaces the record at the passed position
                                        // outright, with the payment amount "0" and the typed
                                        // amount as the other amount, keeping the shown mobile
                                        // number and its own id.
                                        GeneralData.selectedContacts.set(i, new ContactList(txtCustomerName.getText().toString(), textEditMobileNumber.getText().toString(),
                                                txtDate.getText().toString(), "0", txtAmout.getText().toString(), note, txtSetReminder.getText().toString(), GeneralData.selectedContacts.get(i).getUserId(), smsSwitchFlag));
                                        entryExist = true;
                                        break;

                                    } else if (GeneralData.selectedContacts.get(i).getName().equals(txtCustomerName.getText().toString()) &&
                                            Integer.parseInt(GeneralData.selectedContacts.get(i).getUdhar_amount()) > Integer.parseInt(txtAmout.getText().toString())) {
                                        // Partial payment: the typed amount is taken off the
                                        // matching record's udhar amount, so 500 owed and 200
                                        // typed gives 300; both texts must parse as int. The new
                                        // record copies name, number, dates and id from list
                                        // rather than from the matched entry, and passes the
                                        // difference as the first amount argument with "0" as the
                                        // second.
                                        int change = Integer.parseInt(GeneralData.selectedContacts.get(i).getUdhar_amount()) - Integer.parseInt(txtAmout.getText().toString());
                                        list = new ContactList(list.getName(), list.getMobile_number(), list.getDate(), change + "", "0", note, list.getNotificationDate(), list.getUserId(), smsSwitchFlag);
                                        GeneralData.selectedContacts.set(i, list);
                                        Log.e("UpdateList", list.toString());
                                        entryExist = true;
                                        break;
                                    } else if (GeneralData.selectedContacts.get(i).getName().equals(txtCustomerName.getText().toString()) && GeneralData.selectedContacts.get(i).getUdhar_amount().equals(txtAmout.getText().toString()) &&
                                            GeneralData.selectedContacts.get(i).getPayment_amount().equals("0")) {
                                        // Exact match: the record keeps its udhar amount, the
                                        // typed amount becomes the second amount argument and the
                                        // reminder date is taken from the field.
                                        list = GeneralData.selectedContacts.get(i);
                                        list = new ContactList(list.getName(), list.getMobile_number(), list.getDate(), list.getUdhar_amount(), txtAmout.getText().toString(), note, txtSetReminder.getText().toString(), list.getUserId(), smsSwitchFlag);
                                        GeneralData.selectedContacts.set(i, list);
                                        Log.e("UpdateList", list.toString());
                                        entryExist = true;
                                        break;
                                    } else {
                                        // Only the last value counts: a match leaves the loop with
                                        // true, so finishing the loop leaves false.
                                        entryExist = false;
                                    }
                                }
                            }

                            if (!entryExist) {

                                // A new record gets the next id from the shared counter
                                // GeneralData.user_id, incremented before use, and its number from
                                // contactNumber.
                                GeneralData.user_id++;
                                Log.e("TEXT ", txtCustomerName.getText().toString() + " " + txtAmout.getText().toString() + " "
                                        + txtDate.getText().toString() + " 0 " + txtAmout.getText().toString() + " " + note);

                                list = new ContactList(txtCustomerName.getText().toString(), contactNumber, txtDate.getText().toString(), "0", txtAmout.getText().toString(), note, txtSetReminder.getText().toString(), GeneralData.user_id + "", smsSwitchFlag);
                                GeneralData.selectedContacts.add(list);
                            }
                        }

                        // Give-money save follows the same three cases as the take-money branch,
                        // but matches records by a user id equal to list's rather than by name, so
                        // list must be non-null whenever position is set.
                        if (toolbar.getTitle().toString().equals(getString(R.string.give_money))) {
                            if (GeneralData.selectedContacts.size() != 0 && position != -1) {
                                for (int i = 0; i < GeneralData.selectedContacts.size(); i++) {

                                    if (recordManipulation != null && recordManipulation.equals("EDIT") && position == i) {
                                        // Edit by index: the typed amount goes in the first amount
                                        // argument and "0" in the second, keeping the record's id
                                        // and the shown mobile number.
                                        GeneralData.selectedContacts.set(i, list = new ContactList(txtCustomerName.getText().toString(), textEditMobileNumber.getText().toString(),
                                                txtDate.getText().toString(), txtAmout.getText().toString(), "0", note, txtSetReminder.getText().toString(), GeneralData.selectedContacts.get(i).getUserId(), smsSwitchFlag));
                                        entryExist = true;
                                        break;

                                    } else if (GeneralData.selectedContacts.get(i).getUserId().equals(list.getUserId()) &&
                                            Integer.parseInt(GeneralData.selectedContacts.get(i).getPayment_amount()) > Integer.parseInt(txtAmout.getText().toString())) {
                                        // The typed amount is subtracted from the record's payment
                                        // amount, so 800 and 300 give 500, passed as the second
                                        // amount argument with "0" as the first; name and date
                                        // come from the form and the number from contactNumber.
                                        int change = Integer.parseInt(GeneralData.selectedContacts.get(i).getPayment_amount()) - Integer.parseInt(txtAmout.getText().toString());
                                        list = new ContactList(txtCustomerName.getText().toString(), contactNumber, txtDate.getText().toString(), "0", change + "", note, txtSetReminder.getText().toString(), GeneralData.selectedContacts.get(i).getUserId(), smsSwitchFlag);
                                        Log.e("User Id", GeneralData.user_id + "");
                                        Log.e("TEXT", txtCustomerName.getText().toString() + " " + txtAmout.getText().toString() + " "
                                                + txtDate.getText().toString() + " 0 " + txtAmout.getText().toString() + " " + note);
                                        GeneralData.selectedContacts.set(i, list);
                                        entryExist = true;
                                        break;
                                    } else if (GeneralData.selectedContacts.get(i).getUserId().equals(list.getUserId()) &&
                                            GeneralData.selectedContacts.get(i).getPayment_amount().equals(txtAmout.getText().toString())) {
                                        // Exact match on payment amount: the record is read from
                                        // PreferenceManager.getArrayList at the same index, then
                                        // rebuilt with the typed amount as the first amount
                                        // argument and its own payment amount as the second.
                                        list = PreferenceManager.getArrayList().get(i);
                                        list = new ContactList(list.getName(), list.getMobile_number(), list.getDate(), txtAmout.getText().toString(), list.getPayment_amount(), note, txtSetReminder.getText().toString(), list.getUserId(), smsSwitchFlag);
                                        GeneralData.selectedContacts.set(i, list);
                                        Log.e("UpdateList", list.toString());
                                        entryExist = true;
                                        break;
                                    } else {
                                        entryExist = false;
                                    }
                                }
                            }
                            if (!entryExist) {
                                // As on the take side, an unmatched save appends a record under a
                                // freshly incremented user id.
                                GeneralData.user_id++;
                                Log.e("User Id", GeneralData.user_id + "");
                                Log.e("TEXT", txtCustomerName.getText().toString() + " " + txtAmout.getText().toString() + " "
                                        + txtDate.getText().toString() + " 0 " + txtAmout.getText().toString() + " " + note);

                                list = new ContactList(txtCustomerName.getText().toString(), contactNumber, txtDate.getText().toString(), txtAmout.getText().toString(), "0", note, txtSetReminder.getText().toString(), GeneralData.user_id + "", smsSwitchFlag);
                                GeneralData.selectedContacts.add(list);
                            }
                        }

                        // The whole shared list is written back in one call, then HomeActivity
                        // opens with the same title under "Fragment Title" and this screen closes.
                        PreferenceManager.setArrayList(GeneralData.selectedContacts);
                        Intent intent = new Intent(GiveReceiveMoneyActivity.this, HomeActivity.class);
                        intent.putExtra("Fragment Title", title);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        // Replaces the navigation listener set at the top of this method, so the toolbar's
        // navigation button closes the screen with R.transition.anim as the enter animation and no
        // exit animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiveReceiveMoneyActivity.this.finish();
                GiveReceiveMoneyActivity.this.overridePendingTransition(R.transition.anim, 0);
            }
        });
    }

    /**
     * Handles the contacts picker result. The contact row gives the display name, id and
     * has-phone-number flag; when the flag is 1 every phone row for that id is read and each one
     * overwrites contactNumber, so a contact with two numbers ends with the second row's number.
     * The name field gets the display name, or the number when the name is null, and a cancelled
     * pick leaves the form untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    Cursor c = null;
                    Cursor phone = null;
                    c = getContentResolver().query(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        contactNane = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is read as text and parsed; only the value 1 triggers
                        // the phone query.
                        int hasNumbers = Integer.valueOf(hasNumber);

                        if (hasNumbers == 1) {
                            phone = getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                            while (phone.moveToNext()) {
                                String number =
                                        phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contactNumber = number;
                                if (contactNane != null) {
                                    txtCustomerName.setText(contactNane);
                                } else if (number != null) {
                                    txtCustomerName.setText(number);
                                }


                            }

                        }
                    }

                    // Both cursors are closed after reading; phone is only opened when the contact
                    // has a number.
                    c.close();
                    if (phone != null) {
                        phone.close();
                    }

                }
                break;

        }
    }

    /**
     * Shows a dialog with one number field, prefilled from the shown number. Done with empty text
     * does nothing; text failing isValidMobile is cleared, a toast is shown and a new dialog
     * opens, repeating until a valid number or an empty Done. A valid number becomes contactNumber
     * and is shown in textEditMobileNumber.
     */
    private void takeContactNumberDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(GiveReceiveMoneyActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogueView = inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(dialogueView);
        final EditText editNumber = dialogueView.findViewById(R.id.txtContactNumber);
        if (!textEditMobileNumber.getText().toString().equals("")) {
            editNumber.setText(textEditMobileNumber.getText().toString());
        }
        builder.setTitle(R.string.enter_contact_dialig_title);
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!editNumber.getText().toString().equals("")) {

                    if (isValidMobile(editNumber.getText().toString())) {
                        contactNumber = editNumber.getText().toString();
                        textEditMobileNumber.setText(contactNumber);
                    } else {
                        editNumber.setText("");
                        Toast.makeText(GiveReceiveMoneyActivity.this.getApplicationContext(), getString(R.string.enter_valid_mobile_no), Toast.LENGTH_SHORT).show();
                        takeContactNumberDialog(GiveReceiveMoneyActivity.this);
                    }


                }
            }
        });
        builder.create().show();
    }

    private boolean isValidMobile(String phone) {
        // Digits, with an optional leading + and spaces or dashes between them (as a picked
        // contact's number may show), of 7 to 13 characters are accepted.
        if (Pattern.matches("\\+?[0-9][0-9 -]*", phone)) {
            // The length counts the plus sign and separators too: "123-4567" has 8 characters and
            // passes, while "12345" has 5 and fails.
            return phone.length() > 6 && phone.length() <= 13;
        }
        return false;
    }

    /**
     * Called by either search adapter when a record is tapped. It hides the search list, shows the
     * form with the record's name, date and udhar amount, then sets position and list and reruns
     * setGiveTakeMoneyPaymentLayout so the prefill block fills the remaining fields from that
     * record; the position argument is only logged.
     */
    @Override
    public void onClick(ContactList list, int position) throws IOException {

        Log.e("Contact detail", list.getName() + " " + list.getMobile_number() + " " + list.getUdhar_amount() + " " + list.getDate() + " " + list.getNote());
        searchFromExistingLayout.setVisibility(View.GONE);
        newEntryLayout.setVisibility(View.VISIBLE);
        txtCustomerName.setText(list.getName());
        txtDate.setText(list.getDate());
        txtAmout.setText(list.getUdhar_amount());
        // The record is found in the stored list by its user id, since the adapter's position
        // indexes the filtered list after a search.
        this.position = PreferenceManager.getPosition(list);
        this.list = GeneralData.selectedContacts.get(this.position);
        Log.e("POSITION", position + "");
        setGiveTakeMoneyPaymentLayout(title, GiveReceiveMoneyActivity.this);
    }

    /**
     * Finishes explicitly after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Wraps the base context through LocaleHelper.onAttach before the activity uses it, so the
     * saved language applies to this screen's resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    /**
     * Builds a 50dp-high Facebook banner from the fbBanner string id, adds it to the banner_fb
     * container and starts loading it. Of the listener's callbacks only the error one acts.
     */
    private void SetupFacebookBanner() {

        /** get facebook banner view id **/
        adViewFacebook = findViewById(R.id.banner_fb);
        /**Setup Facebook Banner **/
        BannerFacebook = new AdView(GiveReceiveMoneyActivity.this,getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        adViewFacebook.addView(BannerFacebook);
        // Registers this device id as a test device with the Audience Network SDK.
        AdSettings.addTestDevice("84d8b55e-8095-4b4d-b35c-3b37ffe510fc");

        // falls back to an AdMob banner when the Facebook ad fails
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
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

        // Request an ad
        BannerFacebook.loadAd(BannerFacebook.buildLoadAdConfig().withAdListener(adListener).build());

    }

    /**
     * Creates a standard-size AdMob banner with the banner_admob unit id, starts loading a default
     * request and adds the view to the same container as the Facebook banner.
     */
    private void LoadAdmobBanner() {
        com.google.android.gms.ads.AdView adViewAdmob = new com.google.android.gms.ads.AdView(GiveReceiveMoneyActivity.this);
        adViewAdmob.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adViewAdmob.setAdUnitId(getResources().getString(R.string.banner_admob));
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewAdmob.loadAd(adRequest);
        adViewFacebook.addView(adViewAdmob);
    }

}
