// Stand-in for the analytics service's tracker, written from its callers (AnalyticsTracker).
// It does no network work: sending an event only writes it to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** A tracker for one tracking code. */
public class d {

	private static final String TAG = "Analytics";

	private final String trackingCode;

	/** This tracker's settings. */
	public final a_2 c;

	d(com.google.android.gms.analytics.a_2 owner, String trackingCode) {
		this.trackingCode = trackingCode;
		this.c = new a_2(owner.g);
	}

	/** Writes the event to the log; nothing else. */
	public void a(Map<String, String> event) {
		Log.i(TAG, trackingCode + " " + event);
	}

	/** Settings of a tracker. */
	public static class a_2 {

		/** Whether the tracker follows the activities' life cycle. */
		public boolean a;

		/** A number the caller checks; negative when not set. */
		public long b = -1L;

		/** The entry point the tracker was made by. */
		public final com.google.android.gms.analytics.a_2.Env i_3;

		a_2(com.google.android.gms.analytics.a_2.Env i_3) {
			this.i_3 = i_3;
		}
	}
}
