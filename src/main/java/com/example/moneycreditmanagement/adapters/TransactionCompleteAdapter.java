/*
 * Lists complete transactions, meaning records whose udhar and payment amounts are both not "0",
 * and collapses every other row to zero size. Icon and text sizes come from GeneralData on each
 * bind. The delete icon asks for confirmation, removes the entry at that position from
 * GeneralData.selectedContacts and saves that list through PreferenceManager. It then counts the
 * complete records left, and when none remain it starts clsActivity and finishes the current
 * screen.
 */
package com.example.moneycreditmanagement.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moneycreditmanagement.R;
import com.example.moneycreditmanagement.utils.ContactList;
import com.example.moneycreditmanagement.utils.GeneralData;
import com.example.moneycreditmanagement.utils.MagicTextView;
import com.example.moneycreditmanagement.utils.PreferenceManager;

import java.util.ArrayList;

public class TransactionCompleteAdapter extends RecyclerView.Adapter<TransactionCompleteAdapter.TransactionViewHolder> {

    int width, height;
    Context context;
    /**
     * The screen started once the last complete transaction has been deleted.
     */
    Class clsActivity;
    /**
     * The rows bound and counted; deletion works on GeneralData.selectedContacts instead.
     */
    ArrayList<ContactList> list;
    GeneralData generalData;

    public TransactionCompleteAdapter(Context contex, int width, int height,
                                      ArrayList<ContactList> list, Class clsActivity) {
        this.context = contex;
        this.width = width;
        this.height = height;
        this.list = list;
        this.clsActivity = clsActivity;
        generalData = GeneralData.getInstance();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_complete_view, parent, false);
        TransactionViewHolder vh = new TransactionViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, final int position) {

        // Both icons get a height and a width, the text columns only a width, all reset on every
        // bind because rows are reused.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.completeTransactionImage.getLayoutParams();
        params.height = generalData.getHeight(50);
        params.width = generalData.getWidth(50);
        LinearLayout.LayoutParams delete__params = (LinearLayout.LayoutParams) holder.deleteTransaction.getLayoutParams();
        delete__params.height = generalData.getHeight(50);
        delete__params.width = generalData.getWidth(50);
        LinearLayout.LayoutParams cus_parms= (LinearLayout.LayoutParams) holder.txtCustomerName.getLayoutParams();
        cus_parms.width = generalData.getWidth(240);
        LinearLayout.LayoutParams date_parms= (LinearLayout.LayoutParams) holder.txtDate.getLayoutParams();
        date_parms.width = generalData.getWidth(240);
        LinearLayout.LayoutParams given_params= (LinearLayout.LayoutParams) holder.txtGivenAmount.getLayoutParams();
        given_params.width = generalData.getWidth(150);
        LinearLayout.LayoutParams received_parms= (LinearLayout.LayoutParams) holder.txtReceivedAmount.getLayoutParams();
        received_parms.width = generalData.getWidth(150);

        // Only records with both amounts set are shown: "500" and "200" shows; "500" and "0" is
        // collapsed.
        if (!(list.get(position).getUdhar_amount().equals("0")) && !(list.get(position).getPayment_amount().equals("0"))) {
            holder.txtCustomerName.setText(list.get(position).getName());
            holder.txtDate.setText(list.get(position).getDate());
            holder.txtGivenAmount.setText(list.get(position).getUdhar_amount());
            holder.txtReceivedAmount.setText(list.get(position).getPayment_amount());
            // A reused row may have been collapsed for another record; it gets its size back.
            holder.transactionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Log.e("Complete transaction",""+position);
        }
        else{
            // A 0 by 0 size hides the row while its position still counts in getItemCount.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            holder.transactionView.setLayoutParams(layoutParams);
            Log.e("InComplete transaction",""+position);
        }
        holder.deleteTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message puts the name and a full stop in place of "< name >". The name is
                // read from GeneralData.selectedContacts at this row's position, not from list.
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.delete_record_title))
                        .setMessage(context.getString(R.string.delete_record_message)
                                .replace("< name >",
                                        (GeneralData.selectedContacts.get(position).getName() + ".")))
                        .setIcon(R.drawable.delete_entry)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Removes the entry at the position kept at bind time, then
                                // redraws the rows.
                                GeneralData.selectedContacts.remove(position);
                                notifyDataSetChanged();
                                // Counts the complete records left, using the same test as the
                                // bind. For example, ("500","200") and ("300","0") left give a
                                // size of 1, so the screen stays.
                                int size = 0;
                                for(int i = 0; i < GeneralData.selectedContacts.size(); i ++){
                                    if (!(GeneralData.selectedContacts.get(i).getUdhar_amount().equals("0"))
                                            && !(GeneralData.selectedContacts.get(i).getPayment_amount().equals("0"))){
                                        size = size + 1;
                                    }
                                }
                                // The list without the deleted entry is saved before any screen
                                // change.
                                PreferenceManager.setArrayList(GeneralData.selectedContacts);
                                // When no complete transaction remains, clsActivity is started.
                                // The current screen is then finished, which needs context to be
                                // an Activity, or the cast throws ClassCastException.
                                if(size == 0) {
                                    Intent intent = new Intent(context, clsActivity);
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //cancel the dialog
                                dialog.dismiss();
                            }
                        }).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, found once by id; nameDateView is looked up but not used in binding.
     */
    class TransactionViewHolder extends RecyclerView.ViewHolder {
        ImageView completeTransactionImage, deleteTransaction;
        LinearLayout nameDateView, transactionView;
        MagicTextView txtCustomerName, txtDate, txtGivenAmount, txtReceivedAmount;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            completeTransactionImage = itemView.findViewById(R.id.completeTransactionImage);
            deleteTransaction = itemView.findViewById(R.id.deleteTransaction);
            txtCustomerName = itemView.findViewById(R.id.txtCustomerName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtGivenAmount = itemView.findViewById(R.id.txtGivenAmount);
            txtReceivedAmount = itemView.findViewById(R.id.txtReceivedAmount);
            nameDateView = itemView.findViewById(R.id.nameDateView);
            transactionView = itemView.findViewById(R.id.transactionView);

        }
    }
}
