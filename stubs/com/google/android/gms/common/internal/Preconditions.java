// Stand-in for the Google API client's argument checks, written from its callers
// (SettingActivity). It does no network work.
package com.google.android.gms.common.internal;

/** Argument checks. */
public final class Preconditions {

	private Preconditions() {
	}

	/** Returns the reference, or throws NullPointerException with the message when it is null. */
	public static <T> T checkNotNull(T reference, Object message) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(message));
		}
		return reference;
	}
}
