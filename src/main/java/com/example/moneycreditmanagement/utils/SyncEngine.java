/*
 * The sync step of the reminder job. There is no server: a sync reads the saved customer list back
 * from storage and tells whether that worked.
 */
package com.example.moneycreditmanagement.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonParseException;

public class SyncEngine {

    Context context;

    public SyncEngine(Context context) {
        this.context = context;
    }

    /**
     * Returns false when the stored list can't be read back.
     */
    public boolean sync() {
        try {
            Log.e("Sync", "records " + PreferenceManager.getArrayList().size());
            return true;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
