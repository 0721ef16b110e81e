// Stand-in for the support library's context helper class, written from its callers in this project.
package android.support.v4.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class b {

	/** The drawable for the resource id, themed by the context. */
	public static Drawable a(Context context, int id) {
		return context.getDrawable(id);
	}
}
