/*
 * SQLite store for the logged-in user: one table of four text columns that holds at most one row.
 * addUser replaces whatever row is there, getUserDetails copies the first row into a map keyed by
 * column name, and deleteall empties the table.
 */
package com.priledor.layout;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Holds the logged-in user in a local SQLite table of one row.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and recreate the table, losing the stored user.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "user_details";
    private static final String TABLE_USER = "user";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_COLLEGE = "college";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + "(" + KEY_ID + " TEXT PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT," + KEY_COLLEGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Stores the user who just logged in in place of any earlier one.
     */
    public void addUser(String id, String name, String email, String college) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_NAME, name);
        values.put(KEY_EMAIL, email);
        values.put(KEY_COLLEGE, college);
        // Deleting every row before the insert is what keeps the table to one user.
        db.delete(TABLE_USER, null, null);
        db.insert(TABLE_USER, null, values);
    }

    /**
     * The stored user's id, name, email and college; empty when nobody is stored.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        Cursor cursor = getReadableDatabase().query(TABLE_USER, null, null, null, null, null, null);
        // With no row the map stays empty rather than holding null values.
        if (cursor.moveToFirst()) {
            for (String key : new String[]{KEY_ID, KEY_NAME, KEY_EMAIL, KEY_COLLEGE}) {
                // Keys are the column names: "id", "name", "email" and "college".
                user.put(key, cursor.getString(cursor.getColumnIndex(key)));
            }
        }
        cursor.close();
        return user;
    }

    /**
     * Clears the stored user; getUserDetails then returns an empty map.
     */
    public void deleteall() {
        getWritableDatabase().delete(TABLE_USER, null, null);
    }
}
