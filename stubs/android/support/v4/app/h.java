// Stand-in for the support library's fragment pager adapter, written from its callers in this project.
package android.support.v4.app;

/**
 * Pager adapter: a(position) gives the page's fragment, b() the page count and b(position) the
 * page title.
 */
public abstract class h {

	private final f manager;

	public h(f manager) {
		this.manager = manager;
	}

	public abstract c a(int position);

	public abstract int b();

	/** Title of the page; none by default. */
	public CharSequence b(int position) {
		return null;
	}
}
