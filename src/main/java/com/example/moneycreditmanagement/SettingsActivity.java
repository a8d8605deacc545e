/*
 * Shows the settings list: language, payment reminder, currency and SMS rows built by an inner
 * RecyclerView adapter from two string arrays and a drawable array indexed by position. onCreate
 * loads the arrays, applies any stored language through LocaleHelper and then builds the toolbar
 * and list in defineIds. Each row's click area acts by position. Row 0 opens the language dialog
 * from GeneralData. Row 1 starts PaymentReminderActivity with the row title as its toolbar title.
 * Rows 2 and 3 open popup menus that write the currency or SMS choice through PreferenceManager
 * and update the row's sub-label at once. The toolbar's navigation button opens HomeActivity and
 * finishes this screen.
 */
package com.example.moneycreditmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Parallel to settingDescription and settingImages: index i holds row i's title, and the
     * adapter uses the length of this array as the row count.
     */
    String[] settingTitle;
    String[] settingDescription;
    GeneralData generalData = GeneralData.getInstance();
    RecyclerView settingRecyclerView;
    /**
     * Order must match the string arrays and the position checks in onBindViewHolder: 0 language,
     * 1 payment reminder, 2 currency, 3 SMS. There are only four entries, so a longer title array
     * would fail with an index error when binding.
     */
    int[] settingImages = {
            R.drawable.change_language,
            R.drawable.payment_reminder,
            R.drawable.change_currency,
            R.drawable.sms_reminder,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        settingTitle = getResources().getStringArray(R.array.setting_title_array);
        settingDescription = getResources().getStringArray(R.array.setting_description_array);
        // An empty stored language means no language has been chosen, so the locale call is
        // skipped.
        if (!LocaleHelper.getLanguage(this).equals("")) {
            updatedateView(LocaleHelper.getLanguage(this));
        }

        defineIds();
    }

    private void updatedateView(String lang) {
        LocaleHelper.setLocale(this, lang).getResources();
    }

    private void defineIds() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Same pattern as PaymentReminderActivity: starts HomeActivity with the "Fragment Title"
        // extra and finishes this screen instead of popping back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeIntent = new Intent(SettingsActivity.this, HomeActivity.class);
                homeIntent.putExtra("Fragment Title", getString(R.string.give_money));
                startActivity(homeIntent);
                finish();
            }
        });
        settingRecyclerView = findViewById(R.id.settingRecyclerView);
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        Log.e("General Data Length", "" + GeneralData.selectedContacts.size());
        SettingAdapter settingAdapter = new SettingAdapter(this, generalData.Width, settingTitle, settingDescription, settingImages);
        settingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        settingRecyclerView.setAdapter(settingAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Holds its own references to the arrays it is given, and reads PreferenceManager and
     * LocaleHelper on every bind, so rebinding a row shows the current stored values.
     */
    private class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {
        Context context;
        int width;
        String[] settingTitle;
        String[] settingDescription;
        int[] settingImages;

        public SettingAdapter(Context context, int width, String[] settingTitle, String[] settingDescription, int[] settingImages) {
            this.context = context;
            this.width = width;
            this.settingTitle = settingTitle;
            this.settingDescription = settingDescription;
            this.settingImages = settingImages;
        }

        @NonNull
        @Override
        public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View settingLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_options_layout, parent, false);
            return new SettingViewHolder(settingLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull final SettingViewHolder holder, final int position) {
            LinearLayout.LayoutParams settingImageParams = (LinearLayout.LayoutParams) holder.settingImage.getLayoutParams();
            // Widths come from generalData.getWidth applied to fixed design values; the width
            // passed to the constructor is not used in binding.
            settingImageParams.width = generalData.getWidth(108);
            LinearLayout.LayoutParams settingTitleLayoutParams = (LinearLayout.LayoutParams) holder.settingTitleLayout.getLayoutParams();
            settingTitleLayoutParams.width = generalData.getWidth(432);
            LinearLayout.LayoutParams settingNavigationLayoutParams = (LinearLayout.LayoutParams) holder.settingNavigationLayout.getLayoutParams();
            settingNavigationLayoutParams.width = generalData.getWidth(144);

            // Only "en", "hi" and "gu" set the sub-label; any other language code leaves whatever
            // text the view already holds.
            if (position == 0) {
                if (LocaleHelper.getLanguage(context).equals("en")) {
                    holder.txtSubSettingOptions.setText(getString(R.string.english_font));
                }

                if (LocaleHelper.getLanguage(context).equals("hi")) {
                    holder.txtSubSettingOptions.setText(getString(R.string.hindi_font));
                }

                if (LocaleHelper.getLanguage(context).equals("gu")) {
                    holder.txtSubSettingOptions.setText(getString(R.string.gujarati_font));

                }

            }

            // Currency and SMS rows show the stored preference string as stored. For the SMS row
            // that is the localized yes/no button text, not the menu item title.
            if (position == 2) {
                holder.txtSubSettingOptions.setText(PreferenceManager.getCurrency());
            }

            if (position == 3) {
                holder.txtSubSettingOptions.setText(PreferenceManager.getSMS());
            }
            // Row 1 hides its sub-label but keeps its space (INVISIBLE) and shows a next arrow.
            // Every other row gets 10-pixel side margins and the popup icon.
            if (position == 1) {
                holder.txtSubSettingOptions.setVisibility(View.INVISIBLE);
                holder.navigate_setting_view.setImageResource(R.drawable.ic_navigate_next);
            } else {
                settingNavigationLayoutParams.leftMargin = 10;
                settingNavigationLayoutParams.rightMargin = 10;
                holder.navigate_setting_view.setImageResource(R.drawable.show_popup_icon);
            }
            // All three arrays are indexed by the same position, so each must have at least
            // getItemCount() entries.
            holder.settingImage.setImageResource(settingImages[position]);
            holder.setting_description.setHint(settingDescription[position]);
            holder.settingTitle.setText(settingTitle[position]);

            // The whole navigation area is the tap target. The listener captures this bind's
            // position and holder and checks each position in turn.
            holder.settingNavigationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 1) {
                        Intent paymentReminderIntent = new Intent(SettingsActivity.this, PaymentReminderActivity.class);
                        paymentReminderIntent.putExtra("PAYMENTREMINDER", settingTitle[position]);
                        startActivity(paymentReminderIntent);
                        // Replaces the default enter animation with R.transition.anim and passes 0
                        // for the exit animation. SettingsActivity is not finished, so back
                        // returns here.
                        overridePendingTransition(R.transition.anim, 0);
                    }

                    if (position == 0) {
                        generalData.showLanguageSupportDialog(SettingsActivity.this, HomeActivity.class);
                    }

                    if (position == 2) {
                        showCurrencyPopup(view, holder.txtSubSettingOptions);
                    }

                    if (position == 3) {
                        showSettingSMSPopup(view, holder.txtSubSettingOptions);
                    }
                }
            });
        }

        /**
         * The sub-label is passed in so the choice shows on the row at once, without rebinding.
         */
        private void showSettingSMSPopup(View view, final MagicTextView txtSubSettingOptions) {
            //Creating the instance of PopupMenu
            PopupMenu popup = new PopupMenu(context, view);
            //Inflating the Popup using xml file
            popup.inflate(R.menu.sms_menu);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The label is set before the id switch, so even an item that neither case
                    // handles changes the visible text without storing anything.
                    txtSubSettingOptions.setText(item.getTitle().toString());
                    switch (item.getItemId()) {
                        case R.id.sms_no:
                            // Stores the localized dialog button string rather than a fixed code,
                            // and that same string is what position 3 later displays.
                            PreferenceManager.setSMS(getString(R.string.exit_dialog_no_button));
                            return true;
                        case R.id.sms_yes:
                            PreferenceManager.setSMS(getString(R.string.exit_dialog_yes_button));
                            return true;
                        default:
                            return false;
                    }
                }
            });

            popup.show();
        }


        /**
         * Follows the same pattern as the SMS popup, but with the currency menu and the
         * setCurrency preference.
         */
        private void showCurrencyPopup(View view, final MagicTextView txtSubSettingOptions) {
            //Creating the instance of PopupMenu
            PopupMenu popup = new PopupMenu(context, view);
            //Inflating the Popup using xml file
            popup.inflate(R.menu.currency_popup);

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    txtSubSettingOptions.setText(item.getTitle().toString());
                    switch (item.getItemId()) {
                        case R.id.currency_doller:
                            // Stores the localized currency action string, which position 2 later
                            // displays as the sub-label.
                            PreferenceManager.setCurrency(getString(R.string.action_currency_dollar));
                            return true;
                        case R.id.currency_rupees:
                            PreferenceManager.setCurrency(getString(R.string.action_currency_rupees));
                            return true;
                        default:
                            return false;
                    }
                }
            });

            popup.show();
        }

        @Override
        public int getItemCount() {

            // The row count follows the title array alone. The description and image arrays are
            // assumed to be at least as long.
            return settingTitle.length;
        }

        /**
         * Looks up each row view once when the holder is created, so binding only updates text,
         * images and layout params.
         */
        class SettingViewHolder extends RecyclerView.ViewHolder {
            LinearLayout settingTitleLayout;
            LinearLayout settingNavigationLayout;
            ImageView settingImage;
            ImageView navigate_setting_view;
            MagicTextView setting_description;
            MagicTextView settingTitle;
            MagicTextView txtSubSettingOptions;


            public SettingViewHolder(@NonNull View itemView) {
                super(itemView);
                settingTitleLayout = itemView.findViewById(R.id.settingTitleLayout);
                settingNavigationLayout = itemView.findViewById(R.id.settingNavigationLayout);
                settingImage = itemView.findViewById(R.id.settingImage);
                navigate_setting_view = itemView.findViewById(R.id.navigate_setting_view);
                setting_description = itemView.findViewById(R.id.setting_description);
                settingTitle = itemView.findViewById(R.id.settingTitle);
                txtSubSettingOptions = itemView.findViewById(R.id.txtSubSettingOptions);


            }
        }
    }
}
