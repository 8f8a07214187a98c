/*
 * Reads and writes the favourites (myfavorite2) and history (history2) tables of the file
 * DatabaseHelper creates, through the public database field. openDatabase must run before each
 * query or insert. Every method uses the field directly and closes it after success, so a second
 * call without reopening throws and is caught. The read methods map each row to a MovieItem the
 * same way and skip the addtime column. They return an empty list for no rows and null on any
 * exception.
 */
package com.zendalor.company.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

public final class FavoriteDatabase extends SQLiteOpenHelper {

    private static String databaseName = ApiEndpoints.databaseName;
    private final Context context;

    /**
     * Set only by openDatabase. It is null until then, so a query or insert before it throws
     * NullPointerException, which the methods catch.
     */
    public SQLiteDatabase database;
    String databasePath = null;

    public FavoriteDatabase(Context context) {
        super(context, databaseName, null, 10);
        this.context = context;

        // Folder of the context's database path, where DatabaseHelper creates the file; databaseName
        // is appended to it for both opening and overwriting the file.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
    }

    /**
     * Creates nothing; the tables come from DatabaseHelper.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Runs only through SQLiteOpenHelper's getReadableDatabase or getWritableDatabase, which this
     * class does not call; openDatabase opens the file directly and skips the version check.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Replaces the database file with the copy bundled in the assets
        if (newVersion > oldVersion) {
            try {
                InputStream inputStream = context.getAssets().open(databaseName);
                String outputFileName = databasePath + databaseName;
                OutputStream outputStream = new FileOutputStream(outputFileName);
                // Copies at most 10 bytes per read; the loop ends when read returns -1 at end of
                // stream.
                byte[] buffer = new byte[10];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public ArrayList<MovieItem> getRecentFavorites(int page) {
        try {
            ArrayList<MovieItem> movies = new ArrayList<>();
            // page is a row count, not an offset: page 20 yields the 20 rows with the greatest
            // addtime, and 0 yields an empty list. addtime is TEXT, so the order is textual: "9"
            // sorts before "10".
            String sql = "SELECT * FROM myfavorite2  order by addtime desc limit " + String.valueOf(page);
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    MovieItem movie = new MovieItem();
                    // Indexes follow the column order of the CREATE in DatabaseHelper; index 8,
                    // addtime, is used only for sorting and is not copied.
                    movie.id = cursor.getString(0);
                    movie.title = cursor.getString(1);
                    movie.description = cursor.getString(2);
                    movie.rate = cursor.getString(3);
                    movie.link = cursor.getString(4);
                    movie.poster = cursor.getString(5);
                    movie.banner = cursor.getString(6);
                    movie.quality = cursor.getString(7);
                    movie.type = cursor.getString(9);
                    movies.add(movie);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Closing here means the next call must run openDatabase again.
            this.database.close();
            return movies;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the file read-write into the shared field. On failure the field keeps its previous
     * value and only a trace is printed. The declared SQLException is never thrown; callers
     * catch it around this call.
     */
    public void openDatabase() throws SQLException {
        String dbPath = databasePath + databaseName;
        try {
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToHistory(Context context, String title, String id, String description, String poster, String banner, String link, String rate, String quality, int addtime, String type) {
        String sql = "Insert into history2 values(?,?,?,?,?,?,?,?,?,?)";
        // Values follow column order (id first, then title), not parameter order, and addtime is
        // stored as its decimal string.
        Object[] values = {id, title, description, rate, link, poster, banner, quality, String.valueOf(addtime), type};
        try {
            database.execSQL(sql, values);
            // Written only after a successful insert, keyed by title; a null title gives the key
            // "add_faovritenull". A duplicate id throws first, so no flag is set and the database
            // is not closed.
            new PrefsStore(context).putBoolean("add_faovrite" + String.valueOf(title), true);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the same ten values into myfavorite2, the table the favourite lists read. An id that
     * is already there fails the insert and only prints a trace. The database is closed
     * afterwards.
     */
    public void addToFavorite(Context context, String title, String id, String description, String poster, String banner, String link, String rate, String quality, int addtime, String type) {
        Object[] values = {id, title, description, rate, link, poster, banner, quality, String.valueOf(addtime), type};
        try {
            database.execSQL("Insert into myfavorite2 values(?,?,?,?,?,?,?,?,?,?)", values);
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<MovieItem> getFavorites() {
        try {
            ArrayList<MovieItem> movies = new ArrayList<>();
            String sql = "SELECT * FROM myfavorite2 order by addtime desc";
            // Same mapping as getRecentFavorites but with no limit, so every favourite row is
            // returned.
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    MovieItem movie = new MovieItem();
                    movie.id = cursor.getString(0);
                    movie.title = cursor.getString(1);
                    movie.description = cursor.getString(2);
                    movie.rate = cursor.getString(3);
                    movie.link = cursor.getString(4);
                    movie.poster = cursor.getString(5);
                    movie.banner = cursor.getString(6);
                    movie.quality = cursor.getString(7);
                    movie.type = cursor.getString(9);
                    movies.add(movie);
                } while (cursor.moveToNext());
            }
            cursor.close();
            this.database.close();
            return movies;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<MovieItem> getHistory() {
        try {
            ArrayList<MovieItem> movies = new ArrayList<>();
            // Capped at the 30 rows with the greatest addtime text.
            Cursor cursor = database.rawQuery("SELECT * FROM history2  order by addtime desc limit 30", null);
            if (cursor.moveToFirst()) {
                do {
                    MovieItem movie = new MovieItem();
                    movie.id = cursor.getString(0);
                    movie.title = cursor.getString(1);
                    movie.description = cursor.getString(2);
                    movie.rate = cursor.getString(3);
                    movie.link = cursor.getString(4);
                    movie.poster = cursor.getString(5);
                    movie.banner = cursor.getString(6);
                    movie.quality = cursor.getString(7);
                    movie.type = cursor.getString(9);
                    movies.add(movie);
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            return movies;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public synchronized void close() {
        // The field is null when openDatabase was never called or failed on its first call.
        if (database != null) {
            database.close();
        }
        super.close();
    }
}
