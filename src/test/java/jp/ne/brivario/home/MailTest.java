/*
 * Tests the home screen's mail button and the mail-app picker it opens. With no saved mail app, a
 * click starts AppListActivity with mode 2. Picking a row there and confirming the dialog stores
 * the app as "package;activity" with its title and finishes the picker. After that, the button
 * starts the saved component, at most once between a pause and a resume. Packages are faked with
 * AppListTest's install helpers, and home is started through HomeTestSupport so that static state
 * and the app loader are reset first.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.message;
import static jp.ne.brivario.home.HomeTestSupport.startHomeController;
import static jp.ne.brivario.home.HomeTestSupport.nextStarted;
import static jp.ne.brivario.home.AppListTest.installActivity;
import static jp.ne.brivario.home.AppListTest.installLauncherApp;
import static jp.ne.brivario.home.AppListTest.titles;
import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import jp.ne.brivario.home.activity.AppListActivity;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MailTest {

	/**
	 * The stored form of a mail app: package name, a semicolon, then the activity class, as read
	 * back from PreferenceStore.getEmailApplicationName.
	 */
	private static final String MAIL = "com.example.mail;com.example.mail.Inbox";

	@Test
	public void mailButtonPicksMailAppThenLaunchesItOncePerResume() throws Exception {
		// Mail is registered both as an email-category activity and as a launcher app; Messaging
		// is registered only as a launcher app, yet both rows appear in the picker.
		installActivity("com.example.mail", "com.example.mail.Inbox", "Mail", Intent.CATEGORY_APP_EMAIL);
		installLauncherApp("com.example.mail", "com.example.mail.Inbox", "Mail");
		installLauncherApp("com.android.mms", "com.android.mms.ui.ConversationList", "Messaging");
		ActivityController<MainActivity> home = startHomeController();

		home.get().findViewById(id("button_mail")).performClick();
		Intent pickerIntent = nextStarted();
		// The picker is told its job only by this extra; the second test opens the picker directly
		// with the same value.
		assertEquals(2, pickerIntent.getIntExtra("mode", -1));
		AppListActivity picker = Robolectric.buildActivity(AppListActivity.class, pickerIntent).setup().get();
		ListView apps = picker.findViewById(id("applist"));
		assertEquals(Arrays.asList("Choose a mail app", "Mail", "Messaging"), titles(apps));
		// Row 0 is the "Choose a mail app" heading, so position 1 is Mail.
		shadowOf(apps).performItemClick(1);
		((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so work posted by the confirm button finishes before the
		// preferences and the finishing state are read.
		HomeTestSupport.idle();
		assertEquals(MAIL, PreferenceStore.getEmailApplicationName());
		assertEquals("Mail", PreferenceStore.getEmailApplicationTitle());
		assertTrue(picker.isFinishing());

		home.pause().resume();
		ComponentName inbox = new ComponentName("com.example.mail", "com.example.mail.Inbox");
		home.get().findViewById(id("button_mail")).performClick();
		assertEquals(inbox, nextStarted().getComponent());
		// A second click in the same resumed period starts nothing; only the pause and resume that
		// follow allow the next launch.
		home.get().findViewById(id("button_mail")).performClick();
		assertNull(nextStarted());
		home.pause().resume();
		home.get().findViewById(id("button_mail")).performClick();
		assertEquals(inbox, nextStarted().getComponent());
	}

	@Test
	public void messageAppThatIsAlsoMailAppIsListedOnce() throws Exception {
		installActivity("com.android.mms", "com.android.mms.ui.ConversationList", "Messaging", Intent.CATEGORY_APP_EMAIL);
		installLauncherApp("com.android.mms", "com.android.mms.ui.ConversationList", "Messaging");
		// This test builds the picker without startHome, so it clears the statics itself;
		// otherwise singletons such as AppLauncher's cached package manager would carry over from
		// an earlier test.
		HomeTestSupport.resetStatics();
		AppListActivity picker = Robolectric.buildActivity(AppListActivity.class,
				new Intent().putExtra("mode", 2)).setup().get();
		assertEquals(Arrays.asList("Choose a mail app", "Messaging"), titles((ListView) picker.findViewById(id("applist"))));
	}

	@Test
	public void disabledOrUninstalledMailAppGivesItsMessage() throws Exception {
		installLauncherApp("com.example.mail", "com.example.mail.Inbox", "Mail");
		// Saved before home starts, so MainActivity already has a mail app and the click launches
		// instead of opening the picker.
		PreferenceStore.setEmailApplicationName(MAIL);
		PreferenceStore.setEmailApplicationTitle("Mail");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		pm.setApplicationEnabledSetting("com.example.mail", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		ActivityController<MainActivity> home = startHomeController();

		home.get().findViewById(id("button_mail")).performClick();
		assertNull(nextStarted());
		// The expected strings are matched exactly, including the two spaces after the title.
		assertEquals("Mail  could not be opened.", dialogText());

		// A saved app that is no longer installed.
		PreferenceStore.setEmailApplicationName("com.example.gone;com.example.gone.Inbox");
		// Resumes again before the next click, as the first test needs between launches, this time
		// with a saved package that was never installed.
		home.pause().resume();
		home.get().findViewById(id("button_mail")).performClick();
		assertNull(nextStarted());
		assertEquals("Mail  is not installed.", dialogText());
	}

	/**
	 * Asserts that the dialog is still showing, so text left behind by a dismissed dialog cannot
	 * pass.
	 */
	private static String dialogText() {
		assertTrue(DialogHelper.currentDialog.isShowing());
		return message();
	}
}
