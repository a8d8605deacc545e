/*
 * Lists the records in which only money was given, in a RecyclerView, and collapses every other
 * row to zero size. A row is shown only when the payment amount is "0" and the udhar amount is
 * not, and it shows the name, date and udhar amount with a give-money icon. The reminder icon
 * shares a filled-in text through a chooser. When flag is set, tapping a row opens DetailActivity
 * if existingEntryFlag is false, then passes the record to the OnItemClick callback. filter()
 * clears and refills the same list object the caller passed in, then redraws.
 */
package com.example.moneycreditmanagement.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.DetailActivity;
import com.example.moneycreditmanagement.GiveReceiveMoneyActivity;
import com.example.moneycreditmanagement.OnItemClick;
import com.example.moneycreditmanagement.R;
import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class GiveMoneyContactSearchAdapter extends RecyclerView.Adapter<GiveMoneyContactSearchAdapter.MyCustomerContactViewHolder> {

    /**
     * The rows being shown. It is the caller's own list, so filter() changes what the caller holds
     * too.
     */
    ArrayList<ContactList>  selectedList;
    Context context;
    GeneralData generalData;
    LayoutInflater inflater;
    /**
     * Read at bind time: rows get a tap listener only while this is true.
     */
    boolean flag;
    /**
     * Told which record and adapter position was tapped, after any screen start.
     */
    private OnItemClick mCallback;
    /**
     * Chooses the tap branch: DetailActivity is started only when this is false.
     */
    boolean existingEntryFlag;


    public  GiveMoneyContactSearchAdapter(Context context, ArrayList<ContactList> selectedList, boolean flag, OnItemClick onItemClick, boolean existingEntryFlag) {
        this.selectedList = selectedList;
        this.context=context;
        generalData = GeneralData.getInstance();
        inflater=LayoutInflater.from(this.context);
        this.flag=flag;
        mCallback=onItemClick;
        this.existingEntryFlag = existingEntryFlag;
        Log.e("GIVE MONEY ADAPTER","Contact search adapter called");
    }

    @Override
    public MyCustomerContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and not attached, because RecyclerView adds the row
        // itself; the holder looks its views up once here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_layout, parent, false);
        MyCustomerContactViewHolder vh = new MyCustomerContactViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyCustomerContactViewHolder holder,final  int position) {
        // Equal amount strings mark a settled record, and its row is shrunk to 0 by 0 so it takes
        // no space while still counting in getItemCount. The comparison is on text, so "500" and
        // "500" match but "500" and "500.0" do not.
        if (selectedList.get(position).getPayment_amount().equals(selectedList.get(position).getUdhar_amount())) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            holder.customerLinearLayout.setLayoutParams(layoutParams);
        }
        else {
            ((LinearLayout.LayoutParams) (holder.contact_name.getLayoutParams())).width = generalData.getWidth(360);
            // Name and date get the same width and the amount a smaller one, all re-applied on
            // every bind because rows are reused.
            holder.contact_name.setText(selectedList.get(position).getName());
            ((LinearLayout.LayoutParams) (holder.txtDate.getLayoutParams())).width = generalData.getWidth(360);
            // The date is given as a hint and again as text a few steps later; the hint shows only
            // when the text is empty.
            holder.txtDate.setHint(selectedList.get(position).getDate());
            ((LinearLayout.LayoutParams) (holder.txtAmount.getLayoutParams())).width = generalData.getWidth(216);
            ((LinearLayout.LayoutParams) (holder.notification_image.getLayoutParams())).width = generalData.getWidth(72);
            holder.contact_name.setText(selectedList.get(position).getName());
            holder.txtDate.setText(selectedList.get(position).getDate());
            // Only give-only records stay visible: udhar "200" with payment "0" shows 200, while
            // udhar "200" with payment "50" is collapsed.
            if (!(selectedList.get(position).udhar_amount.equals("0")) && selectedList.get(position).payment_amount.equals("0")) {
                holder.txtAmount.setText(selectedList.get(position).getUdhar_amount());
                holder.statusImage.setImageResource(R.drawable.give_money_list_icon);
                // A reused row may have been collapsed for another record; it gets its size back.
                holder.customerLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
                holder.customerLinearLayout.setLayoutParams(layoutParams);
            }
            // The listener keeps the bound position, and the reminder text is built at click time,
            // so it uses the current list and today's date.
            holder.notification_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message saved in the payment reminder settings, else the default one.
                    String default_reminder_message = PreferenceManager.getDefaultReminderMessage().equals("") ?
                            context.getString(R.string.default_reminder_message) : PreferenceManager.getDefaultReminderMessage();
                    // Calendar.MONTH counts from 0, so 1 is added to get the usual month number;
                    // day and month are not zero-padded.
                    Calendar c = Calendar.getInstance();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Each placeholder is replaced in turn, and the app name follows after a
                    // space. A null name, amount or user name would make replace throw.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            (default_reminder_message.replace("< name >", selectedList.get(position).getName()))
                                    .replace("< balance amount >", selectedList.get(position).getUdhar_amount())
                                    .replace("< today date >",
                                            ((c.get(Calendar.DAY_OF_MONTH) ) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR)))
                                    .replace("< user name >", PreferenceManager.getUserName()) + " "
                                    + context.getString(R.string.app_name));
                    sendIntent.setType("text/plain");
                    // The chooser lets the user pick any app that accepts plain text.
                    context.startActivity(Intent.createChooser(sendIntent, "Payment Reminder"));
                }
            });
            Log.e("CLICK Flag give",""+flag);
            if (flag) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index sent is the record's place in the stored list from
                        // PreferenceManager.getPosition, not its place in this possibly filtered
                        // list.
                        if (!existingEntryFlag) {
                            Intent intent = new Intent(context, DetailActivity.class);
                            intent.putExtra("CustomerPosition", PreferenceManager.getPosition(selectedList.get(position)));
                            intent.putExtra("RECORD MANIPULATION","NOT EDIT");
                            intent.putExtra("Fragment Title", context.getString(R.string.give_money));
                            // NEW_TASK lets the start work from a Context that is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, GiveReceiveMoneyActivity.class);
                            intent.putExtra("CustomerPosition", position);
                            intent.putExtra("RECORD MANIPULATION","NOT EDIT");
                            intent.putExtra("Fragment Title", context.getString(R.string.give_money));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        }
                        // The IOException the callback may throw is printed and dropped, so the
                        // tap does not crash the screen.
                        try {
                            mCallback.onClick(selectedList.get(position), position);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return selectedList.size();
    }

    /**
     * Holds the row's views, found once by id so each bind only updates them.
     */
    class MyCustomerContactViewHolder extends RecyclerView.ViewHolder{
        MagicTextView contact_name,txtDate,txtAmount;
        ImageView notification_image,statusImage;
        LinearLayout customerLinearLayout;

        MyCustomerContactViewHolder(View view)
        {
            super(view);
            customerLinearLayout = view.findViewById(R.id.customerLinearLayout);
            statusImage = view.findViewById(R.id.status_image);
            notification_image = view.findViewById(R.id.notification_image);
            contact_name=view.findViewById(R.id.contact_name);
            txtDate=view.findViewById(R.id.txtDate);
            txtAmount=view.findViewById(R.id.txtAmount);
        }
    }

    // Filters the list by contact name
    public void filter(String charText) {
        // Names are lowercased the same way below, so matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        Log.e("give search",charText);
        // The list is emptied first; an empty query then brings back every stored record.
        selectedList.clear();
        if (charText.length() == 0) {
            selectedList.addAll(PreferenceManager.getArrayList());
        } else {
            for (ContactList wp : PreferenceManager.getArrayList()) {
                Log.e("Match condition",""+wp.getName().toLowerCase(Locale.getDefault()).contains(charText));
                // A substring match anywhere in the name: the query "an" keeps any name that
                // contains "an" or "An".
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    selectedList.add(wp);
                }
            }
        }
        // The whole list was replaced, so every row is redrawn.
        notifyDataSetChanged();
    }
}
