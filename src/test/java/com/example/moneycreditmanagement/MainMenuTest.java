/*
 * Opens the main menu screen directly and checks where each of its buttons leads, the rule that
 * completed transactions need a record holding both amounts, and the exit dialog's buttons. title
 * clicks a button and returns the toolbar title passed to the screen that opened, which tells
 * apart the two buttons that open the same GiveReceiveMoneyActivity.
 */
package com.example.moneycreditmanagement;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the main menu's buttons, the completed-transactions rule and the exit dialog. */
public class MainMenuTest extends AppTest {

    private BasicEntryActivity menu() {
        return open(BasicEntryActivity.class, new Intent(app, BasicEntryActivity.class));
    }

    private static String title(BasicEntryActivity menu, int button) {
        click(menu.findViewById(button));
        // The give and take buttons open the same screen; only the TOOLBAR_TITLE extra tells them
        // apart.
        return follow(menu, GiveReceiveMoneyActivity.class).getIntent().getStringExtra("TOOLBAR_TITLE");
    }

    @Test
    public void menuOpensEachScreen() {
        // A record holding both a given and a received amount makes the completed-transactions
        // button open its screen instead of showing a toast.
        saveBook(record("Ravi", "500", "500", "20/12/2026", 1, false));
        BasicEntryActivity menu = menu();
        assertEquals(app.getString(R.string.give_money), title(menu, R.id.giveMoneyCredit));
        assertEquals(app.getString(R.string.take_money), title(menu, R.id.takeMoneyPayment));
        click(menu.findViewById(R.id.completeTransaction));
        follow(menu, CompleteTransactionActivity.class);
        click(menu.findViewById(R.id.yourBook));
        follow(menu, HomeActivity.class);
        // Your Book also closes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void completedTransactionsNeedBothAmounts() {
        BasicEntryActivity menu = menu();
        click(menu.findViewById(R.id.completeTransaction));
        assertEquals(app.getString(R.string.no_complete_transaction_msg), ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the next assertion can only pass on a toast shown by the
        // second click.
        ShadowToast.reset();
        // Each record has one amount at "0", so neither counts as completed.
        saveBook(record("Asha", "500", "0", "20/12/2026", 1, false), record("Bina", "0", "300", "20/12/2026", 2, false));
        click(menu.findViewById(R.id.completeTransaction));
        assertEquals(app.getString(R.string.no_complete_transaction_msg), ShadowToast.getTextOfLatestToast());
        // Neither click started a screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void backShowsExitDialogWithRateAndNo() {
        BasicEntryActivity menu = menu();
        menu.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(app.getString(R.string.exit_dialog_message),
                ((android.widget.TextView) exit.findViewById(R.id.msg_txt)).getText().toString());

        // Rate opens a view intent on the app's own store page, built from the package name.
        click(exit.findViewById(R.id.rate_btn));
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        click(exit.findViewById(R.id.no_btn));
        assertFalse(exit.isShowing());
        // No only closes the dialog; the menu stays open.
        assertFalse(menu.isFinishing());
    }
}
