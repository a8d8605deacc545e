package com.example.moneycreditmanagement;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the app's statics (GeneralData, the job library's singleton) outlive one
 * Robolectric application, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void resetStatics() {
        app = RuntimeEnvironment.getApplication();
        GeneralData.selectedContacts = new ArrayList<>();
        GeneralData.user_id = 0;
        GeneralData.getInstance().Width = 720;
        GeneralData.getInstance().Height = 1280;
    }

    @After
    public void dropJobManager() throws Exception {
        Field instance = JobManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static ContactList record(String name, String given, String paid, String reminderDate, int id, boolean sms) {
        return new ContactList(name, "9876543210", "01/12/2026", given, paid, "no Notes", reminderDate, id + "", sms);
    }

    protected static void saveBook(ContactList... records) {
        PreferenceManager.setArrayList(new ArrayList<>(Arrays.asList(records)));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last, with the intent it sent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the main menu, taps its button and opens the screen that the tap started. */
    protected <T extends Activity> T fromMenu(int button, Class<T> screen) {
        BasicEntryActivity menu = open(BasicEntryActivity.class, new Intent(app, BasicEntryActivity.class));
        click(menu.findViewById(button));
        return follow(menu, screen);
    }

    /** Taps the item in Home's navigation drawer. */
    protected static void drawer(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Types the number into the open contact number dialog and taps Done. */
    protected static void number(String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtContactNumber)).setText(number);
        click(dialog.findViewById(android.R.id.button1));
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, laid out on a full screen. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    /** The names of the rows the list shows (a hidden row is collapsed to no height). */
    protected static List<String> shownNames(RecyclerView list, int nameId) {
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).getHeight() > 0) names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        return names;
    }

    /** Clicks the item of the popup menu shown last (an androidx PopupMenu shows a ListView in its own window). */
    protected static void clickPopupItem(int itemId) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView items = popupList(windows.get(windows.size() - 1));
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) items.performItemClick(items.getChildAt(i), i, i);
        ShadowLooper.idleMainLooper();
    }

    private static ListView popupList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = popupList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }
}
