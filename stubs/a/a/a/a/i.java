// Stand-in for the crash reporting kit's kit base type, written from its callers
// (HomeApplication). It does no network work.
package a.a.a.a;

/** A kit that {@link c#a} can start. */
public abstract class i {
}
