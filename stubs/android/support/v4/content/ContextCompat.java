// Stand-in for the support library's ContextCompat, written from its callers in this project.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

	/** The drawable for the resource id, themed by the context. */
	public static Drawable getDrawable(Context context, int id) {
		return context.getDrawable(id);
	}
}
