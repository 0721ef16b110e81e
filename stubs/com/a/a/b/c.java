// Stand-in for a part of the crash reporting kit, written from its callers (HomeApplication).
// It does no network work.
package com.a.a.b;

/** A part of the crash reporting kit that the kit is built with; it holds nothing. */
public class c {
}
