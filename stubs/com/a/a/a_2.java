// Stand-in for the crash reporting kit, written from its callers (HomeApplication).
// It does no network work: the kit only holds its three parts.
package com.a.a;

import a.a.a.a.i;

import com.a.a.b.c;
import com.a.a.c.f;

/** The crash reporting kit, made of three parts. */
public class a_2 extends i {

	private final com.a.a.a.a_2 answers;

	private final c beta;

	private final f core;

	public a_2(com.a.a.a.a_2 answers, c beta, f core) {
		this.answers = answers;
		this.beta = beta;
		this.core = core;
	}

	/** Collects the parts of a kit; the caller fills any part left null before building. */
	public static class a_3 {
		public com.a.a.a.a_2 a;
		public c b;
		public f c;
		/** An older way to give the core part: its a() makes what {@link #c} takes. */
		public f.a_2 d;
	}
}
