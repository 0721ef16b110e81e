// Stand-in for the Google API client, written from its callers (SettingActivity).
// It does no network work: no connection is ever made.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A client for some APIs; it only keeps what it was built with. */
public class GoogleApiClient {

	private final Context context;

	private final Map<Api<?>, Object> apis;

	GoogleApiClient(Context context, Map<Api<?>, Object> apis) {
		this.context = context;
		this.apis = apis;
	}

	/** Collects the APIs and scopes of a client. */
	public static class Builder {

		private final Context context;

		/** The APIs, each with its options (null for none). */
		public final Map<Api<?>, Object> c = new LinkedHashMap<Api<?>, Object>();

		/** Scopes. */
		public final Set<Object> b_3 = new HashSet<Object>();

		/** Scopes. */
		public final Set<Object> a = new HashSet<Object>();

		public Builder(Context context) {
			this.context = context;
		}

		/** Makes the client; it does not connect. */
		public GoogleApiClient build() {
			return new GoogleApiClient(context, new LinkedHashMap<Api<?>, Object>(c));
		}
	}
}
