// Stand-in for the support library's activity base class, written from its callers in this project.
package android.support.v4.app;

import android.app.Activity;

/**
 * Activity base. b_3 is the fragment manager of this activity; adapters are built with it.
 */
public class d extends Activity {

	public f b_3 = new f(this);
}
