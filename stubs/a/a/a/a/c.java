// Stand-in for the crash reporting kit's starter, written from its callers (HomeApplication).
// It does no network work: starting the kits only keeps them.
package a.a.a.a;

import android.content.Context;

/** Starts the kits an application hands it. */
public final class c {

	private static Context context;

	private static i[] kits = new i[0];

	private c() {
	}

	/** Keeps the application context and the kits; nothing is sent anywhere. */
	public static synchronized void a(Context context, i... kits) {
		c.context = context;
		c.kits = kits == null ? new i[0] : kits.clone();
	}
}
