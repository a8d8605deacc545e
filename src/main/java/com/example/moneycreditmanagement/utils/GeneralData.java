/*
 * Keeps app-wide UI state in one shared instance plus static fields: screen-size scaling, the
 * chosen typeface, the selected contacts list and a language-choice dialog. The dialog reads the
 * current language from LocaleHelper and lets the user pick another. It stores the choice through
 * setUpdatedateView and then restarts the given activity. updatedateView reports whether a
 * language has been saved during this process.
 */
package com.example.moneycreditmanagement.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.moneycreditmanagement.R;

import java.util.ArrayList;

public class GeneralData {

    public static GeneralData instance = null;
    public int Height;
    public int Width;
    public static String user_name;
    public static int user_id;
    public static int mYear, mMonth, mDay;
    public String language = "";
    public static Dialog builder;
    public static boolean isLanguageSet = false;
    public Typeface PSRegular;
    public String typeFaceFont = "";
    public boolean flag = false;
    /**
     * Static list shared with PreferenceManager.getArrayList, which replaces it with the saved
     * list whenever one is stored.
     */
    public static ArrayList<ContactList> selectedContacts = new ArrayList<ContactList>();

    public GeneralData() {
    }

    /**
     * Creates the shared instance on the first call, with no synchronization.
     */
    public static GeneralData getInstance() {
        if (instance == null) {
            instance = new GeneralData();
        }
        return instance;
    }

    /**
     * Scales a length laid out for a 720-pixel-wide reference to the real Width, which callers
     * must set first. Integer division truncates; for example, Width 1080 and x 100 give 108000 /
     * 720 = 150.
     */
    public int getWidth(int x) {
        return ((Width * x) / 720);
    }

    /**
     * Uses the same scaling against a 1280-pixel-high reference; for example, Height 1920 and y 50
     * give 96000 / 1280 = 75.
     */
    public int getHeight(int y) {
        return ((Height * y) / 1280);
    }

    /**
     * Builds the dialog from language_popup_layout. The context must be an Activity, because
     * saving finishes it before starting show.
     */
    public void showLanguageSupportDialog(final Context context, final Class show) {
        builder = new Dialog(context);

        builder.setContentView(R.layout.language_popup_layout);
        builder.setTitle(R.string.choose_language_dialog_text);

        final RadioGroup languageGroup = builder.findViewById(R.id.languageGroup);
        final RadioButton english = builder.findViewById(R.id.english);
        english.setText(R.string.english_font);
        final RadioButton hindi = builder.findViewById(R.id.hindi);
        hindi.setText(R.string.hindi_font);
        final RadioButton gujarati = builder.findViewById(R.id.gujarati);
        gujarati.setText(R.string.gujarati_font);

        final Button btnSaveLanguage = builder.findViewById(R.id.btnSaveLanguage);

        language = LocaleHelper.getLanguage(context);

        // An empty stored code falls back to English, and any code other than en or gu preselects
        // Hindi.
        if (language.equals("en") || language.equals("")) {
            english.setChecked(true);
        } else if (language.equals("gu")) {
            gujarati.setChecked(true);
        } else {
            hindi.setChecked(true);
        }
        Log.e("localHelper Lang.", language);
        final Intent intent = new Intent(context, show);

        // Any change of choice makes the save button visible.
        english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnSaveLanguage.setVisibility(View.VISIBLE);
            }
        });
        hindi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnSaveLanguage.setVisibility(View.VISIBLE);
            }
        });
        gujarati.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnSaveLanguage.setVisibility(View.VISIBLE);
            }
        });
        btnSaveLanguage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Maps the checked button to both a bundled font asset and the language code
                // passed to the locale.
                if (english.isChecked()) {
                    PSRegular = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
                    language = "en";
                } else if (hindi.isChecked()) {
                    PSRegular = Typeface.createFromAsset(context.getAssets(), "hindi.ttf");
                    language = "hi";

                } else if (gujarati.isChecked()) {
                    PSRegular = Typeface.createFromAsset(context.getAssets(), "gujarati.ttf");
                    language = "gu";
                }


                // Applies the locale, then finishes the current activity and starts show with a
                // Fragment Title extra, so the next screen starts after the locale change.
                if (!language.equals("")) {
                    setUpdatedateView(true, language, context);
                    builder.dismiss();
                    intent.putExtra("Fragment Title", context.getString(R.string.give_money));

                    ((Activity) context).finish();
                    context.startActivity(intent);
                }
                Log.e("Language Detail", typeFaceFont + " " + language + " " + flag);
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Saves the language through LocaleHelper and records flag in the static isLanguageSet, which
     * updatedateView returns.
     */
    public void setUpdatedateView(boolean flag, String language, Context context) {
        LocaleHelper.setLocale(context, language).getResources();
        isLanguageSet = flag;
        Log.e("Language and flag", language + " " + isLanguageSet);
    }

    public boolean updatedateView() {
        return isLanguageSet;
    }
}
