/*
 * Mirrors the give-money screen for received amounts: stored contacts in a searchable, sortable
 * RecyclerView with a header row, or a message that opens GiveReceiveMoneyActivity. onCreateView
 * inflates the layout and calls defineIds, which sets the adapter over a fresh PreferenceManager
 * list, wires search and the filter popup, and counts contacts in GeneralData.selectedContacts to
 * pick which views show. Each menu pick reloads the list, sorts it and installs a new adapter
 * through setSortAdapter, which search filtering then follows. setTransactionCompleteList feeds
 * contacts with matching amounts through the same setSortAdapter path. The context passed to the
 * constructor is finished on an item or message click.
 */
package com.example.moneycreditmanagement.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.GiveReceiveMoneyActivity;
import com.example.moneycreditmanagement.OnItemClick;
import com.example.moneycreditmanagement.R;
import com.example.moneycreditmanagement.adapters.TakeMoneyContactSearchAdapter;
import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TakeMoneyFragment extends Fragment implements SearchView.OnQueryTextListener, OnItemClick {

    private RecyclerView recyclerView;
    private SearchView search;
    MagicTextView textViewMsg,contactNameHeader,moneyGivenHeader,moneyreceiveHeader;
    ImageView filterImage;
    private TakeMoneyContactSearchAdapter adapter;
    Context context;
    /**
     * Holds the pWidth given to the two-argument constructor; stays 0 with the no-argument one.
     */
    int width = 0 ;
    LinearLayout recycler_heading_layout;
    /**
     * Reset to a fresh PreferenceManager list at each menu pick; setTransactionCompleteList
     * appends to whatever it holds.
     */
    ArrayList<ContactList> tmpList;
    /**
     * Counts contacts with a non-zero received amount and a zero given amount.
     */
    int cnt=0;
    GeneralData generalData;

    public TakeMoneyFragment() {
    }

    /**
     * context must be set here, because the message click and onClick cast it to Activity and the
     * popup is built on it.
     */
    public TakeMoneyFragment(Context ctx,int pWidth) {
        width=pWidth;
        context = ctx;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.credit_udhar_fragment_layout, container, false);
        // The count inside defineIds reads GeneralData.selectedContacts before the reload below
        // replaces it.
        defineIds(v);
        closeKeyboard();
        GeneralData.selectedContacts = PreferenceManager.getArrayList();
        tmpList=new ArrayList<>();
        return v;
    }

    private void defineIds(View view) {

        generalData=GeneralData.getInstance();

        recycler_heading_layout = view.findViewById(R.id.recycler_heading_layout);
        recyclerView = view.findViewById(R.id.credit_udhar_list);
        textViewMsg = view.findViewById(R.id.textViewMsg);
        textViewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GiveReceiveMoneyActivity with the take_money title, then finishes the host
                // so Back does not return here.
                Intent openDialog = new Intent(getContext(), GiveReceiveMoneyActivity.class);
                openDialog.putExtra("TOOLBAR_TITLE", getString(R.string.take_money));
                startActivity(openDialog);
                ((Activity)context).finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Log.e("General Data Length",""+GeneralData.selectedContacts.size());
        // The adapter receives every stored contact, not only those the later count accepts.
        adapter = new TakeMoneyContactSearchAdapter(getContext(), PreferenceManager.getArrayList(), true, this, false);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        search = view.findViewById(R.id.search_udhar);
        filterImage = view.findViewById(R.id.btnFilterArray);

        search.setOnQueryTextListener(this);
        // Expanding the search box requests focus, and the clearFocus after it drops that focus so
        // the keyboard stays closed.
        search.setIconified(false);
        search.clearFocus();


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setIconified(false);
                search.requestFocusFromTouch();
            }
        });
        /***********************************Screen Resolution **********************************************/
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) search.getLayoutParams();
        // Sizes come from GeneralData.getWidth and getHeight on fixed figures, written into the
        // existing params in place.
        params.width = generalData.getWidth(580);
        params.height =  generalData.getHeight(70);
        params.rightMargin = 10;

        // Counting happens after the adapter is set, so it only affects visibility, not what the
        // adapter holds. Counted afresh each time the view is made.
        cnt=0;
        for (int i = 0;i < GeneralData.selectedContacts.size(); i++)
        {
            // Exact string test: payment "300" with udhar "0" counts, while "300"/"50" and "0"/"0"
            // do not.
            if (!GeneralData.selectedContacts.get(i).getPayment_amount().equals("0") &&
                    GeneralData.selectedContacts.get(i).getUdhar_amount().equals("0"))
            {
                cnt++;
            }
        }

        // The header row is shown or hidden together with the list, so headers never appear over
        // an empty screen.
        if(GeneralData.selectedContacts.size()!=0 && cnt!=0) {

            recycler_heading_layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            filterImage.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);

            textViewMsg.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            filterImage.setVisibility(View.GONE);
            recycler_heading_layout.setVisibility(View.GONE);
            textViewMsg.setVisibility(View.VISIBLE);
        }

        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(context, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.receive_money_filter, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // A fresh list per pick means each sort starts from stored order and the
                        // list held by the current adapter is not reordered.
                        tmpList = PreferenceManager.getArrayList();

                        switch (item.getItemId()) {
                            case R.id.to_clear:
                                // Clear shows the unsorted list and puts back the normal receive
                                // icon.
                                setSortAdapter(PreferenceManager.getArrayList());
                                filterImage.setImageResource(R.drawable.filter_receive_list_normal);
                                break;
                            case R.id.to_receive:
                                Collections.sort(tmpList, new Comparator<ContactList>() {
                                    @Override
                                    public int compare(ContactList o1, ContactList o2) {
                                        // Sorts descending by payment amount parsed as int: for
                                        // "20" and "500", compare gives 500 - 20 = 480 > 0, so
                                        // "500" comes first. Text that parseInt cannot read throws
                                        // NumberFormatException.
                                        return Integer.parseInt(o2.getPayment_amount()) - Integer.parseInt(o1.getPayment_amount());
                                    }
                                });
                                setSortAdapter(tmpList);
                                filterImage.setImageResource(R.drawable.filter_receive_list_custom);
                                break;
                            case R.id.to_name:
                                Collections.sort(tmpList, new Comparator<ContactList>() {
                                    @Override
                                    public int compare(ContactList lhs, ContactList rhs) {
                                        // Case-sensitive code-point order, so "Bob" sorts before
                                        // "adam".
                                        return lhs.getName().compareTo(rhs.getName());
                                    }
                                });
                                setSortAdapter(tmpList);
                                // Name sorting sets the same receive-list custom icon as
                                // amount sorting.
                                filterImage.setImageResource(R.drawable.filter_receive_list_custom);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        /******************************* Table Header ****************************/

        contactNameHeader = view.findViewById(R.id.contactNameHrader);
        // Only these header fields are looked up, for sizing below; their text is not set here.
        moneyGivenHeader = view.findViewById(R.id.moneyGivenHrader);
        moneyreceiveHeader = view.findViewById(R.id.moneyReceiveHrader);

        /***********************************Screen Resolution **********************************************/

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) filterImage.getLayoutParams();
        params2.width = generalData.getWidth(65);
        params2.height =  generalData.getHeight(65);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) contactNameHeader.getLayoutParams();
        // Header widths come from GeneralData.getWidth on fixed figures, with small fixed margins
        // at the outer edges.
        params3.width = generalData.getWidth(260);
        params3.leftMargin = 5;

        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) moneyGivenHeader.getLayoutParams();
        params4.width = generalData.getWidth(150);

        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) moneyreceiveHeader.getLayoutParams();
        params5.width = generalData.getWidth(150);
        params5.rightMargin = 10;

    }

    /**
     * Picks contacts whose udhar and payment strings are equal, such as "0"/"0" or "100"/"100" but
     * not "100"/"100.0". It adds them to tmpList without clearing it first, then shows that list.
     */
    private void setTransactionCompleteList() {

        for (int i = 0; i < GeneralData.selectedContacts.size(); i++) {
            if (GeneralData.selectedContacts.get(i).getUdhar_amount().equals(GeneralData.selectedContacts.get(i).getPayment_amount())) {
                tmpList.add(GeneralData.selectedContacts.get(i));
            }
        }
        setSortAdapter(tmpList);
    }

    private void setSortAdapter(ArrayList<ContactList> sortList) {

        // Replacing the field makes later search text filter this list; text already typed is not
        // applied to it.
        adapter = new TakeMoneyContactSearchAdapter(getContext(), sortList, true, this, false);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Filters on every text change through whichever adapter was installed last.
        adapter.filter(newText);
        return true;
    }


    @Override
    public void onClick(ContactList user, int pos) throws IOException {
        ((Activity)context).finish();
        // finish() does not end this method, so the log still runs after the host is asked to
        // close.
        Log.e("Contact detail", user.getName() + " " + user.getMobile_number() + " " + user.getUdhar_amount()+" " + user.getDate() + " " + user.getNote());
    }

    // To hide keyboard
    private void closeKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so only the
        // soft input mode below is set.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
