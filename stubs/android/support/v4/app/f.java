// Stand-in for the support library's fragment manager, written from its callers in this project.
package android.support.v4.app;

import android.app.Activity;

/**
 * Fragment manager of one activity. c() closes the screen the fragments are shown in.
 */
public class f {

	private final Activity activity;

	public f(Activity activity) {
		this.activity = activity;
	}

	/** Closes the screen: finishes the activity this manager belongs to. */
	public void c() {
		if (activity != null) {
			activity.finish();
		}
	}
}
