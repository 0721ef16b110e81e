// Stand-in for the icon-ad SDK's loader, written from its callers (AppListActivity).
// It does no network work: starting and stopping only record the state.
package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Loads ad icons into the cells registered with it; the stand-in loads nothing. */
public class g<T> {

	private final String mediaCode;

	private final Context context;

	private final List<IconCell> cells = new ArrayList<IconCell>();

	private boolean running;

	/** The refresh interval. */
	public int a;

	public g(String mediaCode, Context context) {
		this.mediaCode = mediaCode;
		this.context = context;
	}

	/** Registers a cell with this loader. */
	public void a(Object value, IconCell cell) {
		if (!cells.contains(cell)) {
			cells.add(cell);
		}
	}

	/** Starts loading; here it only records that the loader runs. */
	public void a() {
		running = true;
	}

	/** Stops loading; here it only records that the loader has stopped. */
	public void b() {
		running = false;
	}
}
