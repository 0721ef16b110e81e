/*
 * Drives the dial pad screen under Robolectric with the default locale switched to US, covering
 * typing and deleting, DTMF tones, the saved background, numbers passed in by a dial intent, and
 * contacts picked from the address book. Most tests reach the pad through openDialPad, which taps
 * the home screen's telephone button and builds the activity from the intent that tap started.
 * Phones is registered before every test as the provider for both the call log and the contacts
 * authorities. Tests steer what it returns through its static fields, and register resets those
 * fields, so a test must set them after the @Before method and before the pad queries them.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.click;
import static jp.ne.brivario.home.HomeTestSupport.message;
import static jp.ne.brivario.home.HomeTestSupport.nextStarted;
import static jp.ne.brivario.home.HomeTestSupport.pressOk;
import static jp.ne.brivario.home.HomeTestSupport.text;
import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ToneGenerator;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToneGenerator;

import com.eyemovic.smartlauncher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.ne.brivario.home.activity.FusionActivity;
import jp.ne.brivario.home.activity.TelHistoryActivity;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DialPadTest {

	/**
	 * Captured when JUnit builds the instance, which happens before outsideJapan runs, so
	 * restoreLocale puts back the locale the run started with.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void outsideJapan() {
		// In the US locale the typed 09012345678 is dialled as tel:09012345678, without the 0036
		// lead that DialRulesTest expects in ja_JP.
		Locale.setDefault(Locale.US);
		// Clears the call rows, names and numbers, then binds Phones to both authorities, so rows
		// left by an earlier test cannot leak into this one.
		Phones.register();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void dialPadTypesDeletesAndCalls() throws Exception {
		FusionActivity pad = openDialPad();
		click(pad, "call");
		// With nothing typed, tapping call shows this prompt and starts no call.
		assertEquals("Enter a phone number.", message());

		click(pad, "tel_asta");
		click(pad, "tel_sharp");
		// A long press on 0 enters '+' rather than a digit, as the next assertion shows.
		pad.findViewById(id("tel0")).performLongClick();
		assertEquals("*#+", text(pad, "tel_number"));
		// There are three deletes, one for each character typed. The delete button stays visible
		// while any character is left and becomes GONE once the field is empty.
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, pad.findViewById(id("tel_number_delete")).getVisibility());
			click(pad, "tel_number_delete");
		}
		assertEquals("", text(pad, "tel_number"));
		assertEquals(View.GONE, pad.findViewById(id("tel_number_delete")).getVisibility());

		for (char digit : "09012345678".toCharArray()) {
			click(pad, "tel" + digit);
		}
		// The 11 typed digits are shown grouped 3-4-4, but the call URI checked below carries only
		// the bare digits.
		assertEquals("090-1234-5678", text(pad, "tel_number"));
		click(pad, "call");
		assertEquals("Call 090-1234-5678?", message());
		pressOk();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:09012345678", call.getDataString());
	}

	@Test
	public void toneOnlyWhenSystemSettingOn() throws Exception {
		FusionActivity pad = openDialPad();
		click(pad, "tel5");
		// The tone list stays empty because the dtmf_tone system setting has not been written yet.
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

		Settings.System.putInt(pad.getContentResolver(), "dtmf_tone", 1);
		// A new pad is built after the setting is written, so this check covers a pad that starts
		// with the setting already on.
		pad = Robolectric.buildActivity(FusionActivity.class).setup().get();
		click(pad, "tel_sharp");
		click(pad, "tel7");
		// The list was empty before, so index 0 is the '#' tap, which plays TONE_DTMF_P, and index
		// 1 is the '7' tap.
		assertEquals(ToneGenerator.TONE_DTMF_P, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertEquals(ToneGenerator.TONE_DTMF_7, ShadowToneGenerator.getPlayedTones().get(1).type());
	}

	@Test
	public void savedBackgroundIsUsedAndUnreadableOneCleared() throws Exception {
		// A real 4x4 PNG on disk, so a width of 4 below shows that the pad decoded this file and
		// did not fall back to the resource.
		File image = File.createTempFile("background", ".png");
		image.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		HomeTestSupport.startHome();
		PreferenceStore.setBackgroundImagePath(image.getPath());
		View background = Robolectric.buildActivity(FusionActivity.class).setup().get()
				.findViewById(id("dialer_window_background"));
		assertEquals(4, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth());

		// This path does not exist. The pad must clear the stored path to null and use the bundled
		// R.drawable.background instead.
		PreferenceStore.setBackgroundImagePath(image.getPath() + ".missing");
		background = Robolectric.buildActivity(FusionActivity.class).setup().get()
				.findViewById(id("dialer_window_background"));
		assertNull(PreferenceStore.getBackgroundImagePath());
		assertEquals(R.drawable.background, shadowOf(background.getBackground()).getCreatedFromResId());
	}

	@Test
	public void telephoneButtonOpensSystemDialerInJapanWithSettingOff() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		// In ja_JP with fusion_setting 0, the telephone button hands off to the system dialer
		// through ACTION_DIAL. Afterwards both the pad and the call history activity are disabled
		// in the package manager.
		PreferenceStore.setIntPref("fusion_setting", 0);
		click(HomeTestSupport.startHome(), "telephone_button");
		assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
		Application app = RuntimeEnvironment.getApplication();
		for (Class<?> screen : new Class<?>[] { FusionActivity.class, TelHistoryActivity.class }) {
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, screen)));
		}
	}

	@Test
	public void openedWithNumberShowsItAndHidesBack() throws Exception {
		HomeTestSupport.startHome();
		// The number arrives with the 0036 lead and with dashes. The pad shows it with both
		// removed, as 0312345678.
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0036-03-1234-5678"));
		FusionActivity pad = Robolectric.buildActivity(FusionActivity.class, dial).setup().get();
		assertEquals("0312345678", text(pad, "tel_number"));
		// When the pad is opened by an outside dial intent, back is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, pad.findViewById(id("back")).getVisibility());

		// Uri.fromParts encodes the spaces in this number, yet the pad still shows the digits
		// alone and calls them alone.
		dial.setData(Uri.fromParts("tel", "03 1234 5678", null));
		pad = Robolectric.buildActivity(FusionActivity.class, dial).setup().get();
		assertEquals("0312345678", text(pad, "tel_number"));
		click(pad, "call");
		pressOk();
		assertEquals("tel:0312345678", nextStarted().getDataString());
	}

	@Test
	public void pickedContactWithOneNumberAsksToCallIt() throws Exception {
		// This value is set after @Before has reset numbers, and before the pick makes the pad
		// query the provider.
		Phones.numbers = new String[] { "090-1111-2222" };
		FusionActivity pad = openDialPad();
		pickContact(pad);
		// With a single number, no choice list appears. The prompt names the contact and shows the
		// number formatted.
		assertEquals("Call Taro (090-1111-2222)?", message());
		pressOk();
		assertEquals("tel:09011112222", nextStarted().getDataString());
	}

	@Test
	public void pickedContactWithSeveralOrNoNumbersAndEditAddressBook() throws Exception {
		Phones.numbers = new String[] { "0311112222", "09033334444" };
		FusionActivity pad = openDialPad();
		pickContact(pad);
		AlertDialog list = (AlertDialog) DialogHelper.currentDialog;
		assertEquals(2, shadowOf(list).getItems().length);
		// Chooses the second item, 09033334444. After confirming the list, the call prompt shows
		// that number formatted.
		shadowOf(list).clickOnItem(1);
		pressOk();
		assertEquals("Call Taro (090-3333-4444)?", message());

		// With no numbers, the same contact 5 gets the message that no usable number exists.
		Phones.numbers = new String[0];
		pickContact(pad);
		assertEquals("Taro has no phone number that can be used.", message());

		click(pad, "edit_address_book");
		Intent edit = nextStarted();
		assertEquals(Intent.ACTION_VIEW, edit.getAction());
		// Edit address book opens the contacts list with ACTION_VIEW and does not start a pick.
		assertEquals(ContactsContract.Contacts.CONTENT_URI, edit.getData());
	}

	/** Taps the address book and answers the pick with contact 5. */
	private static void pickContact(FusionActivity pad) {
		// The pad must ask for a contact with ACTION_PICK and request code 1. The reply points at
		// contact id 5, the only id for which Phones returns phone rows.
		click(pad, "address_book");
		ShadowActivity.IntentForResult pick = shadowOf(pad).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		shadowOf(pad).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "5")));
		// Runs the work posted by the result before the caller checks the dialog.
		HomeTestSupport.idle();
	}

	/** The dial pad as the home screen's telephone button opens it. */
	static FusionActivity openDialPad() throws Exception {
		click(HomeTestSupport.startHome(), "telephone_button");
		// Building the pad from the started intent gives it the same action and data that a tap
		// would hand it.
		return Robolectric.buildActivity(FusionActivity.class, nextStarted()).setup().get();
	}

	/** The call log, and contact 5: "Taro" with these numbers when picked, these names when looked up. */
	public static class Phones extends ContentProvider {
		/**
		 * Each call row holds {id, number, type, date}. The date at index 3 must be a Long, or the
		 * cast in the sort fails.
		 */
		static List<Object[]> calls;
		/**
		 * Keyed by the last path segment of a phone_lookup URI. A number with no entry gives an
		 * empty lookup cursor.
		 */
		static Map<String, String> names;
		/**
		 * The numbers returned for contact 5 by data/phones queries. An empty array yields an
		 * empty cursor.
		 */
		static String[] numbers;

		static void register() {
			calls = new ArrayList<>();
			names = new HashMap<>();
			numbers = new String[0];
			// One provider class serves both authorities. query tells them apart by authority
			// first and then by path.
			Robolectric.setupContentProvider(Phones.class, CallLog.AUTHORITY);
			Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		}

		static void call(long id, String number, int type, long date) {
			calls.add(new Object[] { id, number, type, date });
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			List<Object[]> rows = new ArrayList<>();
			if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
				rows.addAll(calls);
				// Only CallLog.Calls.DEFAULT_SORT_ORDER gets newest-first order by date. Any other
				// order, null included, keeps insertion order.
				if (CallLog.Calls.DEFAULT_SORT_ORDER.equals(order)) {
					rows.sort((a, b) -> Long.compare((Long) b[3], (Long) a[3]));
				}
				return cursor(rows, "_id", "number", "type", "date");
			}
			if (uri.getPath().startsWith("/data/phones")) {
				// Phone rows are returned only when the selection is exactly "contact_id = 5". Any
				// other selection gives an empty cursor that still has the three columns.
				for (int i = 0; "contact_id = 5".equals(selection) && i < numbers.length; i++) {
					rows.add(new Object[] { i, 5, numbers[i] });
				}
				return cursor(rows, "_id", "contact_id", "data1");
			}
			// A phone_lookup path answers from names. Every other contacts path answers "Taro"
			// with id 5 and lookup key key5.
			String name = uri.getPath().startsWith("/phone_lookup/") ? names.get(uri.getLastPathSegment()) : "Taro";
			if (name != null) {
				rows.add(new Object[] { 5, name, "key5" });
			}
			return cursor(rows, "_id", "display_name", "lookup");
		}

		private static Cursor cursor(List<Object[]> rows, String... columns) {
			MatrixCursor cursor = new MatrixCursor(columns);
			rows.forEach(cursor::addRow);
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int before = calls.size();
			// Removes call rows whose id, turned into a string, equals args[0], and returns how
			// many went, so a non-matching id returns 0. args needs at least one element.
			calls.removeIf(row -> String.valueOf(row[0]).equals(args[0]));
			return before - calls.size();
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}
}
