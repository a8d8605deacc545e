/*
 * An Application class that opens two SharedPreferences files at startup and exposes static
 * getters and setters over them. The customer file holds the saved contact list as JSON; the login
 * file holds credentials, security answers, currency, SMS and reminder settings. It also registers
 * the reminder job creator and wraps the base context with LocaleHelper. Every static method uses
 * handles set in onCreate, so none may run before the Application is created.
 */
package com.example.moneycreditmanagement.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evernote.android.job.JobManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PreferenceManager extends Application {

    /**
     * These static handles are filled in onCreate and stay null until then.
     */
    public static SharedPreferences preferences, preferenceCustomer;
    static SharedPreferences.Editor prefEditor, customerPrefEditor;
    String TAG = "MY JOB Schedule";

    /**
     * The shared GeneralData whose static contact list getArrayList refreshes.
     */
    static GeneralData generalData = GeneralData.getInstance();

    @Override
    public void onCreate() {
        super.onCreate();

        preferenceCustomer = getSharedPreferences(Constants.CUSTOMER_LIST, MODE_PRIVATE);
        customerPrefEditor = preferenceCustomer.edit();

        // Load from SharedPreferences
        preferences = getSharedPreferences(Constants.USER_LOGIN, MODE_PRIVATE);
        prefEditor = preferences.edit();
        // Registers the creator so the job library can rebuild SyncNotificaionJob from its tag
        // each time the job runs.
        JobManager.create(getApplicationContext()).addJobCreator(new MyNotificationService());
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper before any component is created, with an
        // empty default language.
        super.attachBaseContext(LocaleHelper.onAttach(base, ""));

    }

    public static void setScheduler(boolean login) {
        // commit writes synchronously, as every setter here does except setArrayList.
        prefEditor.putBoolean(Constants.SET_SCHEDULER, login).commit();
    }

    public static boolean getScheduler() {
        return preferences.getBoolean(Constants.SET_SCHEDULER, false);
    }

    public static void setUsername(String username){
        prefEditor.putString(Constants.USER_NAME,username).commit();
    }

    public static String getUserName(){
        return  preferences.getString(Constants.USER_NAME,"");
    }

    public static void setPassword(String password){
        prefEditor.putString(Constants.USER_PASSWORD,password).commit();
    }

    public static String getPassword(){
        return  preferences.getString(Constants.USER_PASSWORD,"");
    }

    public static void setSchoolName(String school) {
        prefEditor.putString(Constants.FIRST_SCHOOL,school).commit();
    }

    public static String getSchoolName(){
        return preferences.getString(Constants.FIRST_SCHOOL,"");
    }

    public static void setTeacherName(String teacher) {
        prefEditor.putString(Constants.FIRST_TEACHER,teacher).commit();
    }

    public static String getTeacherName(){
        return preferences.getString(Constants.FIRST_TEACHER,"");
    }

    public static void setFatherBirthYear(String fatherBirth) {
        prefEditor.putString(Constants.FATHER_BIRTH_YEAR,fatherBirth).commit();
    }

    public static String getFatherBirthYear(){
        return preferences.getString(Constants.FATHER_BIRTH_YEAR,"");
    }

    public static void setBestFriendName(String friendName) {
        prefEditor.putString(Constants.BEST_FRND_NAME,friendName).commit();
    }

    public static String getBestFriendName(){
        return preferences.getString(Constants.BEST_FRND_NAME,"");
    }

    public static void setVillageName(String villageName) {
        prefEditor.putString(Constants.VILLAGE_NAME, villageName).commit();
    }

    public static String getVillageName() {
        return preferences.getString(Constants.VILLAGE_NAME,"");
    }

    //  for flag to handle plus button
    public static void SetFirstTimePlus(int flag) {
        prefEditor.putInt("FIRST_TIME_PLUS", flag).commit();
    }

    /**
     * A missing value reads as 0 here and as true for FIRST_TIME below, so a fresh install reads
     * as a first launch.
     */
    public static int GetFirstTimePlus() {
        return preferences.getInt("FIRST_TIME_PLUS", 0);
    }

    //  for handling first time for app
    public static void SetFirstTime(boolean flag) {
        prefEditor.putBoolean("FIRST_TIME", flag).commit();
    }

    public static boolean isFirstTime() {
        return preferences.getBoolean("FIRST_TIME", true);
    }

    // method to get User last selected customers array list
    public static ArrayList<ContactList> getArrayList(){
        Gson gson = new Gson();
        // A null read means no list was ever saved, and the method then returns the current
        // in-memory list unchanged.
        String json = preferenceCustomer.getString(Constants.CUSTOMER_LIST_ARRAY, null);
        if (json != null) {
            Type type = new TypeToken<ArrayList<ContactList>>(){}.getType();
            // Gson rebuilds ContactList objects by reflection from their field names, so renaming
            // those fields breaks reading lists already saved. The result also replaces
            // GeneralData's static list for every other reader.
            generalData.selectedContacts = gson.fromJson(json, type);
        }
        return generalData.selectedContacts;
    }

    /**
     * Index of the contact's record in the stored list, matched by user id, so a row of a filtered
     * or sorted list opens its own record. The stored list is then GeneralData's list too.
     */
    public static int getPosition(ContactList contact) {
        ArrayList<ContactList> list = getArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUserId().equals(contact.getUserId())) {
                return i;
            }
        }
        return -1;
    }

    public static void setArrayList(ArrayList<ContactList> list){
        // list must not be null, since its size is logged before saving.
        Log.e("Store array size",""+list.size());
        // Takes a fresh editor each time instead of reusing the one from onCreate.
        customerPrefEditor = preferenceCustomer.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        // The whole list is stored as one JSON string and saved with apply, which writes in the
        // background, unlike the commit used by the other setters.
        customerPrefEditor.putString(Constants.CUSTOMER_LIST_ARRAY, json);
        // commit changes
        customerPrefEditor.apply();
    }

    public static void setCurrency(String currency){
        prefEditor.putString(Constants.GET_SET_CURRENCY,currency).commit();
    }

    public static String getCurrency(){
        return preferences.getString(Constants.GET_SET_CURRENCY,"");
    }

    public static void setSMS(String sms){
        prefEditor.putString(Constants.GET_SET_USER_SMS,sms).commit();
    }

    public static String getSMS(){
        return preferences.getString(Constants.GET_SET_USER_SMS,"");
    }

    public static void setDefaultReminderMessage(String defaultMessage) {
        prefEditor.putString(Constants.DEFAULT_REMINDER_MESSAGE,defaultMessage).commit();
    }

    public static String getDefaultReminderMessage() {
        return preferences.getString(Constants.DEFAULT_REMINDER_MESSAGE,"");
    }

    public static void setReminderOnOff(boolean reminder) {
        prefEditor.putBoolean(Constants.REMINDER_ON_OFF,reminder).commit();
    }

    public static boolean getReminderOnOff() {
        // Reminders count as on until the user turns them off.
        return preferences.getBoolean(Constants.REMINDER_ON_OFF,true);
    }

    public static void setReminderDays(int days) {
        prefEditor.putInt(Constants.REMINDER_DAYS,days).commit();
    }

    public static int getReminderDays( ) {
        // Defaults to one day; SyncNotificaionJob subtracts this many days from each notification
        // date to find when reminding starts.
        return preferences.getInt(Constants.REMINDER_DAYS,1);
    }
}
