/*
 * Tests the tutorial flow. Outside Japan, the first entry into setting mode starts
 * TutorialPageActivity for a result and shows a full-screen mask until that result comes back.
 * Later entries start nothing, and in Japan no tutorial is started. Within the tutorial, six pages
 * are swiped through, each checked for its text, its indicator dot and whether the banner or the
 * indicator is shown. The close button and the last page's banner each finish the activity. Swipes
 * are synthetic touch sequences, and page views are found by the fragment class that made them.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.activity.TutorialPageActivity;
import jp.ne.brivario.home.utility.TutorialViewPagerIndicator;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/** The tutorial the first setting mode asks for. */
	private TutorialPageActivity openTutorial() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		home.findViewById(id("linearlayout_setting")).performClick();
		// Builds the tutorial from the intent the first setting mode queued, so it opens with the
		// extras home gave it.
		return Robolectric.buildActivity(TutorialPageActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/**
	 * A press, a move to the midpoint and a release, 10 ms apart on one horizontal line, so the
	 * pager sees a drag with speed; going from 400 to 100 moves forward, and from 100 to 400 moves
	 * back.
	 */
	private static void swipe(ViewPager pager, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		// Lets the page finish sliding before the next swipe; with no frames drawn here, the pager
		// takes its last scroll step when asked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pager.computeScroll();
	}

	/**
	 * Loads the fragment class by name, TutorialFragment0 to TutorialFragment5, and reads the
	 * TextView that is its view's first child.
	 */
	private static String pageText(Activity tutorial, int page) throws ClassNotFoundException {
		View view = HomeTestSupport.page(tutorial,
				Class.forName("jp.ne.brivario.home.fragment.TutorialFragment" + page).asSubclass(Fragment.class));
		return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
	}

	/**
	 * Returns the index of the first checked dot, or -1 if none is checked.
	 */
	private static int checkedDot(TutorialViewPagerIndicator indicator) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			if (((RadioButton) indicator.getChildAt(i)).isChecked()) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void firstSettingModeOutsideJapanShowsTutorialOnce() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		home.findViewById(id("linearlayout_setting")).performClick();
		// Taken from the activity's own started-for-result list, which also proves the tutorial
		// was started for a result.
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(TutorialPageActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(View.VISIBLE, home.findViewById(id("all_mask")).getVisibility());
		// Any result, even a cancel, hides the mask.
		shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, home.findViewById(id("all_mask")).getVisibility());
		// Clears the application-level queue, so the null check below covers only the second entry
		// into setting mode.
		shadowOf(app).clearNextStartedActivities();

		// Back leaves setting mode, so the next click enters it a second time.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.findViewById(id("linearlayout_setting")).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void firstSettingModeInJapanShowsNoTutorial() throws Exception {
		// Set before home starts, so the setting-mode click already sees Japan.
		Locale.setDefault(Locale.JAPAN);
		MainActivity home = HomeTestSupport.startHome();
		home.findViewById(id("linearlayout_setting")).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void swipesMoveThroughSixPagesWithIndicatorThenBanner() throws Exception {
		TutorialPageActivity tutorial = openTutorial();
		ViewPager pager = tutorial.findViewById(R.id.tutorial_viewPager);
		TutorialViewPagerIndicator indicator = tutorial.findViewById(R.id.indicator);
		View banner = tutorial.findViewById(R.id.tutorial5_banner);
		assertEquals(6, indicator.getChildCount());
		for (int page = 0; page < 6; page++) {
			assertEquals(page, pager.getCurrentItem());
			// Each page's expected text is the string resource named layout2_tutorial_page
			// followed by the page index.
			int text = app.getResources().getIdentifier("layout2_tutorial_page" + page, "string", app.getPackageName());
			assertEquals(app.getString(text), pageText(tutorial, page));
			assertEquals(page, checkedDot(indicator));
			// The indicator is hidden and the banner shown only on page 5, the last one.
			assertEquals(page == 5 ? View.GONE : View.VISIBLE, indicator.getVisibility());
			assertEquals(page == 5 ? View.VISIBLE : View.GONE, banner.getVisibility());
			swipe(pager, 400, 100);
		}
		// The swipe made on the last page moves nothing, so the pager is still at 5.
		assertEquals(5, pager.getCurrentItem());
		swipe(pager, 100, 400);
		// Going back from the last page restores the indicator with dot 4 checked and hides the
		// banner again.
		assertEquals(4, pager.getCurrentItem());
		assertEquals(4, checkedDot(indicator));
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void closeButtonAndBannerFinish() throws Exception {
		TutorialPageActivity tutorial = openTutorial();
		ArrayList<View> close = new ArrayList<>();
		// The close button is found by its visible text; the first match is clicked.
		tutorial.getWindow().getDecorView().findViewsWithText(close, app.getString(R.string.layout2_close), View.FIND_VIEWS_WITH_TEXT);
		close.get(0).performClick();
		assertTrue(tutorial.isFinishing());

		tutorial = openTutorial();
		((ViewPager) tutorial.findViewById(R.id.tutorial_viewPager)).setCurrentItem(5);
		tutorial.findViewById(R.id.tutorial5_banner).performClick();
		assertTrue(tutorial.isFinishing());
	}
}
