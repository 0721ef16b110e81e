/*
 * Exercises the home screen under Robolectric. It covers the default slots and speed dials, the
 * ticking clock, first-boot seeding, what slot taps launch, the buzzer, setting mode and the ways
 * out of it, the app picker, registering speed dials from contacts, footer buttons and the theme.
 * Fake apps are placed in Robolectric's package manager with install and addFilter. contacts
 * installs a provider that serves one contact, id 7, and pickContact answers the contact pick with
 * that id. Tests start the home screen through HomeTestSupport.startHome, tap views through the
 * helper's click, and check started intents, stored preferences, toasts and dialog text.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.click;
import static jp.ne.brivario.home.HomeTestSupport.message;
import static jp.ne.brivario.home.HomeTestSupport.pressOk;
import static jp.ne.brivario.home.HomeTestSupport.text;
import static jp.ne.brivario.home.HomeTestSupport.id;
import static jp.ne.brivario.home.HomeTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.ne.brivario.home.activity.AppListActivity;
import jp.ne.brivario.home.activity.EditThemeActivity;
import jp.ne.brivario.home.activity.HomeLauncherActivity;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.activity.TutorialPageActivity;
import jp.ne.brivario.home.database.ShortcutDbHelper;
import jp.ne.brivario.home.shortcut.AppEntry;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PlayerControls;
import jp.ne.brivario.home.utility.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * Robolectric's application, used for its package manager, its queue of started activities and
	 * its string resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startShowsDefaultSlotsAndEmptySpeedDials() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		// The expected title of each slot from 1 to 6 on a fresh start with none of these apps
		// installed.
		String[] titles = { "Album", "Calculator", "Contacts", "Calendar", "Buzzer", "Maps" };
		for (int i = 1; i <= 6; i++) {
			assertEquals(titles[i - 1], text(home, "application_textView" + i));
		}
		for (int i = 1; i <= 3; i++) {
			assertEquals("Speed dial " + i, text(home, "speedDial_textView" + i));
		}
	}

	@Test
	public void clockShowsNowAndKeepsTicking() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		// Date and weekday must equal the resource patterns applied to the current time.
		assertEquals(format(R.string.time_format_date), text(home, "datetimeDate"));
		assertEquals(format(R.string.time_format_week), text(home, "datetimeWeek"));
		String time = text(home, "datetimeTime");
		((TextView) home.findViewById(id("datetimeTime"))).setText("");
		for (int i = 0; i < 100 && text(home, "datetimeTime").isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		// The new text can match the earlier time, or the current time if the minute changed while
		// waiting.
		assertTrue(time.equals(text(home, "datetimeTime"))
				|| format(R.string.time_format_time).equals(text(home, "datetimeTime")));
	}

	@Test
	public void firstBootSeedsDefaultsAndSecondStartKeepsChanges() throws Exception {
		// Stale values and one shortcut row are written before the first start. That start must
		// overwrite slot 2, blank speed dial 1, stamp firstBootDay and empty shortcut_table.
		PreferenceStore.setName(1, "Old");
		PreferenceStore.setTel(1, "0123");
		PreferenceStore.setAppName(2, "old.app");
		SQLiteDatabase db = ShortcutDbHelper.getInstance(app).getWritableDatabase();
		db.execSQL("INSERT INTO shortcut_table (title, intent, icon, url) VALUES ('t', 'i', x'00', 'http://a/')");
		db.close();
		MainActivity home = HomeTestSupport.startHome();
		assertEquals("calculator", PreferenceStore.getAppName(2));
		assertEquals("Calculator", text(home, "application_textView2"));
		assertEquals("", PreferenceStore.getTel(1));
		assertEquals("Speed dial 1", text(home, "speedDial_textView1"));
		assertFalse(PreferenceStore.getStringPref("firstBootDay").isEmpty());
		Cursor rows = ShortcutDbHelper.getInstance(app).getWritableDatabase().rawQuery("SELECT * FROM shortcut_table", null);
		assertEquals(0, rows.getCount());
		rows.close();

		// Once firstBootDay is set, a second start keeps slot and speed dial values written in
		// between.
		PreferenceStore.setAppName(2, "my.app");
		PreferenceStore.setAppTitle(2, "Mine");
		PreferenceStore.setName(1, "Taro");
		PreferenceStore.setTel(1, "0312345678");
		home = HomeTestSupport.startHome();
		assertEquals("Mine", text(home, "application_textView2"));
		assertEquals("Taro", text(home, "speedDial_textView1"));
	}

	@Test
	public void slotLaunchesInstalledAppOrOpensItsStorePage() throws Exception {
		install("com.example.notes", "Notes", Intent.CATEGORY_LAUNCHER);
		MainActivity home = HomeTestSupport.startHome();
		// A slot value has the form "package;activity". Launching the slot also copies its name
		// and title into use-application entry 0.
		PreferenceStore.setAppName(1, "com.example.notes;com.example.notes.Main");
		PreferenceStore.setAppTitle(1, "Notes");
		click(home, "application_button1");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());
		assertEquals("com.example.notes;com.example.notes.Main", PreferenceStore.getUseApplicationName(0));
		assertEquals("Notes", PreferenceStore.getUseApplicationTitle(0));

		// Slot 6 defaults to Maps, which is not installed here, so the tap opens its store page in
		// com.android.vending with hl=ja appended.
		click(home, "application_button6");
		started = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(app.getString(R.string.googleplay_application_url) + "com.google.android.apps.maps&hl=ja",
				started.getDataString());
		assertEquals("com.android.vending", started.getPackage());
	}

	@Test
	public void defaultSlotNamesAndBookmarksStartTheirIntents() throws Exception {
		// The album slot finds the gallery through an image VIEW filter. The calculator and
		// calendar slots find their apps through the app categories.
		install("com.example.gallery", "Gallery", Intent.CATEGORY_LAUNCHER);
		IntentFilter images = new IntentFilter(Intent.ACTION_VIEW);
		images.addDataType("image/*");
		addFilter("com.example.gallery", images);
		install("com.example.calc", "Calc", Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_APP_CALCULATOR);
		install("com.example.cal", "Cal", Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_APP_CALENDAR);
		MainActivity home = HomeTestSupport.startHome();

		click(home, "application_button1");
		assertEquals("com.example.gallery", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		click(home, "application_button2");
		assertEquals("com.example.calc", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		click(home, "application_button3");
		// The contacts slot opens the contacts content URI with ACTION_VIEW rather than a package.
		Intent contacts = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, contacts.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.getData());
		click(home, "application_button4");
		assertEquals("com.example.cal", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		// A URL in a slot opens with ACTION_VIEW. Unlike an app launch, it leaves use-application
		// entry 0 empty.
		PreferenceStore.setAppName(4, "http://example.com/page");
		click(home, "application_button4");
		Intent bookmark = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, bookmark.getAction());
		assertEquals("http://example.com/page", bookmark.getDataString());
		assertEquals("", PreferenceStore.getUseApplicationName(0));
	}

	@Test
	public void failedSlotStartsAreReported() throws Exception {
		install("com.example.off", "Off", Intent.CATEGORY_LAUNCHER);
		app.getPackageManager().setApplicationEnabledSetting("com.example.off",
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		MainActivity home = HomeTestSupport.startHome();
		// From here on, starting an intent that no activity resolves throws. The contacts and
		// gallery slots therefore fail, and each shows its own toast.
		shadowOf(app).checkActivities(true);
		click(home, "application_button3");
		assertEquals(app.getString(R.string.application_start_err), ShadowToast.getTextOfLatestToast());
		click(home, "application_button1");
		assertEquals(app.getString(R.string.gallery_start_err), ShadowToast.getTextOfLatestToast());

		PreferenceStore.setAppName(2, "com.example.off");
		PreferenceStore.setAppTitle(2, "Off");
		click(home, "application_button2");
		// An installed but disabled app in a slot gets a dialog showing its title and the message,
		// and nothing is started.
		assertEquals("Off  " + app.getString(R.string.unavailable_mail_application), message());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void buzzerSlotPlaysOnLongPressAndStopsOnTap() throws Exception {
		// Every media source reports 500 ms and no preparation delay, so the buzzer player can
		// start.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		MainActivity home = HomeTestSupport.startHome();
		AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
		// Volume 5 is a known value, so the check after the tap can show it was restored.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		View buzzer = home.findViewById(id("application_button5"));

		assertTrue(buzzer.performLongClick());
		assertTrue(PlayerControls.player.isPlaying());
		assertTrue(PlayerControls.player.isLooping());
		// The long press starts a looping sound and raises music volume to its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		buzzer.performClick();
		assertFalse(PlayerControls.player.isPlaying());
		// The tap stops the sound and puts the volume back to 5. It does not launch the slot.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void settingModeRebindsAndEachWayBackRestoresHomeMode() throws Exception {
		// With firstBootDay already set, the start does not reseed, so the speed dial keeps Taro.
		PreferenceStore.setStringPref("firstBootDay", "done");
		PreferenceStore.setName(1, "Taro");
		PreferenceStore.setTel(1, "0312345678");
		MainActivity home = HomeTestSupport.startHome();
		enterSettingMode(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.setting).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(id("speedDial_delete1")).getVisibility());
		click(home, "application_button1");
		Intent picker = shadowOf(app).getNextStartedActivity();
		assertEquals(AppListActivity.class.getName(), picker.getComponent().getClassName());
		// In setting mode, a slot tap opens AppListActivity with mode 1 instead of launching the
		// app.
		assertEquals(1, picker.getIntExtra("mode", -1));
		// Reset after each tap that opens another screen, so the next tap starts unlocked.
		HomeLauncherActivity.clickLocked = false;
		click(home, "speedDial1");
		assertEquals(Intent.ACTION_PICK, shadowOf(app).getNextStartedActivity().getAction());
		HomeLauncherActivity.clickLocked = false;

		// Four ways out of setting mode are checked: the return button, the back key, user leaving
		// followed by the close-system-dialogs broadcast, and a new intent for MainActivity.
		click(home, "button_return");
		assertHomeMode(home);
		click(home, "speedDial1");
		assertNull(shadowOf(app).getNextStartedActivity());
		// Back in home mode, the filled speed dial shows the call prompt that buildDialNumbers
		// makes, and starts no picker.
		assertEquals(HomeLauncherActivity.buildDialNumbers("0312345678", "Taro")[2], message());

		enterSettingMode(home);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertHomeMode(home);

		enterSettingMode(home);
		ShadowInstrumentation.getInstrumentation().callActivityOnUserLeaving(home);
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		idle();
		assertHomeMode(home);

		enterSettingMode(home);
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(home, new Intent(app, MainActivity.class));
		assertHomeMode(home);
	}

	@Test
	public void firstSettingEntryOutsideJapanShowsTutorialBehindMask() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		// The first setting entry here puts up a mask and opens the tutorial for a result.
		// Cancelling removes the mask, and a second entry opens no tutorial.
		click(home, "linearlayout_setting");
		assertEquals(View.VISIBLE, home.findViewById(R.id.all_mask).getVisibility());
		ShadowActivity.IntentForResult tutorial = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(TutorialPageActivity.class.getName(), tutorial.intent.getComponent().getClassName());
		shadowOf(home).receiveResult(tutorial.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, home.findViewById(R.id.all_mask).getVisibility());

		click(home, "button_return");
		click(home, "linearlayout_setting");
		assertNull(shadowOf(home).getNextStartedActivityForResult());
	}

	@Test
	public void settingModeInJapanOpensNoTutorial() throws Exception {
		// This class has no @After, so the test saves the locale itself and restores it in
		// finally.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.JAPAN);
		try {
			MainActivity home = HomeTestSupport.startHome();
			click(home, "linearlayout_setting");
			assertEquals(View.GONE, home.findViewById(R.id.all_mask).getVisibility());
			assertNull(shadowOf(home).getNextStartedActivityForResult());
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void slotPickerListsAppsOnceAndStoresTheChoice() throws Exception {
		// A styled label, as an app's resources may give.
		SpannableString label = new SpannableString("Notes");
		// The bold span covers all five characters. The picker list must still carry the plain
		// title "Notes".
		label.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
		AppListTest.installLauncherApp("com.example.notes", "com.example.notes.Main", label);
		install("com.google.android.apps.maps", "Maps app", Intent.CATEGORY_LAUNCHER);
		MainActivity home = HomeTestSupport.startHome();
		Drawable before = ((ImageView) home.findViewById(id("application_imageView2"))).getDrawable();
		// Before any choice, slot 2 shows the noname icon because no calculator is installed.
		assertEquals(R.drawable.icon_noname, shadowOf(before).getCreatedFromResId());
		enterSettingMode(home);
		click(home, "application_button2");
		AppListActivity picker = Robolectric.buildActivity(AppListActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();

		ListView list = picker.findViewById(R.id.applist);
		// The header entry comes first, then the six default slot entries, then installed apps.
		// The installed maps app is not listed again, so the list holds 8 entries.
		String[] titles = { "Choose an app", "Album", "Calculator", "Contacts", "Calendar", "Buzzer", "Maps", "Notes" };
		assertEquals(titles.length, list.getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((AppEntry) list.getItemAtPosition(i)).title);
		}
		// Position 7 is Notes, the first installed app after the header and the six defaults.
		list.performItemClick(null, 7, 7);
		pressOk();
		assertTrue(picker.isFinishing());
		assertEquals("com.example.notes;com.example.notes.Main", PreferenceStore.getAppName(2));

		// A resume makes the home screen reload slot 2 with the new title and the app's own icon.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		assertEquals("Notes", text(home, "application_textView2"));
		Drawable icon = ((ImageView) home.findViewById(id("application_imageView2"))).getDrawable();
		assertNotEquals(R.drawable.icon_noname, shadowOf(icon).getCreatedFromResId());
	}

	@Test
	public void slotPickerTakesASecondChoiceAfterCancel() throws Exception {
		install("com.example.notes", "Notes", Intent.CATEGORY_LAUNCHER);
		MainActivity home = HomeTestSupport.startHome();
		enterSettingMode(home);
		click(home, "application_button3");
		AppListActivity picker = Robolectric.buildActivity(AppListActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		ListView list = picker.findViewById(R.id.applist);
		// Picks Album at position 1 and then cancels the confirmation. Afterwards position 7,
		// which is Notes, must still be accepted and stored for slot 3.
		list.performItemClick(null, 1, 1);
		((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		list.performItemClick(null, 7, 7);
		pressOk();
		assertEquals("com.example.notes;com.example.notes.Main", PreferenceStore.getAppName(3));
	}

	@Test
	public void speedDialRegistersPickedContactAndDeleteClearsIt() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		// The provider must be in place before the pick returns, because the result is resolved
		// through it.
		contacts("Taro", "03-1234-5678");
		enterSettingMode(home);
		pickContact(home, "speedDial1");
		// The register prompt shows the number without dashes, while the stored telephone keeps
		// them as the contact gave them.
		assertEquals(String.format(app.getString(R.string.speed_register_message), "Taro", "0312345678"), message());
		pressOk();
		assertEquals("Taro", text(home, "speedDial_textView1"));
		assertEquals("03-1234-5678", PreferenceStore.getTel(1));
		// The delete icon is at full alpha while the dial is filled and at half alpha once it is
		// cleared.
		assertEquals(1.0f, home.findViewById(id("speedDial_delete_image1")).getAlpha(), 0f);

		click(home, "speedDial_delete1");
		pressOk();
		assertEquals("", PreferenceStore.getName(1));
		assertEquals("Speed dial 1", text(home, "speedDial_textView1"));
		assertEquals(0.5f, home.findViewById(id("speedDial_delete_image1")).getAlpha(), 0f);
	}

	@Test
	public void speedDialWithSeveralNumbersOffersAChoiceAndNoNumberAnError() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		contacts("Hanako", "0311112222", "09033334444");
		enterSettingMode(home);
		pickContact(home, "speedDial2");
		// The second number is chosen and the list confirmed. Then the register prompt is
		// confirmed, and slot 2 stores 09033334444.
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		pressOk();
		assertEquals("09033334444", PreferenceStore.getTel(2));

		// Resumed before the next pick so that it starts from home's normal state.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		// A contact with no numbers gets the error message naming it.
		contacts("Nobody");
		pickContact(home, "speedDial3");
		assertEquals(String.format(app.getString(R.string.speed_error_message), "Nobody"), message());
	}

	@Test
	public void filledSpeedDialAsksThenCalls() throws Exception {
		PreferenceStore.setStringPref("firstBootDay", "done");
		PreferenceStore.setName(1, "Taro");
		PreferenceStore.setTel(1, "1234#");
		MainActivity home = HomeTestSupport.startHome();
		click(home, "speedDial1");
		assertEquals(HomeLauncherActivity.buildDialNumbers("1234#", "Taro")[2], message());
		pressOk();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The '#' is encoded as %23 in the call URI. After the call, the boolean preference keyed
		// by R.string.is_gived_prefix is true.
		assertEquals("tel:1234%23", call.getDataString());
		assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(app)
				.getBoolean(app.getString(R.string.is_gived_prefix), false));
	}

	@Test
	public void footerAndOverlayButtonsStartTheirIntents() throws Exception {
		install("com.example.otherhome", "Other home");
		IntentFilter homes = new IntentFilter(Intent.ACTION_MAIN);
		homes.addCategory(Intent.CATEGORY_HOME);
		homes.setPriority(-1); // listed after this app's own home
		addFilter("com.example.otherhome", homes);
		MainActivity home = HomeTestSupport.startHome();
		click(home, "button_camera");
		assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(app).getNextStartedActivity().getAction());
		// The home screen is resumed after each launch before the next footer tap.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		click(home, "button_internet");
		assertEquals(app.getString(R.string.default_application_internet_url), shadowOf(app).getNextStartedActivity().getDataString());

		PreferenceStore.setStringPref(app.getString(R.string.advanced_setting_internet_base_url), "http://example.org/");
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		click(home, "button_internet");
		assertEquals("http://example.org/", shadowOf(app).getNextStartedActivity().getDataString());
		// A value that is not a URL falls back to the default internet address from resources.
		PreferenceStore.setStringPref(app.getString(R.string.advanced_setting_internet_base_url), "not a url");
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		click(home, "button_internet");
		assertEquals(app.getString(R.string.default_application_internet_url), shadowOf(app).getNextStartedActivity().getDataString());

		enterSettingMode(home);
		click(home, "android_setting");
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// android_home starts the other home app, matched by HOME category and its package.
		click(home, "android_home");
		Intent otherHome = shadowOf(app).getNextStartedActivity();
		assertTrue(otherHome.hasCategory(Intent.CATEGORY_HOME));
		assertEquals("com.example.otherhome", otherHome.getPackage());
	}

	@Test
	public void themeChoiceIsStoredAndSetsSlotBackgrounds() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		Intent intent = new Intent().setClassName(app.getPackageName(), EditThemeActivity.class.getName());
		EditThemeActivity theme = Robolectric.buildActivity(EditThemeActivity.class, intent).setup().get();
		// The theme screen shows seven pattern previews, numbered 0 to 6.
		for (int i = 0; i < 7; i++) {
			assertNotNull(((ImageView) theme.findViewById(id("pattern" + i))).getDrawable());
		}
		// Choosing pattern 3 and confirming stores 3 and starts MainActivity.
		click(theme, "button_pattern3");
		pressOk();
		assertEquals(3, PreferenceStore.getIntPref("home_application_background").intValue());
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

		// Passing the started intent to home as a new intent applies the theme: slots 1 and 6 get
		// the white alpha 100 background.
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(home, back);
		assertEquals(R.drawable.bg_button_white_alpha_100, background(home, 1));
		assertEquals(R.drawable.bg_button_white_alpha_100, background(home, 6));
	}

	/**
	 * Adds a package with one activity, pkg.Main, labelled as given, and gives it a MAIN filter
	 * with each category passed. With no categories, the filter has MAIN only.
	 */
	private void install(String pkg, String label, String... categories) throws Exception {
		ApplicationInfo appInfo = new ApplicationInfo();
		appInfo.packageName = pkg;
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = pkg;
		activity.name = pkg + ".Main";
		activity.nonLocalizedLabel = label;
		activity.applicationInfo = appInfo;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = appInfo;
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		for (String category : categories) {
			filter.addCategory(category);
		}
		addFilter(pkg, filter);
	}

	private void addFilter(String pkg, IntentFilter filter) throws Exception {
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), filter);
	}

	/** Serves one contact (id 7) and its numbers at the contacts authority. */
	private static void contacts(final String name, final String... numbers) {
		// Each call replaces the provider at the contacts authority, so the most recent call
		// decides what a pick sees.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			@Override public boolean onCreate() { return true; }

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
					// The phone query must select contact 7; a different selection fails the test
					// inside the provider.
					assertEquals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7", selection);
					MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
					for (String number : numbers) {
						phones.addRow(new Object[] { number });
					}
					return phones;
				}
				// Any URI other than the phone URI answers with the single contact row, id 7 with
				// the given name.
				MatrixCursor contact = new MatrixCursor(new String[] { "_id", "display_name" });
				contact.addRow(new Object[] { "7", name });
				return contact;
			}

			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
			@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		});
	}

	private void pickContact(MainActivity home, String dial) {
		// The dial must ask for a contact on the contacts URI with ACTION_PICK. The reply points
		// at contact 7, which contacts serves.
		click(home, dial);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		idle();
	}

	private void enterSettingMode(MainActivity home) {
		click(home, "linearlayout_setting");
		// Clears the app's queue of started activities, so later checks see only what follows the
		// entry into setting mode.
		shadowOf(app).clearNextStartedActivities();
	}

	private static void assertHomeMode(MainActivity home) {
		assertEquals(View.GONE, home.findViewById(R.id.setting).getVisibility());
		assertEquals(View.GONE, home.findViewById(id("speedDial_delete1")).getVisibility());
	}

	private static int background(MainActivity home, int slot) {
		// Gives the resource id from which slot's button background was made, or the id of the
		// drawable the theme set.
		return shadowOf(home.findViewById(id("application_button" + slot)).getBackground()).getCreatedFromResId();
	}

	private String format(int pattern) {
		// Formats the current time with a pattern from resources in the default locale, as the
		// clock's expected text.
		return new SimpleDateFormat(app.getString(pattern)).format(new Date());
	}
}
