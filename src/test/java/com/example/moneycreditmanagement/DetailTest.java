/*
 * Tests a record's detail screen as it is reached from a row on either of Home's tabs. book opens
 * Home with the "Fragment Title" extra naming the tab. A row tap is then followed into
 * DetailActivity, and from there into the edit screen or the delete dialog. texts reads several
 * labels in one call. names renders the stored book as "name given" so edits and deletes can be
 * checked against storage.
 */
package com.example.moneycreditmanagement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: a record's detail, its edit and its delete, reached from a row of the book's lists. */
public class DetailTest extends AppTest {

    @Test
    public void giveListRowShowsTheRecordThatCanBeEditedAndDeleted() {
        saveBook(record("Ravi", "500", "0", "05/12/2026", 1, false), record("Sita", "300", "0", "09/12/2026", 2, true));
        HomeActivity home = book(R.string.give_money);
        // Child 1 of the give list is Sita, the second record, so the detail screen opened next
        // must show her fields.
        click(((RecyclerView) home.findViewById(R.id.listCustomer)).getChildAt(1));
        // peek leaves the intent queued for follow to take, and keeps a copy. The copy opens a
        // fresh detail screen for the same row after the edit.
        Intent rowTap = shadowOf(home).peekNextStartedActivity();
        DetailActivity detail = follow(home, DetailActivity.class);
        // The SMS row reads the yes text because Sita's record was saved with its SMS flag on.
        assertEquals(Arrays.asList("Sita", "9876543210", app.getString(R.string.given_amount), "300", "01/12/2026",
                        "no Notes", "09/12/2026", app.getString(R.string.exit_dialog_yes_button)),
                texts(detail, R.id.txtCustomerName, R.id.txtMobileNumber, R.id.txtGiveMoneyAmountLabel, R.id.txtGiveMoneyAmount,
                        R.id.txtGiveMoneyDate, R.id.txtNote, R.id.txtNotificationDate, R.id.txtSMSReminder));

        click(detail.findViewById(R.id.btnEdit));
        GiveReceiveMoneyActivity edit = follow(detail, GiveReceiveMoneyActivity.class);
        assertEquals(Arrays.asList("Sita", "300", "9876543210"),
                texts(edit, R.id.txtCustomerName, R.id.txtAmount, R.id.textEditMobileNumber));
        assertTrue(((Switch) edit.findViewById(R.id.set_sms_reminder)).isChecked());
        ((EditText) edit.findViewById(R.id.txtAmount)).setText("350");
        // Tapping the number field opens the contact number dialog, which number() fills before it
        // taps Done.
        click(edit.findViewById(R.id.textEditMobileNumber));
        number("9123456789");
        click(edit.findViewById(R.id.btnSave));
        // The save replaces Sita's record at index 1, giving 350 in place of 300, rather than
        // appending a new one.
        assertEquals(Arrays.asList("Ravi 500", "Sita 350"), names());
        assertEquals("9123456789", PreferenceManager.getArrayList().get(1).mobile_number);
        follow(edit, HomeActivity.class);

        detail = open(DetailActivity.class, rowTap);
        click(detail.findViewById(R.id.btnDelete));
        // The negative button cancels the delete, so the book is unchanged. The positive button,
        // tapped below, removes Sita.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        assertEquals(Arrays.asList("Ravi 500", "Sita 350"), names());
        click(detail.findViewById(R.id.btnDelete));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals(Arrays.asList("Ravi 500"), names());
        // After the delete the screen returns to Home on the tab it came from, here the give tab.
        assertEquals(app.getString(R.string.give_money), follow(detail, HomeActivity.class).getIntent().getStringExtra("Fragment Title"));
    }

    @Test
    public void takeListRowShowsTheAmountReceivedWithoutTheSmsRow() {
        // Amit has given 0 and paid 200, so his record belongs on the take tab.
        saveBook(record("Ravi", "500", "0", "", 1, false), record("Amit", "0", "200", "", 2, true));
        HomeActivity home = book(R.string.take_money);
        // Child 1 of the take list is tapped and opens Amit, the record at book index 1.
        click(((RecyclerView) home.findViewById(R.id.credit_udhar_list)).getChildAt(1));
        DetailActivity detail = follow(home, DetailActivity.class);
        assertEquals(Arrays.asList("Amit", app.getString(R.string.receive_amount), "200"),
                texts(detail, R.id.txtCustomerName, R.id.txtGiveMoneyAmountLabel, R.id.txtGiveMoneyAmount));
        // The SMS row is hidden on the take tab, even though Amit's SMS flag is set.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.txtSMSReminder).getVisibility());
    }

    private HomeActivity book(int tab) {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("Fragment Title", app.getString(tab)));
        // Idling the main looper runs the work queued while Home was set up, so the tab's list is
        // filled before the test reads its rows.
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) screen.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (ContactList c : PreferenceManager.getArrayList()) {
            names.add(c.name + " " + c.udhar_amount);
        }
        return names;
    }
}
