/*
 * Opens the app's SQLite database file through one shared helper and creates shortcut_table, which
 * stores each shortcut's title, intent, icon bytes and an optional url. The upgrade and downgrade
 * hooks are empty, so a change of schema version alters no tables.
 */
package jp.ne.brivario.home.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ShortcutDbHelper extends SQLiteOpenHelper {

    private static ShortcutDbHelper instance = null;

    private ShortcutDbHelper(final Context context) {
        super(context, "homeapp.db", null, 2);
    }

    /**
     * Synchronized so that concurrent first calls still build only one helper; later calls ignore
     * their context argument and return that first helper.
     */
    public static synchronized ShortcutDbHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new ShortcutDbHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Only title, intent and icon are NOT NULL, so an insert that leaves url out stores a row
        // whose url is null.
        db.execSQL("CREATE TABLE shortcut_table ("
                + "  _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT NOT NULL,"
                + " intent TEXT NOT NULL,"
                + " icon BLOB NOT NULL,"
                + " url TEXT NULL"
                + ");"
                );
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

}
