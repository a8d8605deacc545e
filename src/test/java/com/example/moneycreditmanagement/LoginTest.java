/*
 * Drives the login screen through first use, returning-user login, forgotten-PIN recovery and the
 * PIN and security-answer checks. Each test either starts with no stored user or seeds one through
 * storeUser, then types into the screen's fields and reads the result back from PreferenceManager,
 * toasts, view errors and the next started screen. The helpers pin and answer type into the screen
 * the way a user would: pin fills the PIN views and taps login, and answer fills the latest
 * security-question dialog and taps confirm. FIELDS and ANSWERS are parallel arrays shared by
 * answer, storeUser and the assertions.
 */
package com.example.moneycreditmanagement;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.moneycreditmanagement.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-4: first use, PIN login, forgot PIN; and the PIN confirm and security answer rules. */
public class LoginTest extends AppTest {
    /**
     * Field ids in the same order as ANSWERS, so index i of one pairs with index i of the other.
     */
    private static final int[] FIELDS = {R.id.txtSchoolName, R.id.txtTeacherName, R.id.txtFathersBirthYear,
            R.id.txtBestFriendName, R.id.txtVillageName};
    /**
     * The security answers storeUser saves and the tests type as the correct set; the year is a
     * past year so it passes the birth-year check.
     */
    private static final String[] ANSWERS = {"Sunrise", "Mehta", "1960", "Amit", "Anand"};

    private LoginActivity login() {
        return open(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /** Types the PIN (and its confirmation, if given) into the PIN views and taps the login button. */
    private static void pin(LoginActivity login, String pin, String again) {
        ((EditText) login.findViewById(R.id.txtPassword)).setText(pin);
        // A null confirmation leaves the second PIN view alone, which is how a returning user, who
        // has only one PIN field, is driven.
        if (again != null) ((EditText) login.findViewById(R.id.txtPassword2)).setText(again);
        click(login.findViewById(R.id.login));
    }

    /** Fills the open security question dialog and taps its confirm button. */
    private static Dialog answer(String... answers) {
        // Always fills whichever dialog opened last, so calling this again after a rejected
        // attempt re-types all five fields of the same dialog.
        Dialog questions = ShadowDialog.getLatestDialog();
        // Needs at least as many answers as FIELDS has entries; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FIELDS.length; i++) ((EditText) questions.findViewById(FIELDS[i])).setText(answers[i]);
        click(questions.findViewById(R.id.confirm));
        return questions;
    }

    private static CharSequence error(Dialog d, int field) {
        return ((EditText) d.findViewById(field)).getError();
    }

    /**
     * Seeds a returning user whose stored PIN is "1234" and whose stored answers are exactly
     * ANSWERS.
     */
    private static void storeUser() {
        PreferenceManager.setUsername("Ravi");
        PreferenceManager.setPassword("1234");
        PreferenceManager.setSchoolName(ANSWERS[0]);
        PreferenceManager.setTeacherName(ANSWERS[1]);
        PreferenceManager.setFatherBirthYear(ANSWERS[2]);
        PreferenceManager.setBestFriendName(ANSWERS[3]);
        PreferenceManager.setVillageName(ANSWERS[4]);
    }

    @Test
    public void firstUseSetsNamePinAndAnswersThenLogsIn() {
        // Enters through MainActivity so the test also covers the hand-off to the login screen for
        // a user with no stored name.
        LoginActivity login = follow(open(MainActivity.class, new Intent(app, MainActivity.class)), LoginActivity.class);
        EditText name = login.findViewById(R.id.txtUserName);
        click(login.findViewById(R.id.getUserName));
        assertEquals(app.getString(R.string.txt_username_error_message), name.getError().toString());
        // The PIN field stays hidden until a valid name is saved.
        assertEquals(View.GONE, login.findViewById(R.id.txtPassword).getVisibility());

        name.setText("Ravi");
        click(login.findViewById(R.id.getUserName));
        assertEquals("Ravi", PreferenceManager.getUserName());
        ((EditText) login.findViewById(R.id.txtPassword)).setText("1234");
        // Typing a first PIN reveals the confirmation field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtPassword2).getVisibility());
        pin(login, "1234", "1234");
        assertEquals("1234", PreferenceManager.getPassword());

        assertFalse(answer(ANSWERS).isShowing());
        // Joining both sides with "|" compares all five stored answers, in FIELDS order, in one
        // assertion.
        assertEquals(String.join("|", ANSWERS), String.join("|", PreferenceManager.getSchoolName(),
                PreferenceManager.getTeacherName(), PreferenceManager.getFatherBirthYear(),
                PreferenceManager.getBestFriendName(), PreferenceManager.getVillageName()));
        // The PIN views still hold "1234", so this tap logs in with the PIN just stored.
        click(login.findViewById(R.id.login));
        assertTrue(login.isFinishing());
        follow(login, BasicEntryActivity.class);
        // No log line may contain a security answer.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) assertFalse(line.msg.contains(ANSWERS[0]));
    }

    @Test
    public void returningUserLogsInWithStoredPinOnly() {
        storeUser();
        LoginActivity login = login();
        assertEquals(View.VISIBLE, login.findViewById(R.id.forgotPasswordLayout).getVisibility());
        // An empty PIN shows two toasts: the required-PIN toast first, then the enter-4-digits
        // toast as the latest.
        pin(login, "", null);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.pin_is_required)));
        assertEquals(app.getString(R.string.enter_4_digit_password), ShadowToast.getTextOfLatestToast());
        pin(login, "12", null);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.must_enter_4_digit_pin)));
        pin(login, "5678", null);
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        // A wrong PIN starts no screen and keeps the login screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        pin(login, "1234", null);
        assertTrue(login.isFinishing());
        follow(login, BasicEntryActivity.class);
    }

    @Test
    public void forgotPinChecksAnswersThenSetsNewPin() {
        storeUser();
        LoginActivity login = login();
        click(login.findViewById(R.id.forgotPasswordLayout));
        // A wrong answer is cleared from its own field only.
        Dialog questions = answer("Oakwood", "Mehta", "1960", "Amit", "Anand");
        // A wrong school name sets an error on that field only; the best friend field keeps the
        // "Amit" typed there.
        assertEquals(app.getString(R.string.school_name_not_match_error), error(questions, R.id.txtSchoolName).toString());
        assertEquals("Amit", ((EditText) questions.findViewById(R.id.txtBestFriendName)).getText().toString());
        answer("Sunrise", "Mehta", "1960", "Amit", "Pune");
        assertEquals(app.getString(R.string.village_name_not_match_error), error(questions, R.id.txtVillageName).toString());
        assertTrue(questions.isShowing());
        // Failed answers leave the stored PIN unchanged.
        assertEquals("1234", PreferenceManager.getPassword());

        answer(ANSWERS);
        assertFalse(questions.isShowing());
        assertEquals(app.getString(R.string.set_new_pin_msg), ShadowToast.getTextOfLatestToast());
        // Correct answers clear the stored PIN to "", so the next PIN entry is treated as a new
        // PIN with confirmation.
        assertEquals("", PreferenceManager.getPassword());
        pin(login, "4321", "4321");
        assertEquals("4321", PreferenceManager.getPassword());
        follow(login, BasicEntryActivity.class);
    }

    @Test
    public void mismatchedConfirmStoresNoPin() {
        PreferenceManager.setUsername("Ravi");
        LoginActivity login = login();
        // With a stored name but no stored PIN, the screen asks for a new PIN and its
        // confirmation; "1243" differs from "1234".
        pin(login, "1234", "1243");
        TextView message = login.findViewById(R.id.txtReconfirmPinMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.missmatch_both_pin_message), message.getText().toString());
        assertEquals("", PreferenceManager.getPassword());
        // On a mismatch the first PIN field is emptied and nothing is stored.
        assertEquals("", ((EditText) login.findViewById(R.id.txtPassword)).getText().toString());
        // No security dialog opens, because the PIN was never accepted.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void securityAnswersNeedEveryFieldAndAPastYear() {
        PreferenceManager.setUsername("Ravi");
        LoginActivity login = login();
        pin(login, "1234", "1234");
        Dialog questions = null;
        for (int i = 0; i < FIELDS.length; i++) {
            String[] answers = ANSWERS.clone();
            // A single space counts as empty, so each field in turn must get its own error.
            answers[i] = " ";
            questions = answer(answers);
            assertNotNull(error(questions, FIELDS[i]));
        }
        // Uses the default time zone's current year; one year ahead can never be a valid birth
        // year.
        String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        answer("Sunrise", "Mehta", nextYear, "Amit", "Anand");
        assertEquals(app.getString(R.string.enter_valid_year_error_message), error(questions, R.id.txtFathersBirthYear).toString());
        assertTrue(questions.isShowing());
        // Concatenating the two stored values checks that both are still empty in one assertion,
        // since a rejected dialog saves nothing.
        assertEquals("", PreferenceManager.getSchoolName() + PreferenceManager.getFatherBirthYear());
    }
}
