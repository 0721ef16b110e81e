// Stand-in for the Google API client's API description, written from its callers
// (SettingActivity). It does no network work.
package com.google.android.gms.common.api;

/** Names an API a client can be built with; O is the type of its options. */
public final class Api<O> {

	public Api() {
	}
}
