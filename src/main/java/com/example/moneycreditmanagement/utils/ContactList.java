/*
 * Carries one customer entry: its name, phone number, lent and paid amounts, note, reminder date,
 * id and SMS choice. PreferenceManager stores these entries as a JSON list, and the reminder job
 * reads them back.
 */
package com.example.moneycreditmanagement.utils;

import android.util.Log;

public class ContactList {
    public String name;
    public String mobile_number;
    public String date;
    public String udhar_amount;
    public String payment_amount;
    public String note;
    public String notificationDate;
    public String userId;
    public boolean personalSMS;

    /**
     * Amounts are kept as text. The reminder job treats the exact string "0" as no amount, calls
     * equals on both amounts and parses userId as an integer, so entries it reads need those
     * fields set.
     */
    public ContactList(String name, String mobile_number,String date, String udhar_amount, String payment_amount, String note, String notificationDate, String userId, boolean personalSMS){
        this.name = name;
        this.mobile_number = mobile_number;
        this.date = date;
        this.udhar_amount = udhar_amount;
        this.payment_amount = payment_amount;
        this.note = note;
        this.notificationDate = notificationDate;
        this.userId = userId;
        this.personalSMS = personalSMS;
    }

    /**
     * Fills only the name and number; every other field keeps its default of null or false.
     */
    public ContactList(String name, String mobile_number){
        this.name = name;
        this.mobile_number = mobile_number;

        Log.e("ListOfContacts",this.name+ " "+this.mobile_number );
    }

    public String getName() {
        return name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getDate() {
        return date;
    }

    public String getUdhar_amount() {
        return udhar_amount;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public String getNote() {
        return note;
    }

    public String getNotificationDate(){ return notificationDate;}

    public String getUserId() {
        return userId;
    }

    public boolean getPersonalSMS(){return personalSMS;}
}
