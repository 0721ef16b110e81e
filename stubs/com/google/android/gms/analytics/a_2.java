// Stand-in for the analytics service's tracker entry point, written from its callers
// (AnalyticsTracker). It does no network work.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/** The analytics entry point: makes trackers for tracking codes. */
public class a_2 {

	/** What the entry point keeps: its context, and the way back to it. */
	public final Env g;

	/** A flag the caller sets at set-up. */
	public boolean e;

	/** Set by the caller once {@link b} has been registered with the application. */
	public boolean d;

	/** The tracker settings that follow the activities' life cycle. */
	public final Set<d.a_2> c = new LinkedHashSet<d.a_2>();

	private a_2(Context context) {
		g = new Env(context, this);
	}

	/** Makes an entry point that keeps the given context as it is. */
	public static a_2 a(Context context) {
		return new a_2(context);
	}

	/** Makes a tracker for a tracking code. */
	public d a(String trackingCode) {
		return new d(this, trackingCode);
	}

	/** The context of an entry point and the way back to it. */
	public static final class Env {

		public final Context a;

		private final a_2 owner;

		Env(Context a, a_2 owner) {
			this.a = a;
			this.owner = owner;
		}

		/** The caller runs b() on this once at set-up. */
		public Env c() {
			return this;
		}

		/** Nothing to set up without a service. */
		public void b() {
		}

		public a_2 d() {
			return owner;
		}
	}

	/** Life cycle callbacks the caller registers with the application; they do nothing. */
	public class b implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
