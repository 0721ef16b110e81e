// Stand-in for the support library's PagerTabStrip, written from its callers in this project.
package android.support.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.h;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles inside a ViewPager. The current page's title is drawn at full alpha with an
 * indicator under it, the others at the non-primary alpha; tapping a title selects its page.
 */
public class PagerTabStrip extends LinearLayout {

	private int textUnit = TypedValue.COMPLEX_UNIT_SP;
	private float textSize = 14f;
	private int textColor = Color.BLACK;
	private int textSpacing;
	private float nonPrimaryAlpha = 0.6f;
	private boolean drawFullUnderline;
	private int indicatorColor = Color.BLACK;

	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private final int underlineHeight;
	private int current = -1;

	public PagerTabStrip(Context context) {
		this(context, null);
	}

	public PagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		indicatorHeight = Math.max(1, (int) (3 * density + 0.5f));
		underlineHeight = Math.max(1, (int) (density + 0.5f));
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
				getPaddingBottom() + indicatorHeight);
	}

	public void setTextSize(int unit, float size) {
		textUnit = unit;
		textSize = size;
		for (int n = 0; n < getChildCount(); n++) {
			title(n).setTextSize(unit, size);
		}
	}

	public void setTextColor(int color) {
		textColor = color;
		for (int n = 0; n < getChildCount(); n++) {
			title(n).setTextColor(color);
		}
	}

	/** Space in pixels between two titles. */
	public void setTextSpacing(int spacing) {
		textSpacing = spacing;
		for (int n = 0; n < getChildCount(); n++) {
			title(n).setPadding(spacing / 2, 0, spacing - spacing / 2, 0);
		}
		requestLayout();
	}

	public void setNonPrimaryAlpha(float alpha) {
		nonPrimaryAlpha = alpha;
		updateAlpha();
	}

	public void setDrawFullUnderline(boolean draw) {
		drawFullUnderline = draw;
		invalidate();
	}

	public void setTabIndicatorColor(int color) {
		indicatorColor = color;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewParent parent = getParent();
		if (parent instanceof ViewPager) {
			update((ViewPager) parent);
		}
	}

	/** Rebuilds the titles from the pager's adapter and marks its current page. */
	void update(final ViewPager pager) {
		h adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.b();
		if (count != getChildCount()) {
			removeAllViews();
			for (int n = 0; n < count; n++) {
				TextView text = new TextView(getContext());
				text.setGravity(Gravity.CENTER);
				text.setSingleLine(true);
				text.setTextSize(textUnit, textSize);
				text.setTextColor(textColor);
				text.setPadding(textSpacing / 2, 0, textSpacing - textSpacing / 2, 0);
				final int position = n;
				text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pager.setCurrentItem(position);
					}
				});
				addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
		}
		for (int n = 0; n < count; n++) {
			CharSequence label = adapter.b(n);
			title(n).setText(label == null ? "" : label);
		}
		current = pager.getCurrentItem();
		updateAlpha();
		invalidate();
	}

	private TextView title(int n) {
		return (TextView) getChildAt(n);
	}

	private void updateAlpha() {
		for (int n = 0; n < getChildCount(); n++) {
			title(n).setAlpha(n == current ? 1f : nonPrimaryAlpha);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int bottom = getHeight();
		if (drawFullUnderline) {
			paint.setColor(indicatorColor);
			canvas.drawRect(0, bottom - underlineHeight, getWidth(), bottom, paint);
		}
		if (current >= 0 && current < getChildCount()) {
			View text = getChildAt(current);
			paint.setColor(indicatorColor);
			canvas.drawRect(text.getLeft(), bottom - indicatorHeight, text.getRight(), bottom, paint);
		}
	}
}
