/*
 * Handles the delete button of the confirmation dialog for a row in the recent-app list. It blanks
 * the stored name and title in slot position minus one, removes that row from the shared list, and
 * redraws the list.
 */
package jp.ne.brivario.home.fragment;

import android.content.DialogInterface;

import jp.ne.brivario.home.utility.AppUtils;
import jp.ne.brivario.home.utility.PreferenceStore;

final class DeleteClickListener implements DialogInterface.OnClickListener
{
	final RecentAppListFragment fragment;
	final Integer position;

	DeleteClickListener(RecentAppListFragment fragment, Integer position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int id = position;
		PreferenceStore.setUseApplicationName(id - 1, "");
		PreferenceStore.setUseApplicationTitle(id - 1, "");
		RecentAppListFragment.apps.remove(id);

		AppUtils.saveRecentApplication("", "");

		RecentAppListFragment.adapter.notifyDataSetChanged();
	}
}
