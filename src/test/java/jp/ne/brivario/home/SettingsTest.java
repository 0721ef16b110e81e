/*
 * Tests SettingActivity as reached from home. The first click enters setting mode and the second
 * asks for the settings screen; openSettings then builds the activity from that intent. It keeps
 * the controller so that a test can pause the screen. The tests cover the version and fusion
 * texts, the areas that switch on the default locale, the fusion radio buttons and the base-URL
 * field, each stored under a key read from a string resource. They also cover the back key being
 * held on a bad URL, clearing the saved mail app through a dialog, and the privacy-policy link.
 * Tests that change the JVM's default locale have it restored after each run.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.activity.SettingActivity;
import jp.ne.brivario.home.activity.TutorialPageActivity;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * JUnit creates a new instance for each test, so these fields are set again per test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the instance is built, before any test body changes the locale.
	 */
	private final Locale locale = Locale.getDefault();
	/**
	 * Set by openSettings; only the URL test uses it, to pause the screen.
	 */
	private ActivityController<SettingActivity> controller;

	@After
	public void restoreLocale() {
		// Locale.setDefault is JVM-wide, so without this a Japan test would change the layout seen
		// by the tests after it.
		Locale.setDefault(locale);
	}

	/** The home-setting button in setting mode, then the SettingActivity it asked for. */
	private SettingActivity openSettings() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		home.findViewById(id("linearlayout_setting")).performClick();
		home.findViewById(id("android_home_setting")).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		// Removes every intent queued so far, so later reads of started activities see only what
		// the settings screen itself starts.
		shadowOf(app).clearNextStartedActivities();
		controller = Robolectric.buildActivity(SettingActivity.class, intent).setup();
		return controller.get();
	}

	private static String text(SettingActivity settings, int viewId) {
		return ((TextView) settings.findViewById(viewId)).getText().toString();
	}

	@Test
	public void settingButtonOpensSettingsWithVersionFusionTextsAndTutorialArea() throws Exception {
		SettingActivity settings = openSettings();
		String service = app.getString(R.string.service_name);
		// The version line is the label resource followed directly by "1.0".
		assertEquals(app.getString(R.string.advanced_setting_version_name) + "1.0", text(settings, R.id.advanced_setting_version));
		assertEquals(app.getString(R.string.advanced_setting_fusion_title, service), text(settings, R.id.available_fusion_title));
		assertEquals(app.getString(R.string.advanced_setting_fusion_message, service), text(settings, R.id.available_fusion_message));
		assertTrue(text(settings, R.id.advanced_setting_fusion_sub_message).contains(service));
		// With the default test locale, the subscriber radio area is hidden and the tutorial
		// button area is shown; the Japan test checks the reverse.
		assertEquals(View.GONE, settings.findViewById(R.id.subscriber_RadioButton_area).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_tutorial_button_area).getVisibility());

		settings.findViewById(R.id.setting_tutorial_button).performClick();
		assertEquals(TutorialPageActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void japanShowsSubscriberAreaInsteadOfTutorial() throws Exception {
		// Set before openSettings, so the screen reads Japan as it is created.
		Locale.setDefault(Locale.JAPAN);
		SettingActivity settings = openSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.subscriber_title).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.subscriber_RadioButton_area).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.setting_tutorial_title_area).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.setting_tutorial_button_area).getVisibility());
	}

	@Test
	public void radioButtonsShowAndStoreFusionValues() throws Exception {
		String key = app.getString(R.string.advanced_setting_fusion_radio_button);
		// Stored before opening, so the checked button shows what the screen read at creation: the
		// value 2 maps to radioButton2.
		PreferenceStore.setIntPref(key, 2);
		SettingActivity settings = openSettings();
		RadioGroup group = settings.findViewById(R.id.fusion_radio_button);
		assertEquals(R.id.radioButton2, group.getCheckedRadioButtonId());

		// Each click writes its own number at once, with no pause needed: 1 for the first button,
		// 2 for the second.
		settings.findViewById(R.id.radioButton1).performClick();
		assertEquals(1, (int) PreferenceStore.getIntPref(key));
		settings.findViewById(R.id.radioButton2).performClick();
		assertEquals(2, (int) PreferenceStore.getIntPref(key));
	}

	@Test
	public void unknownFusionValueChecksFirstButton() throws Exception {
		String key = app.getString(R.string.advanced_setting_fusion_radio_button);
		// 7 matches no button; the screen falls back to the first button and also rewrites the
		// stored value to 1.
		PreferenceStore.setIntPref(key, 7);
		SettingActivity settings = openSettings();
		assertEquals(R.id.radioButton1, ((RadioGroup) settings.findViewById(R.id.fusion_radio_button)).getCheckedRadioButtonId());
		assertEquals(1, (int) PreferenceStore.getIntPref(key));
	}

	@Test
	public void urlFieldShowsSavedValueValidatesAndIsSavedOnPause() throws Exception {
		String key = app.getString(R.string.advanced_setting_internet_base_url);
		PreferenceStore.setStringPref(key, "http://saved.example.com");
		SettingActivity settings = openSettings();
		EditText url = settings.findViewById(R.id.advanced_setting_internet_base_url);
		assertEquals("http://saved.example.com", url.getText().toString());

		String prefixError = app.getString(R.string.advanced_setting_url_http_prefix_error);
		String validationError = app.getString(R.string.advanced_setting_url_validation_error);
		// Each row holds an input and the exact sub-message expected. "ht" and the empty string
		// get none, "ftp" gets the prefix error, a full ftp address or an http address with a
		// space gets the validation error, and an https address with a path gets none.
		String[][] cases = {
				{ "ht", "" }, { "ftp", prefixError }, { "ftp://example.com", validationError },
				{ "http://exa mple", validationError }, { "https://example.com/a", "" }, { "", "" } };
		for (String[] c : cases) {
			url.setText(c[0]);
			// The input is passed as the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], text(settings, R.id.advanced_setting_internet_base_url_sub_message));
		}

		url.setText("http://new.example.com");
		// The typed URL is written only when the screen pauses, which is why the test pauses
		// through the kept controller.
		controller.pause();
		assertEquals("http://new.example.com", PreferenceStore.getStringPref(key));
	}

	@Test
	public void invalidUrlKeepsBackKeyFromLeaving() throws Exception {
		SettingActivity settings = openSettings();
		EditText url = settings.findViewById(R.id.advanced_setting_internet_base_url);
		url.setText("http://exa mple");
		// With an invalid URL, back keeps the screen open and shows the validation error as a
		// toast; after a valid URL, the same key finishes it.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(settings.isFinishing());
		assertEquals(app.getString(R.string.advanced_setting_url_validation_error), ShadowToast.getTextOfLatestToast());

		url.setText("http://example.com");
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void emailDeleteAsksClearsAndDisablesItself() throws Exception {
		PreferenceStore.setEmailApplicationTitle("Mailer");
		// A bare package name here; the screen only shows the title and clears both values.
		PreferenceStore.setEmailApplicationName("com.example.mailer");
		SettingActivity settings = openSettings();
		View delete = settings.findViewById(R.id.advanced_setting_email_button);
		assertEquals("Mailer", text(settings, R.id.advanced_setting_email_name));
		assertTrue(delete.isEnabled());

		delete.performClick();
		AlertDialog dialog = (AlertDialog) DialogHelper.currentDialog;
		// The delete click only opens a dialog; nothing is cleared until its positive button is
		// pressed and the looper runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		HomeTestSupport.idle();
		assertEquals("", PreferenceStore.getEmailApplicationTitle());
		assertEquals("", PreferenceStore.getEmailApplicationName());
		// Once both values are empty strings, the name falls back to the "none" resource and the
		// delete button disables itself.
		assertEquals(app.getString(R.string.advanced_setting_email_none), text(settings, R.id.advanced_setting_email_name));
		assertFalse(delete.isEnabled());
	}

	@Test
	public void privacyPolicyOpensItsUrl() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.advanced_privacy_policy).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The link is opened as a plain view intent whose data is the URL string resource.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(app.getString(R.string.privacy_policy_url), intent.getDataString());
	}
}
