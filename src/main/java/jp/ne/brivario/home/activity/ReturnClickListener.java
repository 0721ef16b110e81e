package jp.ne.brivario.home.activity;

import android.view.View;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.utility.AnalyticsTracker;

/**
 * Leaves setting mode. settingMode is reset before the redraw so that later checks see home mode.
 */
final class ReturnClickListener 
implements View.OnClickListener {

	final MainActivity activity;

	ReturnClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AnalyticsTracker.trackEventById(R.id.button_return);
		MainActivity.settingMode = 0;
		activity.showHomeMode();
	}
}
