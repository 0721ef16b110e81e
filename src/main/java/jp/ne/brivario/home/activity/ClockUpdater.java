package jp.ne.brivario.home.activity;

import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import java.util.Date;

/**
 * Each field calls new Date() separately, so at a second boundary the date, time and weekday can
 * come from different instants.
 */
final class ClockUpdater
implements Runnable {
	final ClockTicker ticker;

	ClockUpdater(final ClockTicker ticker) {
		this.ticker = ticker;
	}

	@Override
	public final void run() {
		((TextView) ticker.activity.findViewById(R.id.datetimeDate)).setText(ticker.dateFormat.format(new Date()));
		((TextView) ticker.activity.findViewById(R.id.datetimeTime)).setText(ticker.timeFormat.format(new Date()));
		((TextView) ticker.activity.findViewById(R.id.datetimeWeek)).setText(ticker.weekFormat.format(new Date()));
	}
}
