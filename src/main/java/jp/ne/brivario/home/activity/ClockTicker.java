/*
 * Runs on the clock executor's background thread once a second and posts a new ClockUpdater to the
 * activity's Handler, so the clock views are updated on the Handler's thread rather than on the
 * executor's thread.
 */
package jp.ne.brivario.home.activity;

import java.text.SimpleDateFormat;

final class ClockTicker 
implements Runnable {

	final MainActivity activity;
	final SimpleDateFormat dateFormat;
	final SimpleDateFormat timeFormat;
	final SimpleDateFormat weekFormat;

	ClockTicker(final MainActivity activity, final SimpleDateFormat dateFormat, final SimpleDateFormat timeFormat,
			final SimpleDateFormat weekFormat) {
		this.activity = activity;
		this.dateFormat = dateFormat;
		this.timeFormat = timeFormat;
		this.weekFormat = weekFormat;
	}

	@Override
	public final void run() {
		Runnable runnable = new ClockUpdater(this);
		activity.handler.post(runnable);
	}
}
