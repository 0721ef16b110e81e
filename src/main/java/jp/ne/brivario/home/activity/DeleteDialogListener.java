/*
 * Positive-button action of the speed-dial delete dialog: it blanks the stored name and number of
 * one slot, redraws only that slot's view and delete button, and then clears clickLocked, which
 * was set when the dialog opened; until that flag is cleared, every speed-dial tap is ignored.
 */
package jp.ne.brivario.home.activity;

import android.content.DialogInterface;

import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.PreferenceStore;

final class DeleteDialogListener
implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final Integer slotId;

	DeleteDialogListener(final MainActivity activity, final Integer slotId) {
		this.activity = activity;
		this.slotId = slotId;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		AnalyticsTracker.trackEvent(49 + activity.speedDialIndex, "");
		// 登録削除
		PreferenceStore.setName(slotId, "");
		PreferenceStore.setTel(slotId, "");
		MainActivity.updateSpeedDialViews(slotId, slotId);
		HomeLauncherActivity.updateSpeedDialDeleteButtons(slotId, slotId);
		HomeLauncherActivity.clickLocked = false;
	}
}
