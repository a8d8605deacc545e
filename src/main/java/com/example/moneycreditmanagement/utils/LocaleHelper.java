/*
 * Saves the chosen language code and applies it to a context's resources. Every screen and the
 * Application wrap attachBaseContext with onAttach, so a screen started after a change comes up in
 * the saved language. The code lives in the default SharedPreferences, which can be read before
 * the Application's onCreate has opened PreferenceManager's files.
 */
package com.example.moneycreditmanagement.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    public static Context onAttach(Context context) {
        return onAttach(context, "");
    }

    /**
     * Applies the saved language, or defaultLanguage when none is saved; with neither, the base
     * context is returned as it is.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String language = android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.SELECTED_LANGUAGE, defaultLanguage);
        if (language.equals("")) {
            return context;
        }
        return updateResources(context, language);
    }

    /**
     * Returns the saved language code, or "" while none is saved.
     */
    public static String getLanguage(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.SELECTED_LANGUAGE, "");
    }

    public static Context setLocale(Context context, String language) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Constants.SELECTED_LANGUAGE, language).commit();
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
