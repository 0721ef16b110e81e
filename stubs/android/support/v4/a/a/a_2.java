// Stand-in for the support library's resources helper class, written from its callers in this project.
package android.support.v4.a.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class a_2 {

	/** The drawable for the resource id, without a theme. */
	public static Drawable a(Resources resources, int id) {
		return resources.getDrawable(id, null);
	}
}
