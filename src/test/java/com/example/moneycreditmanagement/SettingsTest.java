/*
 * Reaches the settings screen the way a user would, via the menu's Your Book, then Home's drawer.
 * The tests change currency, SMS and language through the rows' popup menus and the language
 * dialog, and check the stored preferences, the row subtitles and the restarted Home screen. They
 * then open the payment reminder screen to check the switch, the day count and the custom message
 * rules. The rows are addressed by position: 0 is language, 1 is payment reminder, 2 is currency
 * and 3 is SMS.
 */
package com.example.moneycreditmanagement;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 13 and 14: the settings as Home's drawer opens them, and the payment reminder settings. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsStoreCurrencySmsAndLanguage() {
        // Saved first so that Home later shows a non-zero total in the chosen currency.
        saveBook(record("Ravi", "500", "0", "01/01/2027", 1, false));
        SettingsActivity settings = openSettings();
        RecyclerView rows = settings.findViewById(R.id.settingRecyclerView);

        pick(rows, 2, R.id.currency_doller);
        assertEquals("$", PreferenceManager.getCurrency());
        // The row's subtitle shows the new currency straight away.
        assertEquals("$", ((TextView) row(rows, 2).findViewById(R.id.txtSubSettingOptions)).getText().toString());
        pick(rows, 3, R.id.sms_yes);
        assertEquals(app.getString(R.string.exit_dialog_yes_button), PreferenceManager.getSMS());
        assertEquals(PreferenceManager.getSMS(), ((TextView) row(rows, 3).findViewById(R.id.txtSubSettingOptions)).getText().toString());

        click(row(rows, 0).findViewById(R.id.settingNavigationLayout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.hindi));
        click(dialog.findViewById(R.id.btnSaveLanguage));
        // Saving a language closes the settings screen and reopens Home, so the new locale
        // applies.
        assertTrue(settings.isFinishing());
        HomeActivity home = follow(settings, HomeActivity.class);
        assertEquals("hi", LocaleHelper.getLanguage(app));
        // values-hi/strings.xml's give_money, and the book's total in the chosen currency.
        assertEquals("पैसे दें", ((TabLayout) home.findViewById(R.id.tbl_pages)).getTabAt(0).getText().toString());
        // The total is the record's 500 given amount, prefixed with the currency chosen above.
        assertEquals("$ 500", ((TextView) home.findViewById(R.id.txtTotalGivenAmount)).getText().toString());
    }

    @Test
    public void paymentReminderSettingsKeepOnlyValidChoices() {
        SettingsActivity settings = openSettings();
        click(row(settings.findViewById(R.id.settingRecyclerView), 1).findViewById(R.id.settingNavigationLayout));
        PaymentReminderActivity reminder = follow(settings, PaymentReminderActivity.class);

        View sw = reminder.findViewById(R.id.reminderSwitch);
        View[] rest = {reminder.findViewById(R.id.remindForDuesLayout), reminder.findViewById(R.id.setCustomMessageLayout),
                reminder.findViewById(R.id.customerLinearLayout)};
        // The reminder starts on, so the first click turns it off and hides the three option
        // sections.
        click(sw);
        assertFalse(PreferenceManager.getReminderOnOff());
        for (View v : rest) assertEquals(View.GONE, v.getVisibility());
        click(sw);
        assertTrue(PreferenceManager.getReminderOnOff());
        for (View v : rest) assertEquals(View.VISIBLE, v.getVisibility());

        EditText days = reminder.findViewById(R.id.txtTodayDate);
        days.setText("3");
        // The day count is saved as it is typed; there is no save button for it.
        assertEquals(3, PreferenceManager.getReminderDays());
        days.setText("0");
        // Zero is raised to the minimum of 1, both in storage and in the field.
        assertEquals(1, PreferenceManager.getReminderDays());
        assertEquals("1", days.getText().toString());

        EditText message = reminder.findViewById(R.id.txtReminderMessage);
        View save = reminder.findViewById(R.id.btnSaveReminderMessage);
        // Lacks the < user name > placeholder, so the save is refused with a toast and nothing is
        // stored.
        message.setText("< name > owes < balance amount > on < today date >");
        click(save);
        assertEquals(app.getString(R.string.validate_reminder_system), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceManager.getDefaultReminderMessage());
        String valid = "< name > owes < balance amount > on < today date > to < user name >";
        message.setText(valid);
        click(save);
        assertEquals(valid, PreferenceManager.getDefaultReminderMessage());
        click(reminder.findViewById(R.id.btnDefaultReminderMessage));
        // The default button replaces the custom message with the default_reminder_message string.
        assertEquals(app.getString(R.string.default_reminder_message), PreferenceManager.getDefaultReminderMessage());
    }

    private SettingsActivity openSettings() {
        HomeActivity home = fromMenu(R.id.yourBook, HomeActivity.class);
        drawer(home, R.id.nav_settings);
        return follow(home, SettingsActivity.class);
    }

    /** Clicks the row, then the item in the popup menu it shows. */
    private static void pick(RecyclerView rows, int position, int itemId) {
        click(row(rows, position).findViewById(R.id.settingNavigationLayout));
        clickPopupItem(itemId);
    }
}
