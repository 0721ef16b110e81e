// Stand-in for the core part of the crash reporting kit, written from its callers
// (HomeApplication). It does no network work and reports nothing.
package com.a.a.c;

/** The core part of the crash reporting kit. */
public class f {

	private final boolean disabled;

	public f() {
		this(false);
	}

	private f(boolean disabled) {
		this.disabled = disabled;
	}

	/** Builds a core part. */
	public static class a_2 {
		/** Whether the core part is switched off. */
		public boolean a;

		public f a() {
			return new f(a);
		}
	}
}
