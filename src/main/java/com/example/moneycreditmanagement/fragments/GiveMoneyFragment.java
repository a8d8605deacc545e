/*
 * Shows the stored contacts in a searchable, sortable RecyclerView, or else a message that opens
 * GiveReceiveMoneyActivity when no contact qualifies. onCreateView inflates the layout and calls
 * defineIds, which wires the views and counts contacts in GeneralData.selectedContacts to choose
 * what is visible. It then builds a GiveMoneyContactSearchAdapter over a fresh PreferenceManager
 * list. The filter popup re-reads that list, sorts it and swaps in a new adapter through
 * setSortAdapter, and search text always goes to whichever adapter is current. Clicking an item or
 * the message finishes the Activity held in context.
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
import com.example.moneycreditmanagement.adapters.GiveMoneyContactSearchAdapter;
import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GiveMoneyFragment extends Fragment implements SearchView.OnQueryTextListener, OnItemClick {

    RecyclerView recyclerView;
    MagicTextView textViewMsg;
    SearchView search;
    ImageView filterImage;
    GiveMoneyContactSearchAdapter adapter;
    Context context;
    /**
     * Only whether this is zero matters; it decides between the list views and the message.
     */
    int cnt=0;
    /**
     * Replaced by a fresh PreferenceManager list at every menu pick, so a sort never starts from
     * the order left by the previous one.
     */
    ArrayList<ContactList> tmpList;
    GeneralData generalData;

    public GiveMoneyFragment() {
    }

    /**
     * The popup, the message click and onClick all use context, and the message click and onClick
     * cast it to Activity, so that code needs this constructor; the width argument is not stored.
     */
    public GiveMoneyFragment(Context ctx, int width) {
        context = ctx;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v  = inflater.inflate(R.layout.customer_fragment_layout, container, false);

        // defineIds counts GeneralData.selectedContacts as it stands now, because the reload from
        // PreferenceManager comes only after it.
        defineIds(v);
        // Runs inside onCreateView, where getActivity() is already attached, which closeKeyboard
        // depends on.
        closeKeyboard();
        GeneralData.selectedContacts = PreferenceManager.getArrayList();
        tmpList=new ArrayList<>();
        return v;
    }

    private void defineIds(View view) {

        generalData=GeneralData.getInstance();

        recyclerView= view.findViewById(R.id.listCustomer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        textViewMsg = view.findViewById(R.id.textViewMsg);
        search = view.findViewById(R.id.search_customer);
        filterImage = view.findViewById(R.id.btnFilterArray);


        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(context, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.given_money_filter_list, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Reloading here makes each sort work on stored order and leaves the list
                        // held by the current adapter untouched.
                        tmpList = PreferenceManager.getArrayList();
                        Log.e("SORT title", item.getTitle().toString());

                        switch (item.getItemId()) {
                            case R.id.to_clear:
                                // Clear shows an unsorted fresh list and puts back the normal
                                // icon.
                                setSortAdapter(PreferenceManager.getArrayList());
                                filterImage.setImageResource(R.drawable.filter_customer_list_normal);
                                break;
                            case R.id.to_give:
                                Collections.sort(tmpList, new Comparator<ContactList>() {
                                    @Override
                                    public int compare(ContactList o1, ContactList o2) {
                                        // Sorts descending by udhar amount parsed as int: for
                                        // amounts "50" and "200", compare gives 200 - 50 = 150 >
                                        // 0, so "200" comes first. Text that parseInt cannot read
                                        // throws NumberFormatException out of the sort.
                                        return Integer.parseInt(o2.getUdhar_amount()) - Integer.parseInt(o1.getUdhar_amount());
                                    }
                                });
                                setSortAdapter(tmpList);
                                filterImage.setImageResource(R.drawable.filter_customer_list_custom);
                                break;
                            case R.id.to_name:
                                Collections.sort(tmpList, new Comparator<ContactList>() {
                                    @Override
                                    public int compare(ContactList lhs, ContactList rhs) {
                                        // String.compareTo is case-sensitive and compares code
                                        // points, so "Zed" sorts before "amy".
                                        return lhs.getName().compareTo(rhs.getName());
                                    }
                                });
                                setSortAdapter(tmpList);
                                filterImage.setImageResource(R.drawable.filter_customer_list_custom);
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

        textViewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message opens GiveReceiveMoneyActivity with the give_money title and
                // finishes the host Activity, so the user does not return to this screen by Back.
                Intent openDialog = new Intent(getContext(), GiveReceiveMoneyActivity.class);
                openDialog.putExtra("TOOLBAR_TITLE", getString(R.string.give_money));
                startActivity(openDialog);
                ((Activity) context).finish();
            }
        });

        // Counted afresh each time the view is made, also on the same instance.
        cnt=0;
        for (int i=0;i<GeneralData.selectedContacts.size();i++)
        {
            // Strings are compared exactly: udhar "100" with payment "0" counts, while "0"/"0" and
            // "100"/"20" do not, and "00" counts as non-zero.
            if (!GeneralData.selectedContacts.get(i).getUdhar_amount().equals("0") &&
                    GeneralData.selectedContacts.get(i).getPayment_amount().equals("0") ){
                cnt++;
            }
        }

        // With cnt non-zero the list, search box and filter button show; otherwise only the
        // message shows.
        if(GeneralData.selectedContacts.size()!=0 && cnt!=0)
        {
            recyclerView.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
            filterImage.setVisibility(View.VISIBLE);
            textViewMsg.setVisibility(View.GONE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            filterImage.setVisibility(View.GONE);
            textViewMsg.setVisibility(View.VISIBLE);
        }

        Log.e("General Data Length",""+GeneralData.selectedContacts.size());
        // The adapter gets the whole PreferenceManager list, not only the counted contacts; any
        // narrowing is left to the adapter.
        adapter = new GiveMoneyContactSearchAdapter(getContext(), PreferenceManager.getArrayList(), true, this, false);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        search.setOnQueryTextListener(this);
        // setIconified(false) expands the search box, and the clearFocus that follows drops the
        // focus that expanding requests, so the keyboard does not open at once.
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
         // Sizes come from GeneralData.getWidth and getHeight applied to fixed figures, written
         // into the existing params in place.
         params.width = generalData.getWidth(580);
         params.height =  generalData.getHeight(70);
         params.rightMargin = 10;

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) filterImage.getLayoutParams();
         params2.width = generalData.getWidth(65);
         params2.height =  generalData.getHeight(65);


    }

    private void setSortAdapter(ArrayList<ContactList> sortList) {

        // Replacing the field makes later onQueryTextChange calls filter the new list; text
        // already in the search box is not applied to it.
        adapter = new GiveMoneyContactSearchAdapter(getContext(), sortList, true, this, false);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Runs on every text change and needs adapter, which defineIds sets before the listener is
        // attached.
        adapter.filter(newText);
        return true;
    }


    /**
     * Any item click finishes the host Activity, whatever the item or position.
     */
    @Override
    public void onClick(ContactList user,int pos) throws IOException {
        ((Activity) context).finish();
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
