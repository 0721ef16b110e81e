// Stand-in for the Google API client, written from its callers (SettingActivity).
// It does no network work: no connection is ever made.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** A client for some APIs; it only keeps what it was built with. */
public class GoogleApiClient {

	private final Context context;

	private final Set<Api<?>> apis;

	GoogleApiClient(Context context, Set<Api<?>> apis) {
		this.context = context;
		this.apis = apis;
	}

	/** Collects the APIs of a client. */
	public static class Builder {

		private final Context context;

		private final Set<Api<?>> apis = new LinkedHashSet<Api<?>>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api<?> api) {
			if (api == null) {
				throw new NullPointerException("Api must not be null");
			}
			apis.add(api);
			return this;
		}

		/** Makes the client; it does not connect. */
		public GoogleApiClient build() {
			return new GoogleApiClient(context, new LinkedHashSet<Api<?>>(apis));
		}
	}
}
