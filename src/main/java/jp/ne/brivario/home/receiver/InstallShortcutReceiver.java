/*
 * Saves a shortcut sent in a shortcut-install broadcast as a bookmark row in shortcut_table.
 * onReceive takes the URL from the launch intent's data. It stops with a toast when the URL is
 * empty, is rejected by SettingActivity.isValidUrl, or is already stored according to
 * ShortcutEntry.existsWithUrl. Otherwise it gathers the title, the launch intent as a URI string
 * and an icon, then inserts them through ShortcutDbHelper.
 */
package jp.ne.brivario.home.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.activity.SettingActivity;
import jp.ne.brivario.home.database.ShortcutDbHelper;
import jp.ne.brivario.home.shortcut.ShortcutEntry;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppUtils;

public class InstallShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent inIntent) {
        // インストール指示されたインテントから、インストールしようとしているURLを取得
        Intent shortcutIntent = null;
        if (inIntent.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
            shortcutIntent = (Intent) inIntent.getExtras().get(Intent.EXTRA_SHORTCUT_INTENT);
        }
        String url = null;
        // Without a shortcut intent extra there is nothing to launch, so the broadcast is dropped.
        if (shortcutIntent != null) {
            try {
            	// A launch intent without data makes getData() return null; the
            	// NullPointerException is caught below, so such a broadcast is dropped with no
            	// toast.
            	url = shortcutIntent.getData().toString();
            	
	        	// URLの有効性をチェック 
	            if (TextUtils.isEmpty(url) || !SettingActivity.isValidUrl(url)) {
	                // エラー表示 
	    			AppUtils.showToast(HomeApplication.getInstance(), HomeApplication.getInstance().getResources().getString(R.string.bookmark_validation_error));
	                return;
	            }
        	} catch(NullPointerException e) {
        	    return;
            }
        } else {
            return;
        }
        
        // 同じアドレスがないかチェック 
        if (ShortcutEntry.existsWithUrl(url)) {
            // エラー表示 
			AppUtils.showToast(HomeApplication.getInstance(), HomeApplication.getInstance().getResources().getString(R.string.bookmark_duplicate_error));
            return;
        }
        
        // インストール指示されたインテントから、タイトルを取得
        String title = "";
        // The title stays empty when the sender gives no name, and an empty title is still stored.
        if (inIntent.hasExtra(Intent.EXTRA_SHORTCUT_NAME)) {
            title = inIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        }

        // クリック時に実行されるインテントを取得
        final Intent intent = (Intent) inIntent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        final String intentString = intent.toUri(0);
        
        // The event is logged before the insert, so it is recorded even when the insert later
        // fails.
        AnalyticsTracker.trackEvent(1, title + "/" + url);

        // インストール指示されたインテントから、アイコンを取得する
        Bitmap originIconBitmap = null;
        final Parcelable bitmap = inIntent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // A bitmap extra wins; the icon resource is read only when no bitmap was sent.
        if (bitmap != null && bitmap instanceof Bitmap) {
            final BitmapDrawable iconDrawable = new BitmapDrawable(context.getResources(), (Bitmap) bitmap);
            originIconBitmap = AppUtils.drawableToBitmap(iconDrawable);
        } else {
            final Parcelable iconResource = inIntent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (iconResource != null && iconResource instanceof Intent.ShortcutIconResource) {
                // リソースからアイコンを取得する
                try {
                    final Intent.ShortcutIconResource res = (Intent.ShortcutIconResource) iconResource;
                    // The drawable belongs to the sending package, so it is looked up through that
                    // package's Resources; with null type and package, getIdentifier expects a
                    // fully qualified package:type/name.
                    final Resources resources = HomeApplication.getInstance().getPackageManager().getResourcesForApplication(res.packageName);
                    if (resources != null) {
                        final int id = resources.getIdentifier(res.resourceName, null, null);
                        final Drawable iconDrawable = resources.getDrawable(id);
                        originIconBitmap = AppUtils.drawableToBitmap(iconDrawable);
                    }
                } catch (final PackageManager.NameNotFoundException e) {
                    // アイコンなしで登録する
                }
            }
        }
        
        // アイコンを保存用に加工
        // Without an icon, empty bytes fill the NOT NULL column and the list shows its default icon.
        final byte[] iconBytes = originIconBitmap == null ? new byte[0] : AppUtils.bitmapToPngBytes(originIconBitmap);
        
        final SQLiteDatabase db = ShortcutDbHelper.getInstance(HomeApplication.getInstance()).getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("intent", intentString);
        values.put("icon", iconBytes);
        values.put("url", url);
        // insert returns the new row id, or -1 when the row could not be written; the database is
        // closed before the result is checked.
        long result = db.insert("shortcut_table", null, values);
        db.close();
        if(result == -1) AppUtils.showToast(HomeApplication.getInstance(), HomeApplication.getInstance().getString(R.string.failure_add_bookmark));
    }
}
