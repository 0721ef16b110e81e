/*
 * Base activity that stores itself, its resources and three asset fonts in static fields during
 * onCreate, so static helpers can find views and strings by name, bind click listeners that launch
 * intents or packages, and refresh the speed-dial and app-button views. A shared static
 * clickLocked flag is set by the guarded click handlers before they launch and is cleared on each
 * onResume, so only one guarded launch runs until an activity resumes again. onActivityResult
 * reads a picked contact's name and all its phone numbers and passes the numbers to the
 * onPhoneNumbersSelected hook, which subclasses override. buildDialNumbers turns a raw number into
 * a dial string, a display string and a call message, adding a prefix under Japanese-locale rules.
 * The helpers use whichever activity last ran onCreate (activity) or onResume (context), so an
 * activity must be created before any of them is called.
 */
package jp.ne.brivario.home.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppLauncher;
import jp.ne.brivario.home.utility.AppUtils;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.ExtraUtils;
import jp.ne.brivario.home.utility.PhoneNumberFormatter;
import jp.ne.brivario.home.utility.PlayerControls;
import jp.ne.brivario.home.utility.PreferenceStore;

public class HomeLauncherActivity extends FragmentActivity {

	/**
	 * Set in onCreate and again in onResume, so it follows the foreground activity;
	 * startIntentWithData, showMessage and onActivityResult use it.
	 */
	public static Context context;
	public static Resources resources;

	/**
	 * Shared by every instance and by IntentClickListener: guarded handlers do nothing while it is
	 * true and set it before launching, and only onResume sets it back to false.
	 */
	public static Boolean clickLocked = false;
	public static final Boolean trueFlag = true;
	public static final Boolean falseFlag = false;
	/**
	 * Set only in onCreate, so findViewByResId, getStringRes and getResourceId resolve against the
	 * most recently created activity, which can differ from context.
	 */
	static Activity activity;
	public static Typeface typefaceLight;
	public static Typeface typefaceMedium;
	public static Typeface typefaceThird;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Keeps the layout id so subclasses can tell which layout is shown.
		this.layoutResId = layoutResID;
	}

	protected int layoutResId;

	/**
	 * Filled by onActivityResult from the picked contact, with a fixed placeholder text when the
	 * display name is null.
	 */
	public static String contactName = "";
	/**
	 * Slot number of the app button tapped in usage mode 7, stored before the app list is opened.
	 */
	public static Integer selectedAppNumber = 0;

	protected static int contactPickMode = 0;
	public static Drawable placeholderDrawable = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set, so subclasses should call setContentView only after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		resources = this.getResources();
		activity = this;
		// The fonts are reloaded from the application's assets on every onCreate, replacing the
		// shared static typefaces.
		typefaceLight = Typeface.createFromAsset(HomeApplication.getInstance()
				.getAssets(), "fonts/Roboto-Light.ttf");
		typefaceMedium = Typeface.createFromAsset(HomeApplication
				.getInstance().getAssets(), "fonts/Roboto-Medium.ttf");
		typefaceThird = Typeface.createFromAsset(HomeApplication.getInstance()
				.getAssets(), "fonts/MTLmr3m.ttf");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed picks are ignored and the hook is not called.
		if (resultCode != RESULT_OK)
			return;

		// Only request codes 0 and 1 go on to the contact lookup; code 1 also tags the result
		// intent with mode 1, and any other code returns here.
		switch (requestCode) {
		case 0:
			break;
		case 1:
			data.putExtra("mode", 1);
			break;
		default:
			return;
		}

		// Stays empty when the contact row or its numbers are missing, so the hook gets an empty
		// array, never null.
		String[] phoneNumbers = new String[0];

		// get the contact id from the Uri
		ContentResolver cr = context.getContentResolver();
		// Reads the first row of the picked URI; its _ID value is then matched against CONTACT_ID
		// in the phone table.
		Cursor cursor = cr.query(data.getData(), null, null, null, null);
		if (cursor.moveToFirst()) {
			String id = cursor.getString(cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
			contactName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			if (contactName == null) {
				contactName = "(名前無し)";
			}

			// The selection is built by joining the id into the text, and it returns every phone
			// row for that contact.
			Cursor phones = cr
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = " + id, null, null);
			// get the phone number from the contact id
			if (phones.moveToFirst()) {
				// Sized to the row count, so the do-while fills each slot once; a contact with 2
				// numbers gives an array of length 2.
				phoneNumbers = new String[phones.getCount()];
				int i = 0;
				do {
					phoneNumbers[i++] = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				} while (phones.moveToNext());
			}
			phones.close();
		}
		cursor.close();
		// Called even when nothing was found, with the empty array.
		onPhoneNumbersSelected(phoneNumbers);
	}

	/**
	 * Hook for subclasses; the base version does nothing.
	 */
	public void onPhoneNumbersSelected(String[] phoneNumbers) {

	}

	/**
	 * 画像ボタンに画像タップ時、アクティビティ起動処理
	 * 
	 * @param viewId
	 *            起動ボタン
	 * @param launchButtonAct
	 *            起動アクション
	 * @param launchButtonStr
	 *            データURIの文字列
	 */
	protected final void bindButtonLaunch(final Integer viewId,
			final String launchButtonAct, final String launchButtonStr) {

		// The listener logs the view id to analytics, locks clicks and starts an intent with the
		// given action and data URI, without naming a target package.
		findViewByResId(viewId).setClickable(true);
		findViewByResId(viewId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The lock is not cleared here even when the start fails; only the next onResume
				// clears it.
				if (!clickLocked) {
					AnalyticsTracker.trackEventById(viewId);
					clickLocked = true;
					Intent intent = new Intent(launchButtonAct);
					startIntentWithData(intent, launchButtonStr, "");
				}

			}
		});
	}

	/**
	 * getIdentifier returns 0 for an unknown name, so a wrong name gives no matching view.
	 */
	public static View viewByName(String name) {
		return findViewByResId(getResourceId(name, "id"));
	}

	public static View findViewByResId(Integer resourceId) {
		return activity.findViewById(resourceId);
	}

	public static String getStringByName(String name) {
		return getStringRes(getResourceId(name, "string"));
	}

	public static String getStringRes(Integer resourceId) {
		return activity.getString(resourceId);
	}

	/**
	 * Looks the name up in the activity's own package.
	 */
	public static Integer getResourceId(String resourceName,
			String resourceType) {
		return activity.getResources().getIdentifier(resourceName,
				resourceType, activity.getPackageName());
	}

	public static Integer getIntegerRes(Integer resourceId) {
		return resources.getInteger(resourceId);
	}

	/**
	 * 通話中かの判断
	 * 
	 * @return 通話中Boolean値
	 */
	public static Boolean isCallInProgress() {
		// The telephony service comes from MainActivity.context; any state other than
		// CALL_STATE_IDLE, such as ringing or off-hook, counts as a call in progress.
		Boolean callState;
		/*
		 * 電話との通信状態を調べるクラスを取得
		 */
		TelephonyManager t = (TelephonyManager) MainActivity.context
				.getSystemService(Context.TELEPHONY_SERVICE);

		/*
		 * 待ち受け中以外は通話中とみなす
		 */
		switch (t.getCallState()) {
		case TelephonyManager.CALL_STATE_IDLE:
			callState = falseFlag;
			break;
		default:
			callState = trueFlag;
			break;
		}

		return callState;

	}

	/**
	 * ダイアル 変換
	 * 
	 * @param dialNumber
	 *            ダイアル
	 * @param callName
	 *            コールネーム
	 * @return 発信画面用 ダイアル
	 */
	public static String[] buildDialNumbers(String dialNumber, String callName) {

		// Slot 0 is the number to dial, slot 1 the number to show, slot 2 the call message.
		String[] outDialNumber = new String[3];

		// Conversion runs only when the setting named by this string resource is 1; any other
		// value just drops hyphens and uses the same number for dialling and display.
		if (SettingActivity
				.loadIntSetting(getStringRes(R.string.advanced_setting_fusion_radio_button)) == 1) {

			// The default prefix is stripped first, so a number that already carries it is not
			// prefixed twice.
			dialNumber = PhoneNumberFormatter.stripDefaultPrefix(dialNumber
					.replace("-", ""));

			String defaultPrefix = HomeApplication.getInstance().getString(
					R.string.default_prefix);

			// Drops every character other than digits, *, # and +; inputNumber is used only for
			// matching, while dialNumber keeps the text that is dialled.
			Pattern p = Pattern.compile("[^0-9\\*#\\+]");

			String inputNumber;

			inputNumber = PhoneNumberFormatter.stripInnerPlus(p.matcher(
					dialNumber).replaceAll(""));

			// デフォルト言語が日本語の場合のみ、変換
			convert: if (!inputNumber.startsWith("#")
					&& Locale.JAPAN.equals(Locale.getDefault())) {
				// The second pattern implies the first; for 1840 or 1860 numbers the prefix goes
				// in after the first three characters unless it is already there, so "18403..."
				// becomes "184" + prefix + "03...".
				if (inputNumber.matches("^1\\d{2}.*")
						&& inputNumber.matches("^(1840|1860).*")) {

					if (!dialNumber.startsWith(HomeApplication.getInstance()
							.getString(R.string.default_prefix), 3)) {
						dialNumber = dialNumber.substring(0, 3)
								+ defaultPrefix
								+ dialNumber.substring(3, dialNumber
										.length());
					}
				} else if (!inputNumber.matches("^0[123460]0.*")) {

					// 電話番号除外
					if (inputNumber.matches("^0\\d{2}0.*")) {
						for (String disableNumber : HomeApplication.getInstance()
								.getResources()
								.getStringArray(R.array.disable_number)) {
							if (inputNumber.length() >= disableNumber.length()
									&& inputNumber.substring(0,
											disableNumber.length()).contains(
											disableNumber)) {

								// 接頭辞を付与しない処理
								break convert;
							}
						}
					}

					// 音声オプション除外
					if (inputNumber.matches("^1[4]\\d{2}")) {
						for (String disableNumber : HomeApplication.getInstance()
								.getResources()
								.getStringArray(R.array.voice_option)) {
							if (inputNumber.length() >= disableNumber.length()
									&& inputNumber.substring(0,
											disableNumber.length()).contains(
											disableNumber)) {

								// 接頭辞を付与しない処理
								break convert;
							}
						}
					}

					// The international exclusion list applies only to numbers longer than three
					// characters, compared after + is stripped.
					if (inputNumber.length() > 3) {
						// 国際電話除外
						for (String disableNumber : HomeApplication.getInstance()
								.getResources()
								.getStringArray(R.array.disable_international_number)) {
							String tempDial = PhoneNumberFormatter
									.stripPlus(inputNumber);
							if (tempDial.length() >= disableNumber.length()
									&& tempDial.substring(0, disableNumber.length())
											.contains(disableNumber)) {

								// 接頭辞を付与しない処理
								break convert;
							}
						}
					}

					// 国際電話 変換
					for (String flagDial : HomeApplication.getInstance()
							.getResources()
							.getStringArray(R.array.enable_international_number)) {

						String tempDial = PhoneNumberFormatter
								.stripPlus(inputNumber);
						// On a match the dialled number becomes prefix + the stripped input,
						// dropping the + and the original formatting.
						if (tempDial.length() >= flagDial.length()
								&& tempDial.substring(0, flagDial.length())
										.contains(flagDial)) {
							dialNumber = defaultPrefix + tempDial;
							break convert;
						}
					}

					// 00XY除外
					for (String flagDial : HomeApplication.getInstance()
							.getResources()
							.getStringArray(R.array.enable_00XY)) {
						// Numbers starting with an entry from this list are dialled without a
						// prefix.
						if (inputNumber.length() >= flagDial.length()
								&& inputNumber.substring(0, flagDial.length())
										.contains(flagDial)) {

							// 接頭辞を付与しない処理
							break convert;
						}
					}

					// No prefix for numbers starting with 00 and two digits, nor for numbers
					// ending in 117 that are 5 to 8 characters long; "03117" is skipped, while
					// "0117" (length 4) goes on.
					if (!inputNumber.matches("^00\\d{2}.*")
							&& (!inputNumber.matches(".*117")
									|| inputNumber.length() < 5 || inputNumber
									.length() > 8)) {
						// On a device whose model equals the string resource, any number starting
						// 08 is prefixed even with a *; elsewhere the input must start with 0 and
						// contain no *, so "0312345678" becomes prefix + "0312345678".
						if (Build.MODEL
								.equals(HomeApplication.getInstance().getString(
										R.string.vaio_model_name))
								&& dialNumber.startsWith("08")) {
							dialNumber = defaultPrefix + dialNumber;
						} else if (!inputNumber.contains("*")
								&& inputNumber.startsWith("0")) {
							dialNumber = defaultPrefix + dialNumber;
						}
					}
				}
			}

			outDialNumber[0] = dialNumber;

			// The display copy has a leading prefix stripped again (one inserted after 184 or 186 stays).
			outDialNumber[1] = PhoneNumberFormatter
					.stripDefaultPrefix(outDialNumber[0]);

		} else {
			// With conversion off, hyphens are the only change.
			outDialNumber[0] = dialNumber.replace("-", "");
			outDialNumber[1] = outDialNumber[0];
		}

		// 発信メッセージ
		if (!TextUtils.isEmpty(callName) && !callName.equals(outDialNumber[1])) {
			// コール名あった場合
			outDialNumber[2] = String.format(
					getStringRes(R.string.speed_call_message), callName,
					PhoneNumberFormatter.formatDisplay(outDialNumber[1], false));

		} else {
			// コール名がない場合
			outDialNumber[2] = String
					.format(getStringRes(R.string.speed_call_message_no_name),
							PhoneNumberFormatter.formatDisplay(
									outDialNumber[1], false));
		}

		return outDialNumber;
	}

	/**
	 * アプリ用ボタンを設定
	 */
	protected final void setupApplicationButtons(final Integer usageMode) {

		int count;

		// Slots run from 1 to this count, and each slot needs views named application_button1,
		// application_button2 and so on.
		final Integer appSlotCount = MainActivity.appSlotCount;

		// Maps each button's view id to its slot number, so listeners, which receive only the
		// view, can find the slot.
		final Map<Integer, Integer> application_button = new HashMap<Integer, Integer>();

		for (count = 1; count <= appSlotCount; count++) {

			viewByName("application_button" + count).setClickable(true);

			// ボタンIDをマップに格納
			application_button.put(
					getResourceId("application_button" + count, "id"),
					count);

			// Only usage modes 6 and 7 set backgrounds and listeners; any other mode only makes
			// the buttons clickable and fills the map.
			switch (usageMode) {
			case 6:
				View appFrameLayout = findViewById(getResourceId(
						"application_button" + count, "id"));

				// Value 0 uses the per-slot drawable bg_app_setting<n>; 1 and 4 give the same 20%
				// drawable, 3 and 6 the same 100% one, and an unknown value gives bg_button.
				switch (PreferenceStore
						.getIntPrefDefaultZero("home_application_background")) {
				case 0:
					appFrameLayout.setBackgroundResource(getResources()
							.getIdentifier("bg_app_setting" + (count),
									"drawable", getPackageName()));
					break;
				case 1:
					appFrameLayout
							.setBackgroundResource(R.drawable.bg_button_white_alpha_20);
					break;
				case 2:
					appFrameLayout
							.setBackgroundResource(R.drawable.bg_button_white_alpha_30);
					break;
				case 3:
					appFrameLayout
							.setBackgroundResource(R.drawable.bg_button_white_alpha_100);
					break;
				case 4:
					appFrameLayout
							.setBackgroundResource(R.drawable.bg_button_white_alpha_20);
					break;
				case 5:
					appFrameLayout
							.setBackgroundResource(R.drawable.bg_button_white_alpha_45);
					break;
				case 6:
					appFrameLayout
							.setBackgroundResource(R.drawable.bg_button_white_alpha_100);
					break;
				default:
					appFrameLayout.setBackgroundResource(R.drawable.bg_button);
					break;
				}

				// Copy of the slot for the click listener; the analytics event id is slot + 10, so
				// slot 3 logs 13.
				final int buttonCount = count;
				// A slot whose stored app name contains the default buzzer name gets playback
				// controls instead of launch listeners.
				if (PreferenceStore
						.getAppName(application_button.get(getResourceId(
								"application_button" + count, "id")))
						.contains(
								getString(R.string.default_application_buzzer_name))) {

					PlayerControls.bindPlaybackControls(
							(FrameLayout) viewByName("application_button" + count),
							HomeApplication.getInstance());

				} else {
					// Returning true consumes the long press, so no further handling follows it.
					viewByName("application_button" + count)
							.setOnLongClickListener(
									new View.OnLongClickListener() {
										@Override
										public boolean onLongClick(View v) {
											return true;
										}
									});

					viewByName("application_button" + count)
							.setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// In mode 6 the click checks the lock but does not set
											// it.
											if (!clickLocked) {
												String appName = PreferenceStore
														.getAppName(application_button
																.get(v.getId()));
												String appTitle = PreferenceStore
														.getAppTitle(application_button
																.get(v.getId()));
												AnalyticsTracker
														.trackEvent(
																buttonCount + 10,
																appTitle + "/" + appName);

												AppLauncher.launchDefaultApplication(PreferenceStore
														.getAppTitle(application_button
																.get(v.getId())),
														appName);
											}
										}
									});
				}

				break;
			// Mode 7 picks an app for a slot: the click records the slot in selectedAppNumber and
			// opens AppListActivity with mode 1.
			case 7:
				switch (PreferenceStore
						.getIntPrefDefaultZero("home_application_background")) {
				case 0:
					viewByName("application_button" + count)
							.setBackgroundResource(getResources().getIdentifier(
									"bg_app_setting" + (count), "drawable",
									getPackageName()));
					break;
				default:
					viewByName("application_button" + count)
							.setBackgroundResource(R.drawable.bg_button_white_alpha_100);
					break;
				}

				viewByName("application_button" + count)
						.setOnLongClickListener(
								new View.OnLongClickListener() {
									@Override
									public boolean onLongClick(View v) {
										return true;
									}
								});

				viewByName("application_button" + count)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!clickLocked) {
									clickLocked = true;
									selectedAppNumber = application_button
											.get(v.getId());
									Intent intent = new Intent();
									intent.setClassName(
											getPackageName(),
											AppListActivity.class
													.getCanonicalName());
									intent.putExtra("mode", 1);
									startIntent(intent);
								}
							}
						});
				break;
			}
		}
	}

	/**
	 * プレイストアジャンプ
	 * 
	 * @param packageName
	 *            プレイストアパッケージ名
	 */
	public static  void openGooglePlay(String packageName) {
		// The page URL is the resource's URL text + the package name resolved by AppLauncher +
		// "&hl=ja", and the intent is limited to the package named by another string resource.
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		final String playUrl = getStringRes(R.string.googleplay_application_url);
		String appPackage = AppLauncher.getPackageName(packageName);
		String pageName = playUrl + appPackage + "&hl=ja";
		startIntentWithData(intent, pageName,
				getStringRes(R.string.googleplay_application_name));
	}

	/**
	 * フォント変更
	 * 
	 * @param idName
	 *            フォント変更ボタン
	 * @param loopNumber
	 *            ループ数
	 * @param typeface
	 *            フォントデータ
	 */
	public static void applyTypefaceToButtons(String idName, Integer loopNumber,
			Typeface typeface) {

		// Every view from idName1 to idName<loopNumber> must exist and be a TextView, or the cast
		// fails.
		int index;
		/*
		 * テキストボタン表示
		 */
		for (index = 1; index <= loopNumber; index++) {
			((TextView) viewByName(idName + (index))).setTypeface(typeface);
		}
	}

	/**
	 * スピードダイヤルボタン表示
	 * 
	 * @param number
	 *            スピードダイヤルステップ数
	 */
	public static void refreshSpeedDials(Integer number) {

		// Refreshes slots 1 to number inclusive.
		int initial_count = 1;

		/*
		 * テキストボタン表示
		 */
		updateSpeedDialViews(initial_count, number);
	}

	/**
	 * An empty stored name shows the default label with the slot number appended and the off icon;
	 * a stored name shows that name and the on icon.
	 */
	public static void updateSpeedDialViews(final Integer minCount,
			final Integer maxCount) {

		/*
		 * アイコン用HashMapから取得
		 */
		Integer speed_dial_image_on = ExtraUtils.getIconMap()
				.get("speed_dial_image_on");
		Integer speed_dial_image_off = ExtraUtils.getIconMap()
				.get("speed_dial_image_off");
		int button_speed_dial = R.string.button_speed_dial;

		/*
		 * テキストボタン表示
		 */
		for (int i = minCount; i <= maxCount; i++) {

			if (TextUtils.isEmpty(PreferenceStore.getName(i))) {

				((TextView) viewByName("speedDial_textView" + i))
						.setText(resources.getString(button_speed_dial) + i);
				((ImageView) viewByName("speedDial_imageView" + (i)))
						.setImageResource(speed_dial_image_off);

			} else {
				((TextView) viewByName("speedDial_textView" + i))
						.setText(PreferenceStore.getName(i));
				((ImageView) viewByName("speedDial_imageView" + (i)))
						.setImageResource(speed_dial_image_on);
			}
		}
	}

	public static void updateSpeedDialDeleteButtons(final Integer minCount,
			final Integer maxCount) {
		// Delete icons of empty slots are drawn at half opacity.
		for (int i = minCount; i <= maxCount; i++) {

			if (TextUtils.isEmpty(PreferenceStore.getName(i))) {
				viewByName("speedDial_delete_image" + i).setAlpha(0.5f);
			} else {
				viewByName("speedDial_delete_image" + i).setAlpha(1.0f);
			}
		}
	}

	/**
	 * 画像ボタンに画像タップ時、インテントのアクションで起動処理
	 *
	 * @param viewId
	 *            起動ボタン
	 * @param action
	 *            インテントのアクション
	 */
	public final void bindPackageClick(final Integer viewId,
			final String action) {
		findViewByResId(viewId).setClickable(true);
		findViewByResId(viewId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Not guarded by clickLocked.
				AnalyticsTracker.trackEventById(viewId);
				// Starts the intent with only its action, with no data or package.
				startIntentWithData(new Intent(action), "", "");
			}
		});
	}

	/**
	 * アクティビティ起動
	 *
	 * @param viewId
	 *            起動ボタン
	 * @param activityName
	 *            起動アクティビティ名
	 * @param mode
	 *            起動モード
	 */
	public final void bindActivityClick(final Integer viewId,
			final String activityName, final int mode) {
		findViewByResId(viewId).setClickable(true);
		findViewByResId(viewId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsTracker.trackEventById(viewId);
				// When MainActivity reports its apps ready and the tapped view is the application
				// button, only a pending flag is set; any other case starts activityName in this
				// app's package with the mode extra.
				if (MainActivity.isAppsReady()
						&& v.getId() == R.id.button_application) {
					MainActivity.setLaunchPending(true);

				} else {
					Intent intent = new Intent();
					intent.setClassName(HomeApplication.getInstance()
							.getPackageName(), activityName);
					intent.putExtra("mode", mode);
					startIntent(intent);
				}
			}
		});
	}

	/*
	 * Launch the package with the given flag.
	 */
	public static void launchPackage(String packageName, final String dataUri,
			boolean trackingFlag) {
		// Uses an empty target package and label, so error messages then begin with only the
		// separating spaces.
		launchPackage(packageName, dataUri, "", "",
				trackingFlag);
	}

	/*
	 * Launch the package.
	 */
	public static void launchPackage(String packageName,
			final String dataUri, String targetPackage, String label,
			Boolean trackingFlag) {

		// Nothing happens when AppLauncher resolves no package name for the key.
		if (!TextUtils.isEmpty(AppLauncher.getPackageName(packageName))) {
			// 標準以外のアプリがインストールされているかの判定
			String launchPackageName = AppLauncher.getInstance()
					.getPackageName(packageName);
			// Fetched before the checks; it is null when the package has no launcher entry.
			Intent packageIntent = AppLauncher.packageManager
					.getLaunchIntentForPackage(launchPackageName);

			if (AppLauncher.getInstance().isPackageInstalled(
					AppLauncher.getPackageName(packageName))) {
				String enabledPackageName = AppLauncher.getInstance()
						.getPackageName(packageName);
				// Only the default and enabled states launch; disabled packages get the unavailable
				// message instead.
				if ((AppLauncher.packageManager
						.getApplicationEnabledSetting(enabledPackageName) == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
						|| (AppLauncher.packageManager
								.getApplicationEnabledSetting(enabledPackageName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {

					// When AppLauncher knows an activity name, the intent is aimed at that
					// component explicitly.
					if (!TextUtils.isEmpty(AppLauncher
							.getActivityName(packageName))) {
						// A package with no launcher activity has no launch intent to aim.
						if (packageIntent == null) {
							packageIntent = new Intent(Intent.ACTION_MAIN);
						}
						packageIntent.setClassName(AppLauncher
								.getPackageName(packageName), AppLauncher
								.getActivityName(packageName));
					}
					startIntentWithData(packageIntent, dataUri, targetPackage);

					// The recent-app entry is saved after the start attempt; startIntentWithData
					// catches failures, so it is saved either way.
					if (trackingFlag) {
						AppUtils.saveRecentApplication(packageName, label);
					}
				} else {
					showMessage(label
							+ "  "
							+ getStringRes(R.string.unavailable_mail_application));
				}
			} else {
				showMessage(label
						+ "  "
						+ getStringRes(R.string.uninstalled_mail_application));
			}
		}
	}

	private static void showMessage(String message) {
		// The dialog is built on context, the most recently resumed activity.
		DialogHelper.showDialog(DialogHelper.createPositiveDialog(context,
				message, "OK"));
	}

	/**
	 * 引数のIntentを起動します
	 *
	 * @param intent
	 *            Intent
	 */
	public static void startIntent(Intent intent) {
		startIntentWithData(intent, "", "");
	}

	/**
	 * 引数のIntentを起動します
	 *
	 * @param intent
	 *            Intent
	 * @param uriString
	 *            URIの文字列
	 * @param packageName
	 *            起動先パッケージ名
	 */
	public static void startIntentWithData(final Intent intent,
			final String uriString, final String packageName) {
		// An empty uriString or packageName leaves the intent's data or package untouched.
		try {
			if (!TextUtils.isEmpty(uriString)) {
				intent.setData(Uri.parse(uriString));
			}

			if (!TextUtils.isEmpty(packageName)) {
				intent.setPackage(packageName);
			}
			// Any exception, such as no activity matching the intent, is caught and shown as a
			// toast instead.
			context.startActivity(intent);
		} catch (Exception error) {
			AppUtils.showToast(HomeApplication.getInstance(), HomeApplication
					.getInstance().getString(R.string.application_start_err));
		}
	}

	public static void dialNumber(String dialNumber) {
		/*
		 * 接頭辞付与済みフラグをtrueにする
		 */
		PreferenceStore.setBooleanPref(
				getStringRes(R.string.is_gived_prefix), trueFlag);

		// Uri.encode escapes characters such as # so they are not read as URI syntax in the tel:
		// URI.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + Uri.encode(dialNumber)));
		/*
		 * 新しいタスクで電話発信アプリを起動
		 */
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startIntent(intent);
	}

	@Override
	protected void onResume() {

		super.onResume();

		// コンテキスト 呼び出しもとのアクティビティを保持
		context = this;

		// ボタンクリックのロック解除
		clickLocked = falseFlag;

	}
}
