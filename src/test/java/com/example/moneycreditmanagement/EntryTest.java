/*
 * Tests the give and take entry screen as the main menu opens it. Covered are new entries with
 * their toasts and number dialog, a contact picked through a fake phone book, existing records
 * picked from the search list, and the amount arithmetic of a save. assertBook renders every
 * stored record as "name given/paid" and compares the whole book in order. So a test also proves
 * that records it did not touch stayed where they were. existing and pay chain the menu, the
 * existing-entry list and a save into one step.
 */
package com.example.moneycreditmanagement;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: the give and take entry screen, and the amount rules of its save. */
public class EntryTest extends AppTest {

    @Test
    public void giveMoneyNewEntryIsStoredAndOpensTheGiveTab() {
        GiveReceiveMoneyActivity give = menu(R.id.giveMoneyCredit);
        click(give.findViewById(R.id.btnSelectNewEntry));
        assertEquals(View.VISIBLE, give.findViewById(R.id.newEntryLayout).getVisibility());
        click(give.findViewById(R.id.btnSave));
        // Save checks the name before the amount, so the first toast asks for the name and the
        // second for the amount.
        assertEquals(app.getString(R.string.customer_name_required_msg), ShadowToast.getTextOfLatestToast());
        type(give, R.id.txtCustomerName, "Ravi");
        click(give.findViewById(R.id.btnSave));
        assertEquals(app.getString(R.string.amount_required_msg), ShadowToast.getTextOfLatestToast());
        type(give, R.id.txtAmount, "500");
        click(give.findViewById(R.id.txtNote));
        type(give, R.id.txtAddNotes, "rice");
        // Switching the SMS reminder on opens a dialog; its positive button leaves the switch on.
        click(give.findViewById(R.id.set_sms_reminder));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(((Switch) give.findViewById(R.id.set_sms_reminder)).isChecked());

        // No number yet: save asks for it instead of storing.
        click(give.findViewById(R.id.btnSave));
        assertTrue(PreferenceManager.getArrayList().isEmpty());
        // A three-digit number is refused with the invalid-number toast.
        number("123");
        assertEquals(app.getString(R.string.enter_valid_mobile_no), ShadowToast.getTextOfLatestToast());
        // A number of letters is not accepted either: the save that follows still stores nothing.
        number("abcdefgh");
        click(give.findViewById(R.id.btnSave));
        assertTrue(PreferenceManager.getArrayList().isEmpty());
        // With a ten-digit number the next save stores the record.
        number("9876543210");
        click(give.findViewById(R.id.btnSave));

        ContactList saved = PreferenceManager.getArrayList().get(0);
        // The new give record has a paid amount of "0". It keeps the typed note and the SMS flag
        // as they were set.
        assertEquals(Arrays.asList("Ravi", "9876543210", "500", "0", "rice", "true"), Arrays.asList(saved.name,
                saved.mobile_number, saved.udhar_amount, saved.payment_amount, saved.note, "" + saved.personalSMS));
        assertEquals(app.getString(R.string.give_money), follow(give, HomeActivity.class).getIntent().getStringExtra("Fragment Title"));
    }

    @Test
    public void contactPickedFromThePhoneBookFillsNameAndNumber() {
        // Registering PhoneBook under the contacts authority routes the screen's contact queries
        // to it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        GiveReceiveMoneyActivity give = menu(R.id.giveMoneyCredit);
        click(give.findViewById(R.id.btnSelectNewEntry));
        click(give.findViewById(R.id.accessContact));
        Intent pick = shadowOf(give).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // The result hands back contact 7's URI, as the system picker would after a choice.
        shadowOf(give).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The name comes from the contact row's display name.
        assertEquals("Asha", text(give, R.id.txtCustomerName));

        type(give, R.id.txtAmount, "250");
        click(give.findViewById(R.id.btnSave));
        // The number is filled from the phone query for contact 7, so this save stores without
        // asking for one.
        assertEquals("9123456780", PreferenceManager.getArrayList().get(0).mobile_number);
    }

    @Test
    public void takeMoneyFromACustomerWhoOwesLowersTheDebt() {
        // Ravi owes 500 and Sita has only paid, so the take screen's existing list is expected to
        // offer Ravi alone.
        saveBook(record("Ravi", "500", "0", "", 1, false), record("Sita", "0", "200", "", 2, false));
        GiveReceiveMoneyActivity take = menu(R.id.takeMoneyPayment);
        click(take.findViewById(R.id.btnselectFromExistng));
        RecyclerView owing = take.findViewById(R.id.searchRecyclerList);
        assertEquals(Arrays.asList("Ravi"), shownNames(owing, R.id.contact_name));
        click(owing.getChildAt(0));
        assertEquals("Ravi", text(take, R.id.txtCustomerName));
        // Picking Ravi fills in his outstanding 500 as the amount.
        assertEquals("500", text(take, R.id.txtAmount));

        type(take, R.id.txtAmount, "200");
        click(take.findViewById(R.id.btnSave));
        // Taking 200 lowers Ravi's given amount from 500 to 300 in place, and Sita's record is
        // untouched.
        assertBook("Ravi 300/0", "Sita 0/200");
        assertEquals(app.getString(R.string.take_money), follow(take, HomeActivity.class).getIntent().getStringExtra("Fragment Title"));
    }

    /**
     * Checks that the existing-entry search finds records on both screens and that picking a
     * filtered row updates that record. The queries are lower case while the names are
     * capitalised.
     */
    @Test
    public void existingEntrySearchShowsAndPicksTheMatchingRecord() {
        saveBook(record("Anil", "0", "400", "", 1, false), record("Alice", "500", "0", "", 2, false),
                record("Kavi", "0", "50", "", 3, false), record("Bob", "300", "0", "", 4, false));
        GiveReceiveMoneyActivity give = menu(R.id.giveMoneyCredit);
        click(give.findViewById(R.id.btnselectFromExistng));
        ((SearchView) give.findViewById(R.id.search_customer)).setQuery("kavi", false);
        // On the give screen the search finds Kavi, who has given nothing and paid 50.
        assertEquals(Arrays.asList("Kavi"), shownNames(give.findViewById(R.id.searchRecyclerList), R.id.contact_name));

        GiveReceiveMoneyActivity take = menu(R.id.takeMoneyPayment);
        click(take.findViewById(R.id.btnselectFromExistng));
        ((SearchView) take.findViewById(R.id.search_customer)).setQuery("bob", false);
        RecyclerView owing = take.findViewById(R.id.searchRecyclerList);
        assertEquals(Arrays.asList("Bob"), shownNames(owing, R.id.contact_name));
        // After filtering, Bob is at position 0, and tapping that row picks Bob rather than the
        // book's first record.
        click(row(owing, 0));
        assertEquals("Bob", text(take, R.id.txtCustomerName));
        assertEquals("300", text(take, R.id.txtAmount));
        type(take, R.id.txtAmount, "100");
        click(take.findViewById(R.id.btnSave));
        // Taking 100 of Bob's 300 changes only his record, at book index 3.
        assertBook("Anil 0/400", "Alice 500/0", "Kavi 0/50", "Bob 200/0");
    }

    @Test
    public void takeNewEntryStoresMoneyReceived() {
        saveBook(record("Sita", "0", "200", "", 1, false));
        GiveReceiveMoneyActivity take = menu(R.id.takeMoneyPayment);
        click(take.findViewById(R.id.btnselectFromExistng));
        // Sita has given nothing, so the take screen has no one to pick and shows the check-list
        // toast instead.
        assertEquals(app.getString(R.string.check_entry_in_list), ShadowToast.getTextOfLatestToast());
        click(take.findViewById(R.id.btnSelectNewEntry));
        type(take, R.id.txtCustomerName, "Amit");
        type(take, R.id.txtAmount, "150");
        click(take.findViewById(R.id.btnSave));
        // The first save opened the number dialog for the new entry, and the second save stores
        // Amit after the stored Sita.
        number("9123456780");
        click(take.findViewById(R.id.btnSave));
        assertBook("Sita 0/200", "Amit 0/150");
    }

    @Test
    public void amountRulesOfTheSave() {
        saveBook(record("Ravi", "500", "0", "", 1, false), record("Sita", "300", "0", "", 2, false),
                record("Amit", "0", "200", "", 3, false));
        // All of the debt completes the record; more than it adds a money-received record.
        pay(1, "300");
        // Paying exactly Sita's 300 sets her paid amount to 300 and leaves her given amount at
        // 300.
        assertBook("Ravi 500/0", "Sita 300/300", "Amit 0/200");
        pay(0, "800");
        // Paying 800 against Ravi's 500 leaves his record as it was and appends a separate "Ravi
        // 0/800" record.
        assertBook("Ravi 500/0", "Sita 300/300", "Amit 0/200", "Ravi 0/800");

        // Edit from the detail screen replaces the record at its position.
        DetailActivity detail = open(DetailActivity.class, new Intent(app, DetailActivity.class)
                .putExtra("CustomerPosition", 2).putExtra("Fragment Title", app.getString(R.string.take_money)));
        click(detail.findViewById(R.id.btnEdit));
        GiveReceiveMoneyActivity edit = follow(detail, GiveReceiveMoneyActivity.class);
        // The edit screen shows Amit's received 200 as the amount.
        assertEquals("200", text(edit, R.id.txtAmount));
        type(edit, R.id.txtAmount, "250");
        click(edit.findViewById(R.id.btnSave));
        assertBook("Ravi 500/0", "Sita 300/300", "Amit 0/250", "Ravi 0/800");
        // The edited record keeps its position and its user id "3".
        assertEquals("3", PreferenceManager.getArrayList().get(2).userId);
    }

    /**
     * Sita has paid 700 and Ravi owes 500. Giving Sita 100 is expected to lower her paid amount
     * rather than add a debt.
     */
    @Test
    public void givingBackToACustomerWhoPaidLowersThePaymentInPlace() {
        saveBook(record("Sita", "0", "700", "", 1, false), record("Ravi", "500", "0", "", 2, false));
        GiveReceiveMoneyActivity give = existing(R.id.giveMoneyCredit, 0);
        // Picking a row starts no other screen: the entry screen stays open for the amount.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("Sita", text(give, R.id.txtCustomerName));

        type(give, R.id.txtAmount, "100");
        click(give.findViewById(R.id.btnSave));
        // 700 − 100 = 600 is written into Sita's record at index 0, and her user id stays "1".
        assertBook("Sita 0/600", "Ravi 500/0");
        assertEquals("1", PreferenceManager.getArrayList().get(0).userId);
    }

    /**
     * Picks the given row from the take screen's existing list, types the amount and saves.
     */
    private void pay(int row, String amount) {
        GiveReceiveMoneyActivity take = existing(R.id.takeMoneyPayment, row);
        type(take, R.id.txtAmount, amount);
        click(take.findViewById(R.id.btnSave));
    }

    /** Opens the menu's entry screen and picks the row from its existing-entry list. */
    private GiveReceiveMoneyActivity existing(int button, int row) {
        GiveReceiveMoneyActivity screen = menu(button);
        click(screen.findViewById(R.id.btnselectFromExistng));
        // Idling lets the existing-entry list bind its rows before getChildAt reads them.
        ShadowLooper.idleMainLooper();
        click(((RecyclerView) screen.findViewById(R.id.searchRecyclerList)).getChildAt(row));
        return screen;
    }

    private GiveReceiveMoneyActivity menu(int button) {
        return fromMenu(button, GiveReceiveMoneyActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void assertBook(String... records) {
        List<String> book = new ArrayList<>();
        for (ContactList c : PreferenceManager.getArrayList()) {
            book.add(c.name + " " + c.udhar_amount + "/" + c.payment_amount);
        }
        assertEquals(Arrays.asList(records), book);
    }

    /** The phone book: contact 7, "Asha", with one number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the URI of contact 7 yields a contact row, with a display name, an id and a
            // has-phone flag of "1".
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendPath("7").build())) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[]{"Asha", "7", "1"});
                return contact;
            }
            // Every other query gets a phone-number cursor. It holds a row only for the phone URI
            // with a selection of CONTACT_ID + " = 7", and is empty otherwise.
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                    && (ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) {
                phones.addRow(new Object[]{"9123456780"});
            }
            return phones;
        }

        /**
         * The write and type calls answer null or 0, since the pick only reads.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
