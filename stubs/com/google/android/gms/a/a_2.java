// Stand-in for the API that SettingActivity builds its Google API client with, written from
// its callers (SettingActivity). It does no network work.
package com.google.android.gms.a;

import com.google.android.gms.common.api.Api;

/** Holds the API. */
public final class a_2 {

	/** The API, with no options. */
	public static final Api<Object> a = new Api<Object>();

	private a_2() {
	}
}
