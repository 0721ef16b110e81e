// Stand-in for the support library's fragment class, written from its callers in this project.
package android.support.v4.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page fragment. The pager sets D and C, adds the view from a(inflater, container) and then
 * calls k().
 */
public class c {

	/** The activity the fragment is shown in. */
	public Activity D;

	/** The fragment manager of that activity. */
	public f C;

	public c() {
	}

	/** Makes the page's view; null means the page has no view. */
	public View a(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	/** Runs when the page is shown, after its view was added. */
	public void k() {
	}

	/** The string for resId from the activity's resources. */
	public String a(int resId) {
		return D.getResources().getString(resId);
	}
}
