// Stand-in for the icon-ad SDK's cell view, written from its callers (AppListActivity and its
// layout). It does no network work and shows nothing: it is an empty view.
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A cell for one ad icon, placed in a layout; the stand-in draws nothing. */
public class IconCell extends View {

	/** The loader the cell is registered with; null until the caller sets it. */
	public g<?> c;

	/** Whether the cell has something to hand its loader when it is registered. */
	public boolean d;

	/** What the cell hands its loader's a(b, cell) when {@link #d} is set. */
	public Object b;

	private boolean shouldDrawTitle;

	private int titleColor;

	private int titleShadowColor;

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShouldDrawTitle(boolean shouldDrawTitle) {
		this.shouldDrawTitle = shouldDrawTitle;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleShadowColor(int titleShadowColor) {
		this.titleShadowColor = titleShadowColor;
	}
}
