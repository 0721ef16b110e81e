package jp.ne.brivario.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import jp.ne.brivario.home.activity.HomeLauncherActivity;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.database.ShortcutDbHelper;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppLauncher;
import jp.ne.brivario.home.utility.DialogHelper;

/** Starts screens the way Android does and waits for their background work. */
public final class HomeTestSupport {

	private static PausedExecutorService loader;

	/** MainActivity through create, start and resume, with its app loader and clock run. */
	public static MainActivity startHome() throws Exception {
		return startHomeController().get();
	}

	/** As startHome, keeping the controller to pause and resume the screen. */
	public static ActivityController<MainActivity> startHomeController() throws Exception {
		resetStatics();
		loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		finishLoader();
		TextView time = home.findViewById(id("datetimeTime"));
		for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		return controller;
	}

	/**
	 * A test process hosts many application instances, one a test, while the app keeps some of
	 * them in statics meant to live as long as its one process: clear those before each start.
	 */
	public static void resetStatics() throws ReflectiveOperationException {
		set(AppLauncher.class, "instance", null);
		set(AppLauncher.class, "packageManager", null);
		set(ShortcutDbHelper.class, "instance", null);
		set(AnalyticsTracker.class, "analytics", null);
		set(AnalyticsTracker.class, "tracker", null);
		set(MainActivity.class, "appsReady", false);
		set(MainActivity.class, "appsLoading", false);
		set(MainActivity.class, "launchPending", false);
		DialogHelper.currentDialog = null;
		HomeLauncherActivity.clickLocked = false;
	}

	private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the app loader started by the last resume, then its result on the main thread. */
	public static void finishLoader() {
		loader.runAll();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, String idName) {
		assertTrue(idName, activity.findViewById(id(idName)).performClick());
		idle();
	}

	/** Presses the positive button of the dialog last shown through DialogHelper. */
	public static void pressOk() {
		((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The message of the dialog last shown through DialogHelper. */
	public static String message() {
		return ((TextView) shadowOf((AlertDialog) DialogHelper.currentDialog).getView()).getText().toString();
	}

	/** Taps the app list's tab strip on the next title until the pager shows the page. */
	public static void showTab(Activity list, int page) {
		ViewPager pager = list.findViewById(id("pager"));
		for (int i = pager.getCurrentItem(); i < page; i++) {
			((ViewGroup) list.findViewById(id("strip"))).getChildAt(2).performClick();
		}
		idle();
	}

	/** The view of the pager page that the fragment class makes. */
	public static View page(Activity activity, Class<? extends Fragment> type) {
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment.getView();
			}
		}
		return null;
	}

	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static String text(Activity activity, String idName) {
		return ((TextView) activity.findViewById(id(idName))).getText().toString();
	}

	public static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
	}
}
