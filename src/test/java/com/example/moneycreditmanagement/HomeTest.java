/*
 * Tests Home, the book screen, as the main menu's book button opens it. Covered are the tab
 * titles, the give total, drawer items, the double back press, the give list's search and sort
 * popup, row taps and deletes, the empty book, and the share icon's reminder text. share unwraps
 * the chooser that a row's share icon starts and returns the text of the send intent inside it.
 * sortBy taps the filter button and then an item of the popup menu it shows.
 */
package com.example.moneycreditmanagement;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-10: the book (Home) as the main menu opens it, its give list, and sharing a reminder. */
public class HomeTest extends AppTest {

    @Test
    public void bookShowsTabsTotalDrawerAndLeavesOnBackTwice() throws Exception {
        // The saved currency prefixes the total. The total sums the given amounts, 500 + 200 =
        // 700, and Asha's 0 adds nothing.
        PreferenceManager.setCurrency("$");
        saveBook(record("Ravi", "500", "0", "01/01/2027", 1, false), record("Kiran", "200", "0", "01/01/2027", 2, false),
                record("Asha", "0", "300", "01/01/2027", 3, false));
        HomeActivity home = openBook();

        TabLayout tabs = home.findViewById(R.id.tbl_pages);
        assertEquals(app.getString(R.string.give_money), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.take_money), tabs.getTabAt(1).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtTotalGivenMoneyLayout).getVisibility());
        assertEquals("$ 700", text(home, R.id.txtTotalGivenAmount));
        assertEquals(app.getString(R.string.to_receive), text(home, R.id.txtTotalGiven));

        // No record in this book is expected on the completed screen, so the drawer item shows a
        // toast and starts nothing.
        drawer(home, R.id.nav_transaction_complete);
        assertEquals(app.getString(R.string.no_complete_transaction_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        drawer(home, R.id.nav_give_money);
        // The drawer's give item starts the entry screen, passing the give title as TOOLBAR_TITLE.
        Intent give = shadowOf(home).getNextStartedActivity();
        assertEquals(GiveReceiveMoneyActivity.class.getName(), give.getComponent().getClassName());
        assertEquals(app.getString(R.string.give_money), give.getStringExtra("TOOLBAR_TITLE"));
        drawer(home, R.id.nav_settings);
        follow(home, SettingsActivity.class);

        // Back once opens the drawer with a hint; a second press a second later does not leave,
        // one right after it goes back to the main menu.
        home.onBackPressed();
        assertEquals(app.getString(R.string.exit_on_double_backpress), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The pause spaces the two presses so that they do not count as a double press.
        Thread.sleep(800);
        home.onBackPressed();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        follow(home, BasicEntryActivity.class);
    }

    @Test
    public void giveListSearchesAndSorts() {
        saveBook(record("Mohan", "200", "0", "01/01/2027", 1, false), record("Ravi", "500", "0", "01/01/2027", 2, false),
                record("Kiran", "300", "0", "01/01/2027", 3, false));
        HomeActivity home = openBook();
        RecyclerView list = home.findViewById(R.id.listCustomer);
        // With no search or sort applied, the rows keep the book's order.
        assertEquals(Arrays.asList("Mohan", "Ravi", "Kiran"), shownNames(list, R.id.contact_name));

        SearchView search = home.findViewById(R.id.search_customer);
        // The search matches part of a name and ignores case: "rAV" finds Ravi.
        search.setQuery("rAV", false);
        assertEquals(Arrays.asList("Ravi"), shownNames(list, R.id.contact_name));
        search.setQuery("", false);
        assertEquals(Arrays.asList("Mohan", "Ravi", "Kiran"), shownNames(list, R.id.contact_name));

        sortBy(home, R.id.to_give);
        // to_give orders by given amount, largest first: 500, 300, 200.
        assertEquals(Arrays.asList("Ravi", "Kiran", "Mohan"), shownNames(list, R.id.contact_name));
        sortBy(home, R.id.to_name);
        assertEquals(Arrays.asList("Kiran", "Mohan", "Ravi"), shownNames(list, R.id.contact_name));
        sortBy(home, R.id.to_clear);
        // to_clear restores the book's order.
        assertEquals(Arrays.asList("Mohan", "Ravi", "Kiran"), shownNames(list, R.id.contact_name));
    }

    @Test
    public void searchedRowsShowAndOpenTheirOwnRecord() {
        // Kiran's completed record is hidden on both tabs; a search reuses his collapsed row.
        saveBook(record("Kiran", "300", "300", "", 1, false), record("Zara", "100", "0", "", 2, false),
                record("Kavi", "0", "50", "", 3, false), record("Mona", "900", "0", "", 4, false));
        HomeActivity home = openBook();
        ((TabLayout) home.findViewById(R.id.tbl_pages)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ((SearchView) home.findViewById(R.id.search_udhar)).setQuery("kavi", false);
        RecyclerView take = home.findViewById(R.id.credit_udhar_list);
        assertEquals(Arrays.asList("Kavi"), shownNames(take, R.id.contact_name));
        // Position 0 of the filtered list is Kavi. The tap opens Kavi's record, not the record at
        // book index 0.
        click(row(take, 0));
        assertEquals("Kavi", text(follow(home, DetailActivity.class), R.id.txtCustomerName));

        ((TabLayout) home.findViewById(R.id.tbl_pages)).getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        RecyclerView give = home.findViewById(R.id.listCustomer);
        ((SearchView) home.findViewById(R.id.search_customer)).setQuery("mona", false);
        assertEquals(Arrays.asList("Mona"), shownNames(give, R.id.contact_name));
        click(row(give, 0));
        DetailActivity detail = follow(home, DetailActivity.class);
        assertEquals("Mona 900", text(detail, R.id.txtCustomerName) + " " + text(detail, R.id.txtGiveMoneyAmount));
        click(detail.findViewById(R.id.btnDelete));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        List<String> stored = new ArrayList<>();
        for (ContactList c : PreferenceManager.getArrayList()) stored.add(c.name);
        // The delete removes Mona from book index 3 even though her row was at position 0 of the
        // filtered list.
        assertEquals(Arrays.asList("Kiran", "Zara", "Kavi"), stored);

        // A sorted list's row opens its own record too.
        home = openBook();
        sortBy(home, R.id.to_name);
        // Position 2 of the name-sorted list is Zara, and her own record opens although her book
        // index is 1.
        click(row(home.findViewById(R.id.listCustomer), 2));
        assertEquals("Zara", text(follow(home, DetailActivity.class), R.id.txtCustomerName));
    }

    @Test
    public void bookWithNothingOwedHidesTotalAndOffersANewEntry() {
        // Asha has only paid, so nothing is owed on the give tab: both the total and the list are
        // hidden.
        saveBook(record("Asha", "0", "300", "01/01/2027", 1, false));
        HomeActivity home = openBook();
        assertEquals(View.GONE, home.findViewById(R.id.txtTotalGivenMoneyLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.listCustomer).getVisibility());

        // Tapping the message starts the give entry screen and finishes Home.
        click(home.findViewById(R.id.textViewMsg));
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals(GiveReceiveMoneyActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(app.getString(R.string.give_money), entry.getStringExtra("TOOLBAR_TITLE"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void listRowsShareAFilledInPaymentReminder() {
        PreferenceManager.setUsername("Shop");
        // The placeholders "< name >", "< balance amount >", "< today date >" and "< user name >"
        // are filled with the row's name, its given amount, today and the saved user name.
        PreferenceManager.setDefaultReminderMessage("< name > owes < balance amount > on < today date > to < user name >");
        saveBook(record("Ravi", "500", "0", "01/01/2027", 1, false), record("Asha", "0", "300", "01/01/2027", 2, false));
        HomeActivity home = openBook();
        Calendar c = Calendar.getInstance();
        // Builds today as day/month/year without zero padding, adding 1 because Calendar.MONTH
        // counts from 0.
        String today = c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
        // Every shared text ends with a space and the app name.
        String appName = " " + app.getString(R.string.app_name);

        RecyclerView give = home.findViewById(R.id.listCustomer);
        assertEquals("Ravi owes 500 on " + today + " to Shop" + appName, share(home, give, 0));

        // With no saved message the default one is filled in.
        PreferenceManager.setDefaultReminderMessage("");
        String expected = app.getString(R.string.default_reminder_message).replace("< name >", "Ravi")
                .replace("< balance amount >", "500").replace("< today date >", today).replace("< user name >", "Shop");
        assertEquals(expected + appName, share(home, give, 0));

        ((TabLayout) home.findViewById(R.id.tbl_pages)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // The take tab uses the payment reminder string, which has both a payment amount (300) and
        // an udhar amount (0).
        expected = app.getString(R.string.payment_reminder_message).replace("< name >", "Asha")
                .replace("< payment amount >", "300").replace("< today date >", today)
                .replace("< udhar amount >", "0").replace("< user name >", "Shop");
        assertEquals(expected + appName, share(home, home.findViewById(R.id.credit_udhar_list), 1));
    }

    private HomeActivity openBook() {
        return fromMenu(R.id.yourBook, HomeActivity.class);
    }

    /** Clicks the row's share icon and returns the text of the send chooser it started. */
    private String share(HomeActivity home, RecyclerView list, int position) {
        // Taps the share icon of the laid-out row; the screen starts a chooser around a send
        // intent.
        click(row(list, position).findViewById(R.id.notification_image));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static void sortBy(HomeActivity home, int itemId) {
        click(home.findViewById(R.id.btnFilterArray));
        clickPopupItem(itemId);
    }
}
