/*
 * Handles the register button of the confirmation dialog. In mode 2 the entry's url and title
 * become the email app. Otherwise they go into the launcher slot held in
 * HomeLauncherActivity.selectedAppNumber, and an event is tracked. It then releases the click lock
 * and closes the hosting activity.
 */
package jp.ne.brivario.home.fragment;

import android.content.DialogInterface;

import jp.ne.brivario.home.activity.HomeLauncherActivity;
import jp.ne.brivario.home.shortcut.AppEntry;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.PreferenceStore;

// AppListのアプリ登録ボタンクリック時のイベントリスナ。
final class RegisterClickListener implements DialogInterface.OnClickListener
{
	final AppEntry entry;
	final RecentAppListFragment fragment;

	RegisterClickListener(RecentAppListFragment fragment, AppEntry entry) {
		this.fragment = fragment;
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (fragment.mode == 2) {
			// Emailアプリとして名前とタイトルを登録

			PreferenceStore.setEmailApplicationName(entry.url);
			PreferenceStore.setEmailApplicationTitle(entry.title);
		} else {
			PreferenceStore.setAppName(HomeLauncherActivity.selectedAppNumber, entry.url);
			PreferenceStore.setAppTitle(HomeLauncherActivity.selectedAppNumber, entry.title);

			// Event ids are the slot number plus 20, so slot 3 is logged as event 23.
			AnalyticsTracker.trackEvent(HomeLauncherActivity.selectedAppNumber.intValue() + 20,
					entry.title + '/' + entry.url);
		}

		HomeLauncherActivity.clickLocked = false;
		fragment.getActivity().finish();
	}
}
