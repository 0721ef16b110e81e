/*
 * Robolectric tests that drive the home screen into the app list screen and check its tabs, the
 * rows each tab shows and the intents started when rows are tapped. Apps are registered in the
 * shadow package manager before the home activity starts, so the list sees them. Started
 * activities are read in order through HomeTestSupport.nextStarted. The recent-app tests use
 * PreferenceStore's ten slots, which AppUtils.saveRecentApplication writes and
 * RecentAppListFragment reads back on resume.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.nextStarted;
import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.maru.mrd.IconCell;
import jp.ne.brivario.home.activity.AppListActivity;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.fragment.AppListFragment;
import jp.ne.brivario.home.fragment.RecentAppListFragment;
import jp.ne.brivario.home.shortcut.AppEntry;
import jp.ne.brivario.home.utility.AppUtils;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	@Test
	public void appListButtonShowsTabsAndListedAppLaunches() throws Exception {
		installLauncherApp("com.example.notes", "com.example.notes.NotesActivity", "Notes");
		// The same package as the default Maps slot: listed once.
		installLauncherApp("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Google Maps");
		MainActivity home = HomeTestSupport.startHome();

		home.findViewById(id("button_application")).performClick();
		Intent listIntent = nextStarted();
		assertEquals(AppListActivity.class.getName(), listIntent.getComponent().getClassName());
		// The fallback of -1 makes a missing mode extra fail the check instead of passing as 0.
		assertEquals(0, listIntent.getIntExtra("mode", -1));
		Activity list = Robolectric.buildActivity(AppListActivity.class, listIntent).setup().get();

		PagerAdapter tabs = ((ViewPager) list.findViewById(id("pager"))).getAdapter();
		assertEquals(3, tabs.getCount());
		assertEquals(Arrays.asList("Apps", "Recent", "Bookmarks"),
				Arrays.asList(tabs.getPageTitle(0), tabs.getPageTitle(1), tabs.getPageTitle(2)));
		ListView apps = (ListView) HomeTestSupport.page(list, AppListFragment.class);
		// This launcher's own MainActivity is a launcher activity too, and is left out.
		assertEquals(Arrays.asList("Album", "Calculator", "Contacts", "Calendar", "Buzzer", "Maps", "Notes"),
				titles(apps));
		shadowOf(apps).performItemClick(6);
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.NotesActivity"),
				nextStarted().getComponent());
	}

	@Test
	public void tapWhileLoaderRunsOpensListOnceLoadingEnds() throws Exception {
		HomeTestSupport.resetStatics();
		// A paused executor holds the AsyncTask work until runAll, so the tap below lands while
		// loading is still pending.
		PausedExecutorService loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

		home.findViewById(id("button_application")).performClick();
		// While loading is pending the tap starts nothing; the list opens only after runAll and
		// idle.
		assertNull(nextStarted());
		loader.runAll();
		HomeTestSupport.idle();
		Intent list = nextStarted();
		assertEquals(AppListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(0, list.getIntExtra("mode", -1));
		// The deferred tap starts the list only once.
		assertNull(nextStarted());

		// Once loaded, a tap opens the list at once.
		home.findViewById(id("button_application")).performClick();
		assertEquals(AppListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void iconAdCellsShareOneLoaderRunningWhileListShown() throws Exception {
		HomeTestSupport.resetStatics();
		ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class,
				new Intent().putExtra("mode", 0)).setup();
		Object loader = ((IconCell) controller.get().findViewById(id("myCell1"))).c;
		assertNotNull(loader);
		// Cells 2 to 12 are each compared with cell 1's object, so all twelve cells must hold the
		// same one.
		for (int i = 2; i <= 12; i++) {
			assertSame(loader, ((IconCell) controller.get().findViewById(id("myCell" + i))).c);
		}
		// The private running field is read by reflection so the test can follow it through pause
		// and resume.
		Field running = loader.getClass().getDeclaredField("running");
		running.setAccessible(true);
		assertTrue((Boolean) running.get(loader));
		controller.pause();
		assertFalse((Boolean) running.get(loader));
		controller.resume();
		assertTrue((Boolean) running.get(loader));
	}

	@Test
	public void recentTabListsLaunchedAppsNewestFirstAndDeletesOne() throws Exception {
		installLauncherApp("com.example.notes", "com.example.notes.NotesActivity", "Notes");
		installLauncherApp("com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Google Maps");
		MainActivity home = HomeTestSupport.startHome();

		home.findViewById(id("application_button6")).performClick(); // the Maps slot
		assertEquals("com.google.android.apps.maps", nextStarted().getPackage());
		home.findViewById(id("button_application")).performClick();
		ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class, nextStarted()).setup();
		Activity list = controller.get();
		shadowOf((ListView) HomeTestSupport.page(list, AppListFragment.class)).performItemClick(6); // Notes
		nextStarted();
		// Running the lifecycle back to resume matters because RecentAppListFragment rebuilds its
		// list from preferences on each onResume.
		controller.pause().stop().restart().start().resume(); // back from Notes

		HomeTestSupport.showTab(list, 1);
		ListView recent = (ListView) HomeTestSupport.page(list, RecentAppListFragment.class);
		// Play Store comes first because the fragment adds it before the stored slots; Notes comes
		// before Maps because it was launched later.
		assertEquals(Arrays.asList("Play Store", "Notes", "Maps"), titles(recent));
		// Only the Play Store row hides its delete button, as it has no preference slot.
		assertEquals(View.GONE, recent.getChildAt(0).findViewById(id("delete")).getVisibility());

		recent.getChildAt(1).findViewById(id("delete")).performClick();
		AlertDialog dialog = (AlertDialog) DialogHelper.currentDialog;
		assertEquals("Delete Notes?", ((TextView) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		HomeTestSupport.idle();
		assertEquals(Arrays.asList("Play Store", "Maps"), titles(recent));
		// After Notes is deleted, Maps moves up into slot 0 and slot 1 is left empty.
		assertEquals("com.google.android.apps.maps", PreferenceStore.getUseApplicationName(0));
		assertEquals("", PreferenceStore.getUseApplicationName(1));
	}

	@Test
	public void recentAppsKeepTheTenNewestOnceEachAndSkipIgnored() throws Exception {
		// Eleven apps, app0 to app10, are saved into ten slots, so the oldest one, app0, falls
		// out.
		for (int i = 0; i <= 10; i++) {
			AppUtils.saveRecentApplication("app" + i, "App " + i);
		}
		// Saving app5 again moves it to the front with its new title instead of adding a second
		// copy.
		AppUtils.saveRecentApplication("app5", "App five");
		AppUtils.saveRecentApplication("com.android.vending;com.android.vending.AssetBrowserActivity", "Play Store");

		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			names.add(PreferenceStore.getUseApplicationName(i));
		}
		// Trace: after the loop the slots hold app10 down to app1; moving app5 to the front gives
		// app5, app10, app9, app8, app7, app6, app4, app3, app2, app1, and the Play Store entry
		// does not appear.
		assertEquals(Arrays.asList("app5", "app10", "app9", "app8", "app7", "app6", "app4", "app3", "app2", "app1"),
				names);
		assertEquals("App five", PreferenceStore.getUseApplicationTitle(0));
	}

	/**
	 * Reads titles from the adapter's items, not from child views, so rows that are not laid out
	 * are counted too.
	 */
	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((AppEntry) list.getItemAtPosition(i)).title);
		}
		return titles;
	}

	static void installLauncherApp(String pkg, String activity, CharSequence label) {
		installActivity(pkg, activity, label, Intent.CATEGORY_LAUNCHER);
	}

	/**
	 * Adds the component only if it is not already present, sets its label, and gives it a MAIN
	 * filter in the given category so launcher queries can find it.
	 */
	static void installActivity(String pkg, String activity, CharSequence label, String category) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName component = new ComponentName(pkg, activity);
		pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(category);
		pm.addIntentFilterForActivity(component, filter);
	}
}
