/*
 * Robolectric tests of the custom background setting: picking an image from settings, how the
 * stored copy is sized, and how the dialer shows it. Each test opens settings from the home
 * screen, answers the image picker with a file URI, and reads the stored path back from
 * PreferenceStore. pressOkAndExpectHome and dialerBackground then check the two places the result
 * appears, the return to home and the dialer window background.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.eyemovic.smartlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import jp.ne.brivario.home.activity.FusionActivity;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.activity.SettingActivity;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Clears the queue of started activities after reading the settings intent, so later
	 * getNextStartedActivity calls see only what the test itself triggers.
	 */
	private SettingActivity openSettings() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		home.findViewById(id("linearlayout_setting")).performClick();
		home.findViewById(id("android_home_setting")).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		shadowOf(app).clearNextStartedActivities();
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	/** A PNG of the given size in the app's files, as the picker would hand it over. */
	private Uri image(int width, int height) throws Exception {
		// Each call overwrites the same picked.png, so only the latest image exists.
		File file = new File(app.getFilesDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/** Clicks the change-background button and answers the picker with uri. */
	private void pick(SettingActivity settings, Uri uri) {
		settings.findViewById(R.id.button_edit_background).performClick();
		Intent request = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		// Delivers an RESULT_OK result carrying uri to the activity as the picker's answer; idle
		// then runs the work this queues.
		shadowOf(settings).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
		HomeTestSupport.idle();
	}

	private void pressOkAndExpectHome() {
		((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		HomeTestSupport.idle();
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// Masking with CLEAR_TOP checks only that flag, so other flags on the intent do not
		// matter.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	private Drawable dialerBackground() throws Exception {
		// A freshly built FusionActivity reads the stored path again, so its window background
		// shows the current setting.
		HomeTestSupport.resetStatics();
		FusionActivity dialer = Robolectric.buildActivity(FusionActivity.class).setup().get();
		return dialer.findViewById(R.id.dialer_window_background).getBackground();
	}

	private static String size(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the width and height are read and no pixels are
		// decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options.outWidth + "x" + options.outHeight;
	}

	@Test
	public void pickedImageIsCachedStoredAndUsedByDialer() throws Exception {
		SettingActivity settings = openSettings();
		pick(settings, image(300, 400));
		String path = new File(app.getCacheDir(), "custom_background.jpg").getPath();
		assertEquals(path, PreferenceStore.getBackgroundImagePath());
		// At 300 by 400 pixels the image is under the size limit, so it is stored without scaling.
		assertEquals("300x400", size(path));
		pressOkAndExpectHome();

		Drawable background = dialerBackground();
		assertTrue(background instanceof BitmapDrawable);
		assertEquals(300, background.getIntrinsicWidth());
		assertEquals(400, background.getIntrinsicHeight());
	}

	@Test
	public void largeImageIsScaledToAboutOnePointTwoMegapixelsAndLandscapeCentreCropped() throws Exception {
		SettingActivity settings = openSettings();
		pick(settings, image(1000, 1600));
		// Worked size: 1000 by 1600 is 1.6 million pixels; 866 by 1385 is about 1.2 million and
		// keeps the 5 to 8 ratio (866 / 1385 ≈ 0.625).
		assertEquals("866x1385", size(PreferenceStore.getBackgroundImagePath()));
		// The upright centre strip of a landscape image, not that strip stretched back to landscape.
		pick(settings, image(1600, 1000));
		// A 1600 by 1000 landscape image must give the same upright 866 by 1385 size as the
		// portrait one.
		assertEquals("866x1385", size(PreferenceStore.getBackgroundImagePath()));
	}

	@Test
	public void unreadableOrCancelledPickKeepsPathAndStays() throws Exception {
		SettingActivity settings = openSettings();
		pick(settings, Uri.fromFile(new File(app.getFilesDir(), "missing.png")));
		// A file that cannot be read leaves no stored path, and OK on the dialog that appears does
		// not go back home.
		assertNull(PreferenceStore.getBackgroundImagePath());
		((AlertDialog) DialogHelper.currentDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		HomeTestSupport.idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// Clearing the dialog first means the null check after the cancelled pick shows that no
		// new dialog was opened.
		DialogHelper.currentDialog = null;
		settings.findViewById(R.id.button_edit_background).performClick();
		shadowOf(settings).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(DialogHelper.currentDialog);
		assertNull(PreferenceStore.getBackgroundImagePath());
	}

	@Test
	public void defaultButtonClearsPathAndReturnsHome() throws Exception {
		PreferenceStore.setBackgroundImagePath("/nowhere/custom_background.jpg");
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.button_edit_background_default).performClick();
		assertNull(PreferenceStore.getBackgroundImagePath());
		pressOkAndExpectHome();
	}

	@Test
	public void dialerForgetsUnreadableBackground() throws Exception {
		PreferenceStore.setBackgroundImagePath("/nowhere/custom_background.jpg");
		// Even when the stored file cannot be read, the dialer still gets a background and the
		// stored path is cleared.
		assertTrue(dialerBackground() != null);
		assertNull(PreferenceStore.getBackgroundImagePath());
	}
}
