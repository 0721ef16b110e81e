package jp.ne.brivario.home.activity;

import android.view.View;

/**
 * Sets mode 1 before drawing the setting view.
 */
final class SettingClickListener
implements View.OnClickListener {
	final MainActivity activity;

	SettingClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MainActivity.settingMode = 1;
		activity.showSettingMode();
	}
}
