// Stand-in for the analytics service's entry point, written from its callers
// (AnalyticsTracker). It does no network work.
package com.google.android.gms.analytics;

import android.content.Context;

/** The analytics entry point: makes trackers for tracking codes. */
public class GoogleAnalytics {

	private final Context context;

	private boolean dryRun;

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	/** Makes an entry point that keeps the given context as it is. */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics(context);
	}

	/** Nothing is kept to be sent later, so there is nothing to dispatch. */
	public void dispatchLocalHits() {
	}

	/** A dry run would keep hits from being sent; none are sent here anyway. */
	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	/** Makes a tracker for a tracking code. */
	public Tracker newTracker(String trackingCode) {
		return new Tracker(trackingCode);
	}
}
