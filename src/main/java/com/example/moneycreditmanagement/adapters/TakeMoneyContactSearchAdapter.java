/*
 * Lists the records from which money was received, in a RecyclerView, and collapses the other
 * rows. A row shows with a take-money icon when only a payment exists, or with a payment-complete
 * icon when the payment is not "0" and differs from the udhar amount. Equal amounts or a "0"
 * payment collapse the row. The reminder icon shares a text filled from a string resource. When
 * flag is set, a row tap first calls the OnItemClick callback and then, if existingEntryFlag is
 * false, opens DetailActivity. filter() rebuilds the caller's list in place from the stored
 * records.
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

public class TakeMoneyContactSearchAdapter extends RecyclerView.Adapter<TakeMoneyContactSearchAdapter.MyContactViewHolder> {

    /**
     * The caller's own list; filter() clears and refills it.
     */
    ArrayList<ContactList> selectedList;
    Context context;
    GeneralData generalData;
    LayoutInflater inflater;
    int width;
    /**
     * flag decides at bind time whether rows take taps; existingEntryFlag decides whether a tap
     * starts DetailActivity.
     */
    boolean existingEntryFlag,flag;
    private OnItemClick mCallback;

    public  TakeMoneyContactSearchAdapter(Context context, ArrayList<ContactList> selectedList, boolean flag, OnItemClick onItemClick, boolean existingEntryFlag) {
        this.selectedList = selectedList;
        this.context=context;
        inflater=LayoutInflater.from(context);
        generalData = GeneralData.getInstance();
        this.existingEntryFlag = existingEntryFlag;
        this.flag=flag;
        mCallback=onItemClick;
    }

    @Override
    public MyContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_credit_list_layout, parent, false);
        return new MyContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyContactViewHolder holder, final int position) {
        {
            ((LinearLayout.LayoutParams) (holder.contact_name.getLayoutParams())).width = generalData.getWidth(252);
            holder.contact_name.setText(selectedList.get(position).name);
            ((LinearLayout.LayoutParams) (holder.txtDate.getLayoutParams())).width = generalData.getWidth(252);
            // The date is given only as a hint, so it shows because the text is empty.
            holder.txtDate.setHint(selectedList.get(position).date);
            ((LinearLayout.LayoutParams) (holder.txtCredit.getLayoutParams())).width = generalData.getWidth(144);
            // txtCredit gets the udhar amount before any case is chosen, so a take-only row shows
            // "0" there.
            holder.txtCredit.setText(selectedList.get(position).udhar_amount);
            ((LinearLayout.LayoutParams) (holder.txtPayment.getLayoutParams())).width = generalData.getWidth(144);
            ((LinearLayout.LayoutParams) (holder.txtCredit.getLayoutParams())).width = generalData.getWidth(108);
            ((LinearLayout.LayoutParams) (holder.notification_image.getLayoutParams())).width = generalData.getWidth(72);
            // A reused row may have been collapsed for another record; it gets its size back here
            // and is collapsed again below when this record does not show.
            holder.customer_recieve_money_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
            // Take-only case: payment "300" with udhar "0" shows 300 in txtPayment.
            if (!(selectedList.get(position).payment_amount.equals("0")) && selectedList.get(position).udhar_amount.equals("0")) {
            holder.txtPayment.setText(selectedList.get(position). getPayment_amount());
            holder.statusImage.setImageResource(R.drawable.take_money_list_icon);
        } else if ( !(selectedList.get(position).getUdhar_amount().equals(selectedList.get(position).getPayment_amount()))
                && !(selectedList.get(position).payment_amount.equals("0")) ){
            holder.txtCredit.setText(selectedList.get(position).getUdhar_amount());
            holder.txtPayment.setText(selectedList.get(position).getPayment_amount());
            holder.statusImage.setImageResource(R.drawable.money_payment_complete);
        }

        else {
            // A 0 by 0 size hides the row while its position still counts in getItemCount.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            holder.customer_recieve_money_layout.setLayoutParams(layoutParams);
        }
        holder.notification_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template comes from resources, not from saved preferences.
                String payment_reminder_message = context.getString(R.string.payment_reminder_message);
                // Calendar.MONTH counts from 0, so 1 is added; day and month are not zero-padded.
                Calendar c = Calendar.getInstance();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The reminder fills name, payment, today's date, udhar and user name in that
                // order. A null value for any of them makes String.replace throw.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        (payment_reminder_message.replace("< name >", selectedList.get(position).getName()))
                                .replace("< payment amount >", selectedList.get(position).getPayment_amount())
                                .replace("< today date >",
                                        ((c.get(Calendar.DAY_OF_MONTH) ) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR)))
                                .replace("< udhar amount >", selectedList.get(position).getUdhar_amount())
                                .replace("< user name >", PreferenceManager.getUserName()) + " "
                                + context.getString(R.string.app_name));
                sendIntent.setType("text/plain");
                // The chooser lets the user pick any app that takes plain text.
                context.startActivity(Intent.createChooser(sendIntent, "Payment Reminder"));
            }
        });

        Log.e("CLICK Flag receive",""+flag);
        if (flag) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Here the callback runs before any screen is started, and an IOException
                        // from it is only printed.
                        mCallback.onClick(selectedList.get(position), position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!existingEntryFlag) {
                        // The index sent is the record's place in the stored list from
                        // PreferenceManager.getPosition, so it still holds after filtering.
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("CustomerPosition", PreferenceManager.getPosition(selectedList.get(position)));
                        intent.putExtra("RECORD MANIPULATION","NOT EDIT");
                        intent.putExtra("Fragment Title", context.getString(R.string.take_money));
                        // NEW_TASK lets the start work from a Context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, GiveReceiveMoneyActivity.class);
                        intent.putExtra("CustomerPosition", position);
                        intent.putExtra("RECORD MANIPULATION","NOT EDIT");
                        intent.putExtra("Fragment Title", context.getString(R.string.take_money));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return selectedList.size();
    }

    /**
     * Holds the row's views, found once by id so each bind only updates them.
     */
    class MyContactViewHolder extends RecyclerView.ViewHolder{
        MagicTextView contact_name,txtDate,txtCredit,txtPayment;
        ImageView notification_image,statusImage;
        LinearLayout customer_recieve_money_layout;

        MyContactViewHolder(View view)
        {
            super(view);
            statusImage = view.findViewById(R.id.status_image);
            notification_image = view.findViewById(R.id.notification_image);
            contact_name=view.findViewById(R.id.contact_name);
            txtDate=view.findViewById(R.id.txtDate);
            txtCredit =view.findViewById(R.id.txtCredit);
            txtPayment = view.findViewById(R.id.txtPayment);
            customer_recieve_money_layout = view.findViewById(R.id.customer_recieve_money_layout);
        }
    }

    // Filters the list by contact name
    public void filter(String charText) {
        // Names are lowercased the same way below, so matching ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        Log.e("give search",charText);
        // The list is emptied first; an empty query then restores every stored record.
        selectedList.clear();
        if (charText.length() == 0) {
            selectedList.addAll(PreferenceManager.getArrayList());
        } else {
            for (ContactList wp : PreferenceManager.getArrayList()) {
                Log.e("Match condition",""+wp.getName().toLowerCase(Locale.getDefault()).contains(charText));
                // Substring match anywhere in the name, so "an" keeps any name containing "an" or
                // "An".
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    selectedList.add(wp);
                }
            }
        }
        // The whole list was replaced, so every row is redrawn.
        notifyDataSetChanged();
    }
}
