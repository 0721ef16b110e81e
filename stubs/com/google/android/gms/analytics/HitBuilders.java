// Stand-in for the analytics service's event builder, written from its callers
// (AnalyticsTracker). It does no network work.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Holds the event builder. */
public final class HitBuilders {

	private HitBuilders() {
	}

	/** Builds one event from a category, an action and a label. */
	public static class EventBuilder {

		private final Map<String, String> fields = new LinkedHashMap<String, String>();

		public EventBuilder setCategory(String category) {
			fields.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			fields.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			fields.put("label", label);
			return this;
		}

		/** The event: its fields by name, in the order they were set. */
		public Map<String, String> build() {
			return new LinkedHashMap<String, String>(fields);
		}
	}
}
