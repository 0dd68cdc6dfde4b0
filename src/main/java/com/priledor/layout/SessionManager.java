/*
 * Stores a single logged-in flag in the "Login" preference file.
 */
package com.priledor.layout;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether a user is logged in, in its own preference file.
 */
public class SessionManager {

    public static final String PREF_NAME = "Login";
    public static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        // apply updates the in-memory value at once and writes to disk in the background.
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        // False when the flag has never been set.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
