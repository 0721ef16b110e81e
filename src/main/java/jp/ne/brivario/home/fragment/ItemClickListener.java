/*
 * Reacts to a tap on a row of the app list. Rows with an empty url are ignored. If the entry has a
 * summary, the tap is tracked as a recommendation click. A shared click lock then blocks further
 * taps. In mode 0 the app launches at once and the lock is released. In any other mode a
 * confirmation dialog opens, and its register button passes the entry to RegisterClickListener.
 */
package jp.ne.brivario.home.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.activity.HomeLauncherActivity;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.shortcut.AppEntry;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppLauncher;
import jp.ne.brivario.home.utility.DialogHelper;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final RecentAppListFragment fragment;

	ItemClickListener(RecentAppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(
			AdapterView<?> parent, View view, int position, long id) {
		// リストビューの参照をとり、クリックされたアイテムのエントリを取得
		ListView list = (ListView) parent;
		// getItemAtPosition returns the adapter's item, so this cast holds only while the list is
		// backed by an adapter of AppEntry.
		AppEntry entry = (AppEntry) list.getItemAtPosition(position);

		if (!TextUtils.isEmpty(entry.url)) {
			// AppListのクリックは、モードによりアプリ起動と登録に分けられる。処理中のクリックは無視する。
			if (!TextUtils.isEmpty(entry.summary)) {
				AnalyticsTracker.trackRecommendClick(entry.url);
			}

			// The lock is released here only in mode 0. In the dialog path it is still set when
			// this method returns.
			if (!MainActivity.clickLocked) {
				MainActivity.clickLocked = true;

				if (fragment.mode == 0) {
					AnalyticsTracker.trackEvent(40,
							entry.title + '/' + entry.url);

					AppLauncher.launchDefaultApplication(entry.title, entry.url);

					MainActivity.clickLocked = false;
				} else {
					// アプリ登録確認のダイアログを生成。

					String message = String.format(
							fragment.getString(R.string.application_list_message),
							entry.title);

					AlertDialog.Builder dlgBuilder = DialogHelper.createNegativeDialog(
							HomeLauncherActivity.context, message, HomeLauncherActivity.getStringRes(R.string.cancel));

					dlgBuilder.setPositiveButton(HomeLauncherActivity.getStringRes(R.string.apps_register),
							new RegisterClickListener(fragment, entry));

					DialogHelper.showDialog(dlgBuilder);
				}
			}
		}
	}
}
