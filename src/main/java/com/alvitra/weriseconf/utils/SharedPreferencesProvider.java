package com.alvitra.weriseconf.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the app's preferences: favourites keyed by session id, and the schedule's page and
 * filters, each in its own file.
 */
public class SharedPreferencesProvider {

    public static SharedPreferences getFavoritePrefs(Context context) {
        return context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSchedulePrefs(Context context) {
        return context.getSharedPreferences("schedule", Context.MODE_PRIVATE);
    }
}
