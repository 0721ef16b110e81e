// Stand-in for the analytics service's tracker, written from its callers (AnalyticsTracker).
// It does no network work: sending an event only writes it to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** A tracker for one tracking code. */
public class Tracker {

	private static final String TAG = "Analytics";

	private final String trackingCode;

	/** Whether the tracker follows the activities' life cycle; it reports no screens here. */
	private boolean autoActivityTracking;

	Tracker(String trackingCode) {
		this.trackingCode = trackingCode;
	}

	public void enableAutoActivityTracking(boolean enabled) {
		autoActivityTracking = enabled;
	}

	/** Writes the event to the log; nothing else. */
	public void send(Map<String, String> event) {
		Log.i(TAG, trackingCode + " " + event);
	}
}
