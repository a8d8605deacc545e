/*
 * Tests the completed-transactions screen, reached from the main menu's button. Each test saves a
 * book of records, then compares the names the list shows and the stored list after every
 * confirmed delete. The helper shown reads one laid-out row as "name|given|received". The helper
 * delete taps a row's delete icon and returns the newest dialog, whose positive button confirms
 * the delete.
 */
package com.example.moneycreditmanagement;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 12: the completed transactions as the main menu opens them, and deleting one for good. */
public class CompleteTest extends AppTest {

    @Test
    public void completedRecordsListAndStayDeleted() {
        // Ravi has paid 200 of 500, Sita has paid nothing, and Kiran has paid all 300; the list is
        // expected to hold Ravi and Kiran but not Sita.
        saveBook(record("Ravi", "500", "200", "01/01/2027", 1, false), record("Sita", "300", "0", "01/01/2027", 2, false),
                record("Kiran", "300", "300", "01/01/2027", 3, false));
        CompleteTransactionActivity done = openCompleted();
        RecyclerView list = done.findViewById(R.id.transactionCompleteView);
        assertEquals(Arrays.asList("Ravi", "Kiran"), shownNames(list, R.id.txtCustomerName));
        assertEquals("Ravi|500|200", shown(list, 0));
        // Kiran is read at adapter position 2 because the rows keep the book's positions. Sita's
        // row is still there, collapsed to no height, which is why shownNames leaves her out.
        assertEquals("Kiran|300|300", shown(list, 2));

        Dialog confirm = delete(list, 0);
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("Ravi."));
        click(confirm.findViewById(android.R.id.button1));
        assertEquals(Arrays.asList("Kiran"), shownNames(list, R.id.txtCustomerName));
        // The delete reaches storage: Kiran moves from index 2 to index 1 and the book drops to
        // two records.
        assertEquals("Kiran", PreferenceManager.getArrayList().get(1).getName());
        assertEquals(2, PreferenceManager.getArrayList().size());

        // Leave and come back: still gone. Deleting the last one returns to the book.
        done.onBackPressed();
        assertTrue(done.isFinishing());
        done = openCompleted();
        list = done.findViewById(R.id.transactionCompleteView);
        // On the reopened screen Kiran's row is at position 1, his new index in the stored list.
        assertEquals("Kiran|300|300", shown(list, 1));
        click(delete(list, 1).findViewById(android.R.id.button1));
        assertEquals("Sita", PreferenceManager.getArrayList().get(0).getName());
        assertEquals(1, PreferenceManager.getArrayList().size());
        // Once no listed record is left, the screen finishes itself and starts Home.
        assertTrue(done.isFinishing());
        follow(done, HomeActivity.class);
    }

    private CompleteTransactionActivity openCompleted() {
        return fromMenu(R.id.completeTransaction, CompleteTransactionActivity.class);
    }

    private static String shown(RecyclerView list, int position) {
        View row = row(list, position);
        return ((TextView) row.findViewById(R.id.txtCustomerName)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txtGivenAmount)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txtReceivedAmount)).getText();
    }

    private static Dialog delete(RecyclerView list, int position) {
        click(row(list, position).findViewById(R.id.deleteTransaction));
        return ShadowDialog.getLatestDialog();
    }
}
