/*
 * Writes the current date, time and weekday into the three clock TextViews of the ticker's
 * activity, using the three formats the ticker holds. Because it touches views, it must run on the
 * thread the Handler posts to.
 */
package jp.ne.brivario.home.activity;

import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import java.util.Date;

/**
 * The date, time and weekday are all formatted from one instant.
 */
final class ClockUpdater
implements Runnable {
	final ClockTicker ticker;

	ClockUpdater(final ClockTicker ticker) {
		this.ticker = ticker;
	}

	@Override
	public final void run() {
		Date now = new Date();
		((TextView) ticker.activity.findViewById(R.id.datetimeDate)).setText(ticker.dateFormat.format(now));
		((TextView) ticker.activity.findViewById(R.id.datetimeTime)).setText(ticker.timeFormat.format(now));
		((TextView) ticker.activity.findViewById(R.id.datetimeWeek)).setText(ticker.weekFormat.format(now));
	}
}
