// Stand-in for the support library's ViewPager, written from its callers in this project.
package android.support.v4.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.c;
import android.support.v4.app.d;
import android.support.v4.app.f;
import android.support.v4.app.h;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of its adapter at a time and moves one page on a horizontal swipe. Other children
 * (such as a PagerTabStrip) are stacked at the top and the page fills the rest.
 */
public class ViewPager extends ViewGroup {

	/** Page listeners, told of each newly selected page. May be null. */
	public List<i> a;

	private h adapter;
	private int current = -1;
	private View pageView;
	private float downX;
	private float downY;
	private final int touchSlop;

	/** Page listener: a(position) runs when a page is selected. */
	public static class i {
		public void a(int position) {
		}
	}

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Sets the adapter and shows its first page (listeners are not told of it). */
	public void setAdapter(h adapter) {
		this.adapter = adapter;
		current = -1;
		if (adapter != null && adapter.b() > 0) {
			showPage(0);
		} else {
			showPage(-1);
		}
		updateStrips();
	}

	public h getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return current;
	}

	/** Shows page position (kept within 0..count-1) and tells the listeners if it changed. */
	public void setCurrentItem(int position) {
		if (adapter == null) {
			return;
		}
		int count = adapter.b();
		if (count <= 0) {
			return;
		}
		if (position < 0) {
			position = 0;
		}
		if (position >= count) {
			position = count - 1;
		}
		if (position == current) {
			return;
		}
		showPage(position);
		updateStrips();
		if (a != null) {
			for (i listener : new ArrayList<i>(a)) {
				if (listener != null) {
					listener.a(position);
				}
			}
		}
	}

	private void showPage(int position) {
		if (pageView != null) {
			removeView(pageView);
		}
		pageView = null;
		current = position;
		if (position < 0 || adapter == null) {
			return;
		}

		c fragment = adapter.a(position);
		if (fragment == null) {
			return;
		}
		Activity activity = findActivity(getContext());
		fragment.D = activity;
		if (activity instanceof d) {
			fragment.C = ((d) activity).b_3;
		} else if (activity != null) {
			fragment.C = new f(activity);
		}

		View view = fragment.a(LayoutInflater.from(getContext()), this);
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			pageView = view;
		}
		fragment.k();
	}

	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private void updateStrips() {
		for (int n = 0; n < getChildCount(); n++) {
			View child = getChildAt(n);
			if (child instanceof PagerTabStrip) {
				((PagerTabStrip) child).update(this);
			}
		}
	}

	// ---- swiping

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(event.getX() - downX);
			// Take over a horizontal drag from the page's views.
			return dx > touchSlop && dx > Math.abs(event.getY() - downY);
		case MotionEvent.ACTION_UP:
			// A child took the whole gesture: still turn the page on a swipe.
			return swipe(event.getX());
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			swipe(event.getX());
			return true;
		default:
			return true;
		}
	}

	/** Goes to the next or previous page when upX is far enough from the down point. */
	private boolean swipe(float upX) {
		float dx = upX - downX;
		if (dx < -touchSlop) {
			setCurrentItem(current + 1);
			return true;
		}
		if (dx > touchSlop) {
			setCurrentItem(current - 1);
			return true;
		}
		return false;
	}

	// ---- layout

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);

		// Other children (the tab strip) keep their own height at the top.
		int used = 0;
		for (int n = 0; n < getChildCount(); n++) {
			View child = getChildAt(n);
			if (child == pageView || child.getVisibility() == GONE) {
				continue;
			}
			int left = Math.max(0, innerHeight - used);
			int heightSpec = getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(left, MeasureSpec.AT_MOST), 0, child.getLayoutParams().height);
			child.measure(childWidthSpec, heightSpec);
			used += child.getMeasuredHeight();
		}

		if (pageView != null && pageView.getVisibility() != GONE) {
			pageView.measure(childWidthSpec,
					MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - used), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int right = (r - l) - getPaddingRight();
		int top = getPaddingTop();
		int bottom = (b - t) - getPaddingBottom();

		for (int n = 0; n < getChildCount(); n++) {
			View child = getChildAt(n);
			if (child == pageView || child.getVisibility() == GONE) {
				continue;
			}
			child.layout(left, top, right, top + child.getMeasuredHeight());
			top += child.getMeasuredHeight();
		}

		if (pageView != null && pageView.getVisibility() != GONE) {
			pageView.layout(left, top, right, Math.max(top, bottom));
		}
	}
}
