/*
 * Runs the home screen: a navigation drawer, a toolbar, a banner with the total still to receive,
 * and two tabs that swap a give-money and a take-money fragment into one container. The contact
 * list lives in the static GeneralData.selectedContacts, which is reloaded from PreferenceManager
 * in onCreate and again in onResume; the banner total, the tab actions and the contact clicks all
 * read it. Views must be looked up in defineIds before the banner and tabs are set up, so onCreate
 * loads the contacts first and calls defineIds last. The "Fragment Title" extra decides which tab
 * opens, and onNewIntent keeps it current for onResume.
 */
package com.example.moneycreditmanagement;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.moneycreditmanagement.adapters.GiveMoneyContactSearchAdapter;
import com.example.moneycreditmanagement.fragments.GiveMoneyFragment;
import com.example.moneycreditmanagement.fragments.TakeMoneyFragment;
import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.LocaleHelper;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;

public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnItemClick {

  /**
   * Request code that onActivityResult matches to recognise a contact-picker result.
   */
  private static final int PICK_CONTACT = 1000;
  Toolbar toolbar;
  DrawerLayout drawer;
  NavigationView navigationView;
  TabLayout tbl_pages;
  LinearLayout txtTotalGivenMoneyLayout;
  MagicTextView txtTotalGiven;
  MagicTextView txtTotalGivenAmount;
  GiveMoneyContactSearchAdapter adapter;
  EditText txtCustomerName;
  ActionBarDrawerToggle toggle;
  String contactNumber;
  String contactNane;
  GeneralData generalData = GeneralData.getInstance();
  TextView nav_header_title;
  String title = "";
  /**
   * Time in milliseconds of the last back press that did not exit; it starts at 0, so the first
   * press always falls into the drawer branch.
   */
  long mBackPressed = 0;
  long TIME_INTERVAL = 700; // # milliseconds, desired time passed between two back presses.
  boolean initialized = false;
  private GiveMoneyFragment giveMoneyFragment;
  private TakeMoneyFragment takeMoneyFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    // Null when the extra is absent, and the tab setup then falls back to the give-money tab.
    title = getIntent().getStringExtra("Fragment Title");
    giveMoneyFragment = new GiveMoneyFragment();
    Log.e("Home array size", GeneralData.selectedContacts.size() + "");
    // Replaces the shared list with the saved one, so the log above shows the size from before
    // this reload.
    GeneralData.selectedContacts = PreferenceManager.getArrayList();
    if (GeneralData.selectedContacts.size() > 0)
      GeneralData.user_id = Integer.parseInt(GeneralData.selectedContacts.get(GeneralData.selectedContacts.size() - 1).getUserId());
    // An empty stored language leaves the current locale unchanged.
    if (!LocaleHelper.getLanguage(this).equals("")) updatedateView(LocaleHelper.getLanguage(this));
    adapter = new GiveMoneyContactSearchAdapter(this, GeneralData.selectedContacts, true, this, false);
    defineIds();
  }

  private void updatedateView(String LanguageType) {
    LocaleHelper.setLocale(this, LanguageType).getResources();
  }

   /**
    * Adds up what is still owed: only contacts whose payment is "0" and whose udhar amount is not
    * "0" count. For example, udhar "500"/payment "0", udhar "200"/payment "0" and udhar
    * "300"/payment "300" give 700, shown as the currency followed by 700. A non-numeric amount
    * makes Long.parseLong throw. It needs the views from defineIds, so it must not run before
    * them.
    */
   public void needToCollectTotalPayment() {
    long needToCollectPayment = 0;
    if (GeneralData.selectedContacts.size() != 0)
      for (int i = 0; i < GeneralData.selectedContacts.size(); i++) {
        if (GeneralData.selectedContacts.get(i).getPayment_amount().equals("0") && !GeneralData.selectedContacts.get(i).getUdhar_amount().equals("0")) {
          needToCollectPayment += Long.parseLong(GeneralData.selectedContacts.get(i).getUdhar_amount());
        }
      }
    if (needToCollectPayment != 0) {
      txtTotalGivenMoneyLayout.setVisibility(View.VISIBLE);
      txtTotalGivenAmount.setText(PreferenceManager.getCurrency() + " " + needToCollectPayment);
      txtTotalGiven.setText(getString(R.string.to_receive));
    } else {
      // A total of zero, including an empty list, hides the whole banner.
      txtTotalGivenMoneyLayout.setVisibility(View.GONE);
    }
  }

  private void defineIds() {
    initialized = false;
    toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(PreferenceManager.getUserName());
    drawer = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.nav_view);
    // The toggle links the toolbar's hamburger icon to the drawer, and syncState below makes the
    // icon show whether the drawer is open.
    toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    // The title view sits inside the first header view of the navigation drawer, not in the
    // activity layout.
    nav_header_title = navigationView.getHeaderView(0).findViewById(R.id.nav_header_title);
    nav_header_title.setText(PreferenceManager.getUserName());
    txtTotalGivenMoneyLayout = findViewById(R.id.txtTotalGivenMoneyLayout);
    txtTotalGiven = findViewById(R.id.txtTotalGiven);
    txtTotalGivenAmount = findViewById(R.id.txtTotalGivenAmount);
    needToCollectTotalPayment();
    toggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);
    tbl_pages = findViewById(R.id.tbl_pages);
    setUpTabLayout();
  }

  private void setUpTabLayout() {
    // Both banner texts get the same width from generalData.getWidth, so the label and the amount
    // line up.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtTotalGiven.getLayoutParams();
    layoutParams.width = generalData.getWidth(288);
    LinearLayout.LayoutParams layoutParamsAmount = (LinearLayout.LayoutParams) txtTotalGivenAmount.getLayoutParams();
    layoutParamsAmount.width = generalData.getWidth(288);
    // The fragments are created only after the view setup above, and each gets the activity as its
    // listener and the shared width.
    giveMoneyFragment = new GiveMoneyFragment(this, generalData.Width);
    takeMoneyFragment = new TakeMoneyFragment(this, generalData.Width);
    // The true argument selects the first tab; the listener is attached only after both tabs
    // exist, so adding them starts no fragment swap.
    tbl_pages.addTab(tbl_pages.newTab().setText(getString(R.string.give_money)), true);
    tbl_pages.addTab(tbl_pages.newTab().setText(getString(R.string.take_money)));
    // When the take-money title was passed, the take-money fragment is shown, but the highlighted
    // tab stays on the first one until onResume selects tab 1.
    if (title != null && title.equals(getString(R.string.take_money))) {
      replaceFragment(takeMoneyFragment);
      setCurrentTabFragment(1);
    } else {
      replaceFragment(giveMoneyFragment);
      setCurrentTabFragment(0);
    }
    tbl_pages.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        setCurrentTabFragment(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
  }

  /**
   * Maps a tab position to its fragment: 0 is give money and 1 is take money, and any other
   * position changes nothing.
   */
  private void setCurrentTabFragment(int position) {
    switch (position) {
      case 0:
        replaceFragment(giveMoneyFragment);
        break;
      case 1:
        replaceFragment(takeMoneyFragment);
        break;
    }
  }

  private void replaceFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Replace removes whatever fragment is in frame_container, so only one tab's fragment is
    // attached at a time.
    transaction.replace(R.id.frame_container, fragment);
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    transaction.commit();
  }

  @Override
  public void onBackPressed() {
    // Exit needs two presses within TIME_INTERVAL: a first press at 10,000 ms and a second at
    // 10,500 ms satisfy 10,000 + 700 > 10,500, so the app goes back to BasicEntryActivity.
    if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
      super.onBackPressed();
      startActivity(new Intent(this, BasicEntryActivity.class));
      finish();
      overridePendingTransition(R.transition.anim, 0);
    } else {
      DrawerLayout drawer = findViewById(R.id.drawer_layout);
      if (drawer.isDrawerOpen(GravityCompat.START)) {
        drawer.closeDrawer(GravityCompat.START);
      } else if (!drawer.isDrawerOpen(GravityCompat.START)) {
        drawer.openDrawer(GravityCompat.START);
        Toast.makeText(getApplicationContext(), getString(R.string.exit_on_double_backpress), Toast.LENGTH_SHORT).show();
      }
      // Every press that does not exit resets the window, so a third slow press starts counting
      // again.
      mBackPressed = System.currentTimeMillis();
    }
  }


  @SuppressWarnings("StatementWithEmptyBody")
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Home and Settings finish this activity, while the give and take items keep it on the back
    // stack so Back returns here.
    if (id == R.id.nav_home) {
      startActivity(new Intent(this, BasicEntryActivity.class));
      finish();
      overridePendingTransition(R.transition.anim, 0);
    } else if (id == R.id.nav_tack_money) {
      Intent receiveGiveMoneyIntent = new Intent(this, GiveReceiveMoneyActivity.class);
      receiveGiveMoneyIntent.putExtra("TOOLBAR_TITLE", getString(R.string.take_money));
      startActivity(receiveGiveMoneyIntent);
      overridePendingTransition(R.transition.anim, 0);
    } else if (id == R.id.nav_give_money) {
      Intent giveMoneyIntent = new Intent(this, GiveReceiveMoneyActivity.class);
      giveMoneyIntent.putExtra("TOOLBAR_TITLE", getString(R.string.give_money));
      startActivity(giveMoneyIntent);
      overridePendingTransition(R.transition.anim, 0);
    } else if (id == R.id.nav_transaction_complete) {
      // Counts completed entries, meaning both the payment and the udhar amount are non-zero; the
      // saved list is read again on each check.
      int count = 0;
      for (int i = 0; i < PreferenceManager.getArrayList().size(); i++) {
        if (!PreferenceManager.getArrayList().get(i).getPayment_amount().equals("0") && !PreferenceManager.getArrayList().get(i).getUdhar_amount().equals("0")) {
          count = count + 1;
        }
      }
      if (count > 0) {
        Intent completeTransaction = new Intent(this, CompleteTransactionActivity.class);
        completeTransaction.putExtra("TOOLBAR_TITLE", getString(R.string.transaction_complete));
        startActivity(completeTransaction);
        overridePendingTransition(R.transition.anim, 0);
      } else
        Toast.makeText(getApplicationContext(), R.string.no_complete_transaction_msg, Toast.LENGTH_LONG).show();
    } else if (id == R.id.nav_settings) {
      startActivity(new Intent(this, SettingsActivity.class));
      finish();
    } else if (id == R.id.nav_share) {
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_TEXT,
          "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
      sendIntent.setType("text/plain");
      startActivity(Intent.createChooser(sendIntent, "Share link to..."));
    } else if (id == R.id.nav_rate_us) {
      try {
        // The market scheme opens the store app; if no app can handle it, the catch opens the same
        // page in a browser through the web URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
      } catch (ActivityNotFoundException anfe) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
      }
    }
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    // Returning false means the tapped item is not marked as selected in the drawer.
    return false;
  }

  /**
   * Receive phone book item intent and set benificery name in filed via Intent
   */
  @Override
  public void onActivityResult(int reqCode, int resultCode, Intent data) {
    super.onActivityResult(reqCode, resultCode, data);
    // Cancelled or other picks are ignored.
    if (reqCode == PICK_CONTACT && resultCode == RESULT_OK) {
      // The picked contact's URI is queried for its display name, id and whether it has a phone
      // number.
      final Uri contactData = data.getData();
      Cursor c = getContentResolver().query(contactData, null, null, null, null);
      if (c.moveToFirst()) {
        contactNane = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
        String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        // HAS_PHONE_NUMBER is 1 when the contact has at least one number, and only then are phone
        // rows fetched.
        int num = Integer.valueOf(hasNumber);
        if (num == 1) {
          // Phone rows are filtered by the picked contact's id, so each row is one number of that
          // contact.
          Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
              null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
          while (numbers.moveToNext()) {
            contactNumber = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // The name is preferred over the number; when there are several numbers, the last
            // row's number is the one left in contactNumber.
            if (contactNane != null) {
              txtCustomerName.setText(contactNane);
            } else if (contactNumber != null) {
              txtCustomerName.setText(contactNumber);
            }
          }
          numbers.close();
        }
      }
      c.close();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Without setIntent, getIntent in onResume would still return the launch intent and read its
    // old "Fragment Title".
    setIntent(intent);
  }

  @Override
  public void onClick(ContactList contactList, int pos) throws IOException {
    Log.e("Contact detail", "Position " + pos + " " + contactList.getName() + " " + contactList.getMobile_number() + " " + contactList.getUdhar_amount() + " " + contactList.getDate() + " " + contactList.getNote());
    // The position indexes GeneralData.selectedContacts, not the contactList argument. The detail
    // screen opens only when one of the two amounts is "0", meaning the entry is not yet settled.
    if (GeneralData.selectedContacts.get(pos).getUdhar_amount().equals("0") || GeneralData.selectedContacts.get(pos).getPayment_amount().equals("0")) {
      Intent detailIntent = new Intent(this, DetailActivity.class);
      // DetailActivity receives only the list position, so it depends on the shared list keeping
      // the same order.
      detailIntent.putExtra("CustomerPosition", pos);
      startActivity(detailIntent);
      finish();
      overridePendingTransition(R.transition.anim, 0);
    } else
      Toast.makeText(getBaseContext(), getString(R.string.payment_process_completed), Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The banner uses the list as it stands before the reload on the next line.
    needToCollectTotalPayment();
    GeneralData.selectedContacts = PreferenceManager.getArrayList();
    title = getIntent().getStringExtra("Fragment Title");
    // New fragments are built on every resume, so each visit shows freshly created tab content.
    giveMoneyFragment = new GiveMoneyFragment(this, generalData.Width);
    takeMoneyFragment = new TakeMoneyFragment(this, generalData.Width);
    if (title != null && title.equals(getString(R.string.take_money))) {
      replaceFragment(takeMoneyFragment);
      setCurrentTabFragment(1);
      // Selecting the tab keeps the highlight in step with the fragment; if the selection changes,
      // the listener swaps in the same fragment again.
      tbl_pages.getTabAt(1).select();
    } else {
      replaceFragment(giveMoneyFragment);
      setCurrentTabFragment(0);
      tbl_pages.getTabAt(0).select();
    }
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The context is wrapped before any resources load, so layouts and strings follow the language
    // saved by LocaleHelper.
    super.attachBaseContext(LocaleHelper.onAttach(newBase));
  }
}
