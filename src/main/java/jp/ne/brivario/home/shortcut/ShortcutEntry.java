/*
 * Reads bookmark shortcuts back out of shortcut_table, the table InstallShortcutReceiver fills.
 * loadAll turns each row into an entry with title, url and an icon decoded by loadIcon.
 * existsWithUrl answers the duplicate check made before an insert. Each query opens the writable
 * database from ShortcutDbHelper and closes it before returning.
 */
package jp.ne.brivario.home.shortcut;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.database.ShortcutDbHelper;

public final class ShortcutEntry {
    public Drawable icon;
    public String title;
    public String url;

    
    public static SparseArray<ShortcutEntry> loadAll() {
        //保存されるのショートカットを一覧
        int i = 0;
        SparseArray<ShortcutEntry> array = new SparseArray<ShortcutEntry>();
        SQLiteDatabase db = ShortcutDbHelper.getInstance(HomeApplication.getInstance()).getWritableDatabase();
        // No ORDER BY is given, so entries come in whatever order SQLite returns the rows.
        Cursor cursor =  db.rawQuery("SELECT * FROM shortcut_table;", null);

        if (cursor.moveToFirst()) {
            //一覧に表す
            do {
                final ShortcutEntry entry = new ShortcutEntry();
                final int iTitle = cursor.getColumnIndex("title");
                entry.title = cursor.getString(iTitle);
                final int iUrl = cursor.getColumnIndex("url");
                entry.url = cursor.getString(iUrl);
                entry.icon = loadIcon(cursor);
                // Keys run 0, 1, 2 in cursor order, so three rows give keys 0 to 2 with no gaps.
                array.append(i++, entry);
            } while (cursor.moveToNext());
        }
        
        cursor.close();
        db.close();
        
        return array;
    }

    /** DBから取り出した情報からアイコンを作成 */
    public static Drawable loadIcon(final Cursor cursor) {
        // Falls back to the generic app-list icon when there is no icon column, the icon is NULL
        // or the stored bytes do not decode to a bitmap.
        final int iIcon = cursor.getColumnIndex("icon");
        if (iIcon >= 0 && !cursor.isNull(iIcon)) {
            final byte[] bytes = cursor.getBlob(iIcon);
            final BitmapFactory.Options opts = new BitmapFactory.Options();             
            // The empty byte array stored for a shortcut saved without an icon decodes to null and
            // so takes the fallback below.
            final Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            if(bmp != null) return new BitmapDrawable(MainActivity.resources, bmp);
        }
        return HomeApplication.getInstance().getResources().getDrawable(R.drawable.icon_app_list);
    }

	public static boolean existsWithUrl(final String url) {
        final SQLiteDatabase db = ShortcutDbHelper.getInstance(HomeApplication.getInstance()).getWritableDatabase();
        // The URL is bound as an argument rather than spliced into the SQL, and only whether any
        // row matches is used.
        final Cursor c = db.rawQuery("SELECT * FROM shortcut_table WHERE url = ?;", new String[] { String.valueOf(url) });
        boolean exists = c.getCount() > 0;
        c.close();
		db.close();
		return exists;
	}
}
