/*
 * Robolectric tests of bookmarks that arrive as INSTALL_SHORTCUT broadcasts. A shortcut is
 * broadcast with a title and an optional icon, and the test then reads shortcut_table directly
 * through ShortcutDbHelper. The bookmarks tab, tab 2 of the app list, is opened to check the
 * listed rows, opening a row and deleting one. Broadcasts with a bad URL or an already stored URL
 * must leave a toast and store nothing.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.nextStarted;
import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.activity.AppListActivity;
import jp.ne.brivario.home.database.ShortcutDbHelper;
import jp.ne.brivario.home.utility.DialogHelper;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	private static final String URL = "http://www.example.com/";

	@Test
	public void shortcutIsStoredListedOpenedAndDeleted() throws Exception {
		// The list intent is taken before the shortcut is sent, and the list is built later, so it
		// reads the row that is already stored.
		HomeTestSupport.startHome().findViewById(id("button_application")).performClick();
		Intent listIntent = nextStarted();
		Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		send(shortcut, "Example", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

		Cursor row = query();
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("Example", row.getString(row.getColumnIndex("title")));
		// The intent column holds the shortcut intent as its toUri(0) string, and the url column
		// holds its data URL.
		assertEquals(shortcut.toUri(0), row.getString(row.getColumnIndex("intent")));
		assertEquals(URL, row.getString(row.getColumnIndex("url")));
		// The icon is stored as image bytes that decode back to the 4 pixel wide bitmap that was
		// sent.
		assertEquals(4, iconWidth(row));
		row.close();

		Activity list = Robolectric.buildActivity(AppListActivity.class, listIntent).setup().get();
		HomeTestSupport.showTab(list, 2);
		ListView bookmarks = list.findViewById(id("fragment_bookmark"));
		assertEquals(Collections.singletonList("Example"), AppListTest.titles(bookmarks));
		// no_bookmark is hidden while the list has a row and becomes visible again once the last
		// row is deleted.
		assertEquals(View.GONE, list.findViewById(id("no_bookmark")).getVisibility());
		shadowOf(bookmarks).performItemClick(0);
		Intent opened = nextStarted();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(URL, opened.getDataString());

		bookmarks.getChildAt(0).findViewById(id("delete")).performClick();
		AlertDialog dialog = (AlertDialog) DialogHelper.currentDialog;
		assertEquals("Delete Example?", ((TextView) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		HomeTestSupport.idle();
		assertEquals(0, bookmarks.getCount());
		assertEquals(0, count());
		assertEquals(View.VISIBLE, list.findViewById(id("no_bookmark")).getVisibility());
	}

	@Test
	public void invalidOrStoredUrlGivesToastAndStoresNothing() throws Exception {
		HomeTestSupport.startHome();
		// A broadcast with a name but no shortcut intent must store nothing.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "No intent"));
		HomeTestSupport.idle();
		assertEquals(0, count());
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// An ftp URL is rejected with a toast, so only some URL schemes count as valid.
		send(new Intent(Intent.ACTION_VIEW, Uri.parse("ftp://www.example.com/")), "Ftp", icon);
		assertEquals("This bookmark has no valid URL.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count());

		send(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), "Example", icon);
		// The same URL under a different title counts as a duplicate, so the count stays at 1.
		send(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), "Again", icon);
		assertEquals("This bookmark has already been added.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count());
	}

	@Test
	public void iconResourceIsStoredWhenNoBitmapIsSentAndNoIconStoresEmptyBytes() throws Exception {
		HomeTestSupport.startHome();
		Intent broadcast = shortcutBroadcast(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)), "Example");
		// With no bitmap, the icon resource is decoded and stored, so the stored width matches the
		// resource decoded directly.
		broadcast.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(RuntimeEnvironment.getApplication(), R.drawable.icon_mail));
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		HomeTestSupport.idle();

		Bitmap expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				R.drawable.icon_mail);
		Cursor row = query();
		row.moveToFirst();
		assertEquals(expected.getWidth(), iconWidth(row));
		row.close();

		RuntimeEnvironment.getApplication().sendBroadcast(
				shortcutBroadcast(new Intent(Intent.ACTION_VIEW, Uri.parse(URL + "bare")), "Bare"));
		HomeTestSupport.idle();
		row = query();
		// The check relies on the new row being the last one returned by the query.
		row.moveToLast();
		assertEquals(0, row.getBlob(row.getColumnIndex("icon")).length);
		row.close();
		Activity list = Robolectric.buildActivity(AppListActivity.class, new Intent().putExtra("mode", 0)).setup().get();
		HomeTestSupport.showTab(list, 2);
		ListView bookmarks = list.findViewById(id("fragment_bookmark"));
		assertEquals(Arrays.asList("Example", "Bare"), AppListTest.titles(bookmarks));
	}

	private static void send(Intent shortcut, String title, Bitmap icon) {
		Intent broadcast = shortcutBroadcast(shortcut, title);
		broadcast.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		// Idling lets the receiver handle the broadcast before the caller checks the table.
		HomeTestSupport.idle();
	}

	private static Intent shortcutBroadcast(Intent shortcut, String title) {
		return new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut)
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
	}

	private static int iconWidth(Cursor row) {
		byte[] png = row.getBlob(row.getColumnIndex("icon"));
		// decodeByteArray returns null for bytes it cannot decode, so this call fails when the
		// stored icon is not an image.
		return BitmapFactory.decodeByteArray(png, 0, png.length).getWidth();
	}

	private static Cursor query() {
		SQLiteDatabase db = ShortcutDbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
		// Each call opens a new cursor that the caller has to close.
		return db.rawQuery("SELECT * FROM shortcut_table", null);
	}

	private static int count() {
		Cursor row = query();
		int count = row.getCount();
		row.close();
		return count;
	}
}
