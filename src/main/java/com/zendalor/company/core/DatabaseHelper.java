/*
 * Creates the myfavorite2 and history2 tables, with the same ten columns, in the database file at
 * schema version 10, and sets the "createdb" preference after each table it creates. Each CREATE
 * runs in its own try, so a failure on the first still lets the second run. An upgrade drops and
 * recreates myfavorite2 only; history2 keeps its rows, and its CREATE then fails quietly because
 * the table exists.
 */
package com.zendalor.company.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendalor.company.config.ApiEndpoints;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String databaseName = ApiEndpoints.databaseName;
    Context context;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, 10);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE myfavorite2(id INTEGER PRIMARY KEY,title TEXT,description TEXT,rate TEXT,link TEXT,poster TEXT,banner TEXT,quality TEXT,addtime TEXT,type TEXT)");
            new PrefsStore(context).putBoolean("createdb", true);
        } catch (Exception e) {

        }
        try {
            db.execSQL("CREATE TABLE history2(id INTEGER PRIMARY KEY,title TEXT,description TEXT,rate TEXT,link TEXT,poster TEXT,banner TEXT,quality TEXT,addtime TEXT,type TEXT)");
            new PrefsStore(context).putBoolean("createdb", true);
        } catch (Exception e) {

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "myfavorite2");
        onCreate(db);
    }
}
