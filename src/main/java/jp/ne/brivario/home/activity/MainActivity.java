/*
 * Home screen activity showing a clock, application slots, three speed-dial slots and a settings
 * panel, and switching between home mode and setting mode. onCreate seeds first-run defaults,
 * starts the once-a-second clock and wires the fixed buttons. onResume rebinds the buttons that
 * depend on settings, redraws slots from preferences and the shortcut database, and starts an
 * AppLoadTask that rebuilds the shared app list. Mode, load progress and picked numbers are static
 * fields, so they outlive any one instance. The speed-dial dialogs coordinate through the static
 * clickLocked flag.
 */
package jp.ne.brivario.home.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.database.ShortcutDbHelper;
import jp.ne.brivario.home.shortcut.ShortcutEntry;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppLauncher;
import jp.ne.brivario.home.utility.AppUtils;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.ExtraUtils;
import jp.ne.brivario.home.utility.IconLoader;
import jp.ne.brivario.home.utility.PhoneNumberFormatter;
import jp.ne.brivario.home.utility.PlayerControls;
import jp.ne.brivario.home.utility.PreferenceStore;

public class MainActivity extends HomeLauncherActivity {
	/* メインクラス */

	private ScheduledExecutorService clockExecutor;
	/**
	 * Holds 1 while the settings panel is shown and 0 in home mode; it is static and
	 * package-visible so listeners and HomeReceiver can change it, and each of them then redraws
	 * with showSettingMode or showHomeMode.
	 */
	static int settingMode;
	/**
	 * onUserLeaveHint sets this to 1 and HomeReceiver resets it to 0, so only a close-dialogs
	 * broadcast that follows the user leaving triggers a redraw to home mode.
	 */
	private static int leftHome = 0; // ホーム画面から離れたかどうかのフラグ
	/**
	 * The slot loops count from 1 to this value, so application_textViewN, application_imageViewN
	 * and default_application_nameN must exist for each N up to it.
	 */
	public static int appSlotCount = 6; // ホーム画面のアプリスロット数（初期値）

	private HomeReceiver receiver = new HomeReceiver();
	/**
	 * Created when the activity is constructed, so the ClockUpdater runs posted through it execute
	 * on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Number currently selected in the multi-number picker; it starts as the first entry and is
	 * overwritten on each selection until the confirm button reads it.
	 */
	private static String pickedValue = "";
	private static String[] errorSubMessages; // エラー時のサブメッセージの配列

	private static List<ResolveInfo> launcherApps;
	/**
	 * Keys already placed in the shared app list during the current load, used to avoid
	 * duplicates; it is replaced by an empty set whenever the list is reset.
	 */
	private HashSet<String> addedPackages;
	HomeApplication app;

	/**
	 * Slot number, from 1 to 3, of the last tapped speed dial; it offsets analytics event codes
	 * and is passed to showCallDialog.
	 */
	int speedDialIndex = 0;

	private static boolean appsReady = false;
	private static boolean appsLoading = false;
	private static boolean launchPending = false;
	/**
	 * idleState and activeState are fixed false and true values used to compare and set the load
	 * flags.
	 */
	private static boolean idleState = false;
	private static boolean activeState = true;
	private final Boolean alwaysTrue = true;
	private final Boolean alwaysFalse = false;
	private MainActivity.AppLoadTask loadTask;

	/**
	 * Sets up what lasts for the life of the instance: layout, buzzer player, clock, receiver,
	 * first-run defaults, fonts and fixed buttons, then shows the mode held in settingMode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_main);

		errorSubMessages = getResources().getStringArray(R.array.error_sub_message);
		// The static player is shared by every instance, so the one an earlier create made is
		// released before it is replaced.
		if (PlayerControls.player != null) {
			PlayerControls.player.release();
		}
		PlayerControls.player = MediaPlayer.create(this, R.raw.buzzer);

		resources = getResources();
		settingMode = 0;

		// When the launch only brought an existing task to the front, this instance finishes
		// before starting a clock or registering the receiver, so no second copy of either runs.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		// 時計取得
		if (clockExecutor == null) {
			// A fresh instance has no executor, so each created activity schedules exactly one
			// ticker, which onDestroy shuts down.
			createClockTicker();
		}

		// システムダイアログを閉じるイベントを受信
		IntentFilter filter = new IntentFilter();
		// The receiver fires when the system asks open dialogs to close, letting HomeReceiver
		// dismiss the current dialog and leave setting mode.
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(receiver, filter);

		// An empty firstBootDay preference marks the first run. Default apps and blank speed dials
		// are written, and the stored date makes this block run only once. The shortcut table is
		// also emptied.
		if(TextUtils.isEmpty(PreferenceStore.getStringPref("firstBootDay"))) {
			loadDefaultApps();

			clearSpeedDialData();

			PreferenceStore.setStringPref("firstBootDay", DateUtils.formatDateTime(this, new Date().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));

			// ショートカットDBを初期化する
			SQLiteDatabase db = ShortcutDbHelper.getInstance(HomeApplication.getInstance()).getWritableDatabase();
			// LIKE '%%' matches any non-null url, so every stored shortcut row with a url is
			// removed.
			db.delete("shortcut_table", "url like '%%'", null);
			db.close();
		}

		// アプリ名のキャッシュを削除
		IconLoader.resetLabels();

		// A negative value is taken as unset. The value 1 is what onResume tests to send the
		// telephone button to FusionActivity in the Japan locale.
		if(PreferenceStore.getIntPref(getString(R.string.advanced_setting_fusion_radio_button)) < 0) {
			PreferenceStore.setIntPref(getString(R.string.advanced_setting_fusion_radio_button), 1);// 未設定の場合のみ初期値を設定
		}

		// Refreshed in onResume and in both show methods, so the shared reference points at the
		// instance currently in front.
		activity = this;

		// フォントの設定(時計)
		Map<String, Typeface> fontMap = ExtraUtils.getFontMap();
		((TextView) findViewById(R.id.datetimeDate)).setTypeface(fontMap.get("date_font"));
		((TextView) findViewById(R.id.datetimeTime)).setTypeface(fontMap.get("time_font"));
		((TextView) findViewById(R.id.datetimeWeek)).setTypeface(fontMap.get("week_font"));
		// Views are looked up by resource name, e.g. application_textView1 up to the slot count
		// and speedDial_textView1 to 3. Each name must exist, since the lookup result is used
		// without a null check.
		applyTypefaceToButtons("application_textView", appSlotCount, fontMap.get("week_font"));
		applyTypefaceToButtons("speedDial_textView", 3, fontMap.get("week_font"));

		setUpSettingMode();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// フォントの設定(時計)
		Map<String, Typeface> fontMap = ExtraUtils.getFontMap();
		((TextView) findViewById(R.id.datetimeDate)).setTypeface(fontMap.get("date_font"));
		((TextView) findViewById(R.id.datetimeTime)).setTypeface(fontMap.get("time_font"));
		((TextView) findViewById(R.id.datetimeWeek)).setTypeface(fontMap.get("week_font"));
		applyTypefaceToButtons("application_textView", appSlotCount, fontMap.get("week_font"));
		applyTypefaceToButtons("speedDial_textView", 3, fontMap.get("week_font"));
	}

	/**
	 * Builds ids from prefix plus 1..count through getIdentifier, so count must not exceed the
	 * numbered views in the layout.
	 */
	private void applyTypefaceToButtons(String prefix, int count, Typeface font) {
		for (int i = 1; i <= count; i++) {
			((TextView) findViewById(getResources().getIdentifier(prefix + i, "id", getPackageName()))).setTypeface(font);
		}
	}

	/**
	 * The three patterns come from string resources and are compiled once. The ticker then runs
	 * with no initial delay and every 1000 ms on one background thread, and each run posts a
	 * single view update.
	 */
	private void createClockTicker() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(resources.getString(R.string.time_format_date));
		SimpleDateFormat timeFormat = new SimpleDateFormat(resources.getString(R.string.time_format_time));
		SimpleDateFormat weekFormat = new SimpleDateFormat(resources.getString(R.string.time_format_week));
		clockExecutor = Executors.newSingleThreadScheduledExecutor();
		clockExecutor.scheduleAtFixedRate(
				new ClockTicker(this, dateFormat, timeFormat, weekFormat), 0L, 1000L, TimeUnit.MILLISECONDS
		);
	}

	/**
	 * Rebinds everything that depends on settings or installed apps each time the activity comes
	 * to the front, then starts a new AppLoadTask.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		activity = this;

		// Outside the exact ja_JP locale, the telephone button always opens FusionActivity. In
		// Japan it does so only when the fusion setting is 1; otherwise it opens the dialer and
		// FusionActivity and TelHistoryActivity are disabled.
		if (!Locale.JAPAN.equals(Locale.getDefault())) {
			bindActivityClick(R.id.telephone_button, FusionActivity.class.getCanonicalName(), 0);
			setTelephonyEnabled(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
		} else if (SettingActivity.loadIntSetting(getString(R.string.advanced_setting_fusion_radio_button)) == 1) {
			bindActivityClick(R.id.telephone_button, FusionActivity.class.getCanonicalName(), 0);
			setTelephonyEnabled(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
		} else {
			bindPackageClick(R.id.telephone_button, Intent.ACTION_DIAL);
			setTelephonyEnabled(PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		}

		// メールボタンの設定
		if (!TextUtils.isEmpty(AppUtils.getEmailApplicationName())) {
			Integer mailButton = R.id.button_mail;
			String mailName = AppUtils.getEmailApplicationName();
			// A null or empty stored title becomes an empty string before it is passed on.
			String mailTitle = TextUtils.isEmpty(PreferenceStore.getEmailApplicationTitle()) ? "" : PreferenceStore.getEmailApplicationTitle();
			findViewByResId(mailButton).setClickable(true);
			findViewByResId(mailButton).setOnClickListener(new IntentClickListener(this, mailButton, mailName, mailTitle, ""));
		} else {
			bindActivityClick(R.id.button_mail, AppListActivity.class.getCanonicalName(), 2);
		}

		// インターネットボタン
		String defaultBase = getResources().getString(R.string.default_application_internet_url);
		String pref = SettingActivity.loadStringSetting(getResources().getString(R.string.advanced_setting_internet_base_url));
        // The stored base URL replaces the resource default only when isValidUrl accepts it and
        // its trimmed length is more than one character.
        if (SettingActivity.isValidUrl(pref) && pref.trim().length() > 1) {
            defaultBase = pref;
        }
		bindButtonLaunch(R.id.button_internet, Intent.ACTION_VIEW, defaultBase);
		
        // セットした画像の再読み込み
        for (int i = 1; i <= appSlotCount; i++) {
        	TextView textView = (TextView) viewByName("application_textView" + i);
        	ImageView imageView = (ImageView) viewByName("application_imageView" + i);
			if (PreferenceStore.getAppName(i).startsWith(getString(R.string.bookmark_prefix))) {
				if (ShortcutEntry.existsWithUrl(PreferenceStore.getAppName(i))) {
					textView.setText(PreferenceStore.getAppTitle(i));
					String url = PreferenceStore.getAppName(i);
					// The row is matched by exact url. If no row comes back, the generic app-list
					// icon is used instead.
					SQLiteDatabase db = ShortcutDbHelper.getInstance(HomeApplication.getInstance()).getWritableDatabase();
					Cursor c = db.rawQuery("SELECT * FROM shortcut_table WHERE url = ?;", new String[] { url });

					Drawable icon;
					if (c.getCount() > 0) {
						c.moveToFirst();
						icon = ShortcutEntry.loadIcon(c);
					} else {
						icon = HomeApplication.getInstance().getResources().getDrawable(R.drawable.icon_app_list);
					}
					c.close();
					db.close();

					imageView.setImageDrawable(icon);
				} else {
					textView.setText("");
					imageView.setImageDrawable(placeholderDrawable);
					PreferenceStore.setAppName(i, "");
					PreferenceStore.setAppTitle(i, "");
				}
			} else {
				// A slot counts as empty only when both name and title are empty. If only the
				// title is set, the icon is still loaded from the empty name.
				if (TextUtils.isEmpty(PreferenceStore.getAppName(i)) && TextUtils.isEmpty(PreferenceStore.getAppTitle(i))) {
					imageView.setImageDrawable(placeholderDrawable);
					textView.setText("");
				}
				else {
					imageView.setImageDrawable(IconLoader.loadIcon(PreferenceStore.getAppName(i)));
					textView.setText(PreferenceStore.getAppTitle(i));
				}
			}
		}

		// クイックランチャーの表示
		refreshSpeedDials(3);

		app = (HomeApplication) getApplication();
		// On the first resume, or after a finished load has cleared both flags, the shared app
		// list and the added-key set are replaced with empty ones.
		if (!appsReady && !appsLoading) {
			// アプリが未ロードかつロード中でなければリストを初期化
			HomeApplication.setAppList(new ArrayList());
			addedPackages = new HashSet<String>();
			appsReady = true;
		}
		// ランチャーアプリ取得
		appsReady = true;
		// An AsyncTask instance can run only once, so each resume creates a new task. owner must
		// be set before execute, because every step of the task reads it.
		loadTask = new AppLoadTask();
		loadTask.owner = this;
		loadTask.execute();
	}

	/**
	 * Back key-down is consumed in both modes; in setting mode it also switches back to home mode.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					if (settingMode == 1) {
						settingMode = 0;
						showHomeMode();
					}
					return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Enables or disables FusionActivity and TelHistoryActivity together. DONT_KILL_APP keeps this
	 * process running while the component state changes.
	 */
	private void setTelephonyEnabled(int action) {
		getPackageManager().setComponentEnabledSetting(new ComponentName(MainActivity.this, FusionActivity.class), action, PackageManager.DONT_KILL_APP);
		getPackageManager().setComponentEnabledSetting(new ComponentName(MainActivity.this, TelHistoryActivity.class), action, PackageManager.DONT_KILL_APP);
	}

	/**
	 * Wires the buttons whose targets never change, including the speed-dial delete buttons in
	 * mode 4, then shows the mode held in settingMode, which onCreate has just set to 0.
	 */
	private void setUpSettingMode() {
		// 戻るボタン設定
		findViewByResId(R.id.button_return).setOnClickListener(new ReturnClickListener(this));

		// カメラボタン設定
		bindButtonLaunch(R.id.button_camera, "android.media.action.STILL_IMAGE_CAMERA", "");

		// アプリ一覧へのボタン
	    bindActivityClick(R.id.button_application, AppListActivity.class.getCanonicalName(), 0);

		findViewById(R.id.linearlayout_setting).setOnClickListener(new SettingClickListener(this));

		// 端末設定
		bindPackageClick(R.id.android_setting, Settings.ACTION_SETTINGS);

		// ホーム設定
		findViewById(R.id.android_home).setOnClickListener(new HomeClickListener(this));

		// ホーム設定
		bindActivityClick(R.id.android_home_setting, SettingActivity.class.getCanonicalName(), 0);

		// クイックランチャー削除ボタン設定
		bindSpeedDialSlots(1, 3, "speedDial_delete", 4);

		if (settingMode == 1) {
			showSettingMode();
		} else if (settingMode == 0) {
			showHomeMode();
		}
	}
	
	/**
	 * Hides the settings panel, makes the main buttons clickable again, and rebinds the app slots
	 * and speed dials with the home values 6 and 3, so a speed-dial tap offers a call.
	 */
	final void showHomeMode() {
		activity = this;
		findViewById(R.id.setting).setVisibility(View.GONE);
		findViewById(R.id.linearlayout_setting).setClickable(true);
		findViewById(R.id.telephone_button).setClickable(true);
		findViewById(R.id.button_mail).setClickable(true);
		findViewById(R.id.button_internet).setClickable(true);
		findViewById(R.id.button_camera).setClickable(true);
		findViewById(R.id.button_application).setClickable(true);
		setupApplicationButtons(6);
		bindSpeedDial(3);
		updateSpeedDialBackgrounds(3);
	}
	
	/**
	 * Shows the settings panel and rebinds the slots with the setting values 7 and 5, so a
	 * speed-dial tap picks a contact to register.
	 */
	final void showSettingMode() {
		activity = this;

		// Outside the exact ja_JP locale, the tutorial opens only once. settingFirstBoot is
		// written before it starts, and all_mask covers the screen until onActivityResult hides
		// it.
		if (!Locale.JAPAN.equals(Locale.getDefault())) {
			// 初回のみチュートリアルを表示
			if(TextUtils.isEmpty(PreferenceStore.getStringPref("settingFirstBoot"))) {
				PreferenceStore.setStringPref("settingFirstBoot", "false");
				findViewById(R.id.all_mask).setVisibility(View.VISIBLE);
				Intent intent = new Intent(getApplicationContext(), TutorialPageActivity.class);
				startActivityForResult(intent, 0);
			}
		}


		findViewById(R.id.setting).setVisibility(View.VISIBLE);
		findViewById(R.id.setting).setClickable(true);
		setupApplicationButtons(7);
		bindSpeedDial(5);
		updateSpeedDialBackgrounds(5);
	}

	private void bindSpeedDial(final Integer defaultMode) {
		bindSpeedDialSlots(1, 3, "speedDial", defaultMode);
	}

	/**
	 * Gives the views name+start through name+end a click listener whose action depends on
	 * defaultMode. With a stored number, mode 3 offers a call, 4 asks to delete and 5 picks a
	 * contact to re-register. An empty slot picks a contact in every mode except 4. The id-to-slot
	 * map lets the shared listener code find its slot from the clicked view.
	 */
	private void bindSpeedDialSlots(Integer start, Integer end, final String name, final Integer defaultMode) {
		final Map<Integer, Integer> idIndexMap = new HashMap<Integer, Integer>();

		for (int i = start; i <= end; i++) {
			idIndexMap.put(getResourceId(name + i, "id"), i);

			viewByName(name + i).setClickable(true);
			final int index = i;
			viewByName(name + i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Taps are ignored while clickLocked is set; DeleteDialogListener and the OK
					// button of the no-number dialog clear it.
					if (!clickLocked) {
						speedDialIndex = index;
						// The event code is a base plus the slot, e.g. slot 2 sends 66.
						AnalyticsTracker.trackEvent(64 + index, "");
						String tel = PreferenceStore.getTel(idIndexMap.get(v.getId()));

						if(!TextUtils.isEmpty(tel)) {
							switch(defaultMode) {
								case 3:
									showCallDialog(tel, PreferenceStore.getName(idIndexMap.get(v.getId())), speedDialIndex);
									break;
								case 4:
									// 削除ダイアログ表示
									clickLocked = true;
									// The message is filled with the stored name and the stored
									// number, with the default prefix stripped and then formatted
									// for display.
									String composedText = String.format(getStringRes(R.string.speed_delete_message), PreferenceStore.getName(idIndexMap.get(v.getId())), PhoneNumberFormatter.formatDisplay(PhoneNumberFormatter.stripDefaultPrefix(PreferenceStore.getTel(idIndexMap.get(v.getId()))), false));
									AlertDialog.Builder builder = DialogHelper.createNegativeDialog(context, composedText, getStringRes(R.string.cancel));
									builder.setPositiveButton(getStringRes(R.string.delete), new DeleteDialogListener(MainActivity.this, idIndexMap.get(v.getId())));
									DialogHelper.showDialog(builder);
									break;
								case 5:
									// 連絡先選択
									clickLocked = true;
									// Records which slot the picked contact is for;
									// showRegisterDialog saves into this slot. The value 0 for
									// contactPickMode makes the result register rather than dial.
									selectedAppNumber = idIndexMap.get(v.getId());
									// contactPickMode 0 makes onPhoneNumbersSelected register the
									// picked number. 1 makes it dial instead.
									contactPickMode = 0;
									Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
											ContactsContract.Contacts.CONTENT_URI);
									startActivityForResult(pickContactIntent, 0);
									break;
							}
						}
						else {
							switch(defaultMode) {
								// An empty slot has nothing to delete, so mode 4 ignores the tap.
								case 4:
									break;
								default:
									// 連絡先選択
									selectedAppNumber = idIndexMap.get(v.getId());
									contactPickMode = 0;
									Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
											ContactsContract.Contacts.CONTENT_URI);
									startActivityForResult(pickContactIntent, 0);
									break;
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Mode 3 shows the slot images and hides the delete buttons. Mode 5 shows the delete buttons,
	 * refreshes their state, and makes the images INVISIBLE, which keeps their layout space unlike
	 * GONE. Any other value leaves visibility and backgrounds unchanged.
	 */
	private void updateSpeedDialBackgrounds(Integer defaultMode) {
		if(defaultMode == 3) {
			setSpeedDialVisibility(View.GONE, "speedDial_delete", 3);
			setSpeedDialVisibility(View.VISIBLE, "speedDial_imageView", 3);
		} else if(defaultMode == 5) {
			setSpeedDialVisibility(View.VISIBLE, "speedDial_delete", 3);
			setSpeedDialVisibility(View.INVISIBLE, "speedDial_imageView", 3);
			updateSpeedDialDeleteButtons(1, 3);
		}

		Map<String, Integer> iconMap = ExtraUtils.getIconMap();

		// クイックランチャー背景設定
		for (int i = 1; i <= 3; i++) {
			if (defaultMode == 3) {
				findViewById(getResourceId("speedDial_background" + i, "id")).setBackgroundResource(iconMap.get("speed_dial_background"));
			} else if (defaultMode == 5) {
				findViewById(getResourceId("speedDial_background" + i, "id")).setBackgroundResource(iconMap.get("speed_dial_background_setting"));
			}
		}
	}

	private static void setSpeedDialVisibility(Integer visibility, String idName, Integer endIndex) {
		for (Integer i = 1; i <= endIndex; i++) {
			viewByName(idName + i).setVisibility(visibility);
		}
	}

	/**
	 * Copies default_application_nameN and default_application_titleN into each slot's
	 * preferences. If a lookup throws NotFoundException, the rest of that slot is skipped, so when
	 * only the title is missing the name is still stored.
	 */
	private static void loadDefaultApps() {
		for(int i = 1; i <= appSlotCount; i++) {
			try {
				PreferenceStore.setAppName(i, getStringByName("default_application_name" + i));
				PreferenceStore.setAppTitle(i, getStringByName("default_application_title" + i));
			}
			catch(Resources.NotFoundException e) {
				// Do nothing
			}
		}
	}

	/**
	 * Blanks the name and number of all three speed-dial slots.
	 */
	private static void clearSpeedDialData() {
		for(int i = 1; i <= 3; i++) {
			PreferenceStore.setName(i, "");
			PreferenceStore.setTel(i, "");
		}
	}

	/**
	 * Handles the numbers of a picked contact. None shows an error naming contactName. One goes
	 * straight to register or call, depending on contactPickMode. Several open a single-choice
	 * list whose confirm button does the same with the chosen number.
	 */
	@Override
	public final void onPhoneNumbersSelected(final String[] phoneNumbers) {
		if(phoneNumbers.length <= 0) {
			// 電話番号が不正でした。
			String composedText = String.format(getStringRes(R.string.speed_error_message), contactName);
			AlertDialog.Builder builder = DialogHelper.createNegativeDialog(context, composedText, "");
			// OK clears clickLocked, which was set when the pick started, so the speed dials
			// respond again.
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					clickLocked = false;
				}
			});
			DialogHelper.showDialog(builder);
		} else if(phoneNumbers.length == 1) {
			if(contactPickMode == 1) {
				// 発信確認ダイアログを表示
				showCallDialog(phoneNumbers[0], contactName, speedDialIndex);
			} else if(contactPickMode == 0) {
				// 登録処理
				showRegisterDialog(phoneNumbers[0]);
			}
		} else {
			// Index 0 is preselected, so confirming without touching the list uses
			// phoneNumbers[0].
			pickedValue = phoneNumbers[0];
			AlertDialog.Builder builder = DialogHelper.createTelephoneDialog(context);
			builder.setSingleChoiceItems(phoneNumbers, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					pickedValue = phoneNumbers[which];
				}
			});
			// 選択されたら、登録フラグの状態によって処理を変更する
			builder.setPositiveButton("選択", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// A contactPickMode other than 0 or 1 makes the confirm button do nothing.
					switch(contactPickMode) {
						case 0:
							showRegisterDialog(pickedValue);
							break;
						case 1:
							showCallDialog(pickedValue, contactName, speedDialIndex);
							break;
					}
				}
			});
			DialogHelper.showDialog(builder);
		}
	}

	/**
	 * On confirm, stores the number and contactName in the slot held in selectedAppNumber and
	 * redraws only that slot; for slot 3 the event code is 47.
	 */
	private void showRegisterDialog(final String number) {
		String composedText = String.format(getStringRes(R.string.speed_register_message), contactName, PhoneNumberFormatter.formatDisplay(PhoneNumberFormatter.stripDefaultPrefix(number), false));
		AlertDialog.Builder builder = DialogHelper.createNegativeDialog(context, composedText, getStringRes(R.string.cancel));
		builder.setPositiveButton(getStringRes(R.string.speed_dial_register), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				AnalyticsTracker.trackEvent(44 + selectedAppNumber, "");
				PreferenceStore.setTel(selectedAppNumber, number);
				PreferenceStore.setName(selectedAppNumber, contactName);
				updateSpeedDialViews(selectedAppNumber, selectedAppNumber);
				updateSpeedDialDeleteButtons(selectedAppNumber, selectedAppNumber);
			}
		});
		DialogHelper.showDialog(builder);
	}

	/**
	 * The dialog shows element 2 of the array from buildDialNumbers, and confirming dials element
	 * 0. Confirm and cancel each send an event code offset by the slot index.
	 */
	private static void showCallDialog(final String number, final String name, final int index) {
		final String[] dialNumbers = buildDialNumbers(number, name);
		AlertDialog.Builder builder = DialogHelper.createNegativeDialog(context, dialNumbers[2], getStringRes(R.string.cancel));
		builder.setPositiveButton(getStringRes(R.string.dial_call), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface d,
								final int which) {
				AnalyticsTracker.trackEvent(54 + index, "");
				dialNumber(dialNumbers[0]);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				AnalyticsTracker.trackEvent(59 + index, "");
			}
		});
		DialogHelper.showDialog(builder);
	}

	/**
	 * The receiver may not be registered, because onCreate can finish before registering it, so
	 * the resulting IllegalArgumentException is ignored. Shutting the executor down stops further
	 * ticks from posting to this instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// 登録されていない場合の例外は無視する
		}

		if(clockExecutor != null) {
			clockExecutor.shutdown();
		}
	}

	/**
	 * Runs when the user leaves by their own action; HomeReceiver reads the flag to decide whether
	 * to redraw home mode.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		leftHome = 1;
	}

	/**
	 * ホームモードに戻す
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		settingMode = 0;
		showHomeMode();
	}

	/**
	 * 暗幕停止
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		findViewById(R.id.all_mask).setVisibility(View.GONE);
	}

	/**
	 * Dismisses the dialog DialogHelper is tracking and leaves setting mode. It redraws home mode
	 * only if onUserLeaveHint ran first, and it clears leftHome in every case so the next
	 * broadcast starts fresh.
	 */
	private final class HomeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// 表示中のダイアログを閉じる
			if (DialogHelper.currentDialog != null) {
				DialogHelper.currentDialog.dismiss();
			}

			if (settingMode == 1) {
				settingMode = 0;
				if (leftHome == 1) {
					showHomeMode();
				}
			}
			leftHome = 0;
		}
	}


	// ランチャー起動関連
	private void addAppEntry(String title, String packageName, Drawable icon) {
		Boolean force = alwaysFalse;
		if(!isAppAdded(packageName, force) || !"".equals("")) {
			HomeApplication.addAppEntry(title, packageName, icon, force, "", "");
			addedPackages.add(packageName);
		}
	}

	/**
	 * A true force returns false at once. Otherwise the result is true when the set holds the key
	 * itself or the value AppLauncher.getPackageName derives from it.
	 */
	private Boolean isAppAdded(String packageName, Boolean force) {
		if(force) {
			return alwaysFalse;
		}

		return addedPackages.contains(AppLauncher.getPackageName(packageName))
				|| addedPackages.contains(packageName);
	}

	public static void setAppsReady(boolean ready) {
		appsReady = ready;
	}

	public static boolean isAppsReady() {
		return appsReady;
	}

	/**
	 * A pending launch makes onPostExecute open AppListActivity once loading ends, and
	 * onPostExecute clears it.
	 */
	public static void setLaunchPending(boolean pending) {
		launchPending = pending;
	}

	public static boolean isLaunchPending() {
		return launchPending;
	}

	public static void setAppsLoading(boolean loading) {
		appsLoading = loading;
	}

	public static boolean isAppsLoading() {
		return appsLoading;
	}

	/**
	 * アプリ読み込みタスク
	 */
	public final class AppLoadTask extends AsyncTask {

		/**
		 * Activity whose set and PackageManager the task uses; it must be assigned before execute.
		 */
		public MainActivity owner;

		/**
		 * Runs on the UI thread before the background step. When no load is in progress, it
		 * empties the shared list and the owner's set so this load rebuilds both.
		 */
		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			if(!isAppsLoading()) {
				HomeApplication.setAppList(new ArrayList());
				owner.addedPackages = new HashSet<>();
			}
		}

		/**
		 * Works only while appsLoading is false and sets it true first, so an overlapping task
		 * skips the work. This app's package goes into the set before anything else, then the
		 * default slot apps are added, then every CATEGORY_LAUNCHER activity keyed as package,
		 * divider and class name.
		 */
		@Override
		protected final Object doInBackground(Object[] params) {
			// ロード中でなければロード
			if(isAppsLoading() == idleState) {
				setAppsLoading(activeState);

				// Intent.CATEGORY_LAUNCHERのついているアクティビティを取得する
				AppLauncher.getInstance();
				launcherApps = AppLauncher.queryLauncherActivities(Intent.CATEGORY_LAUNCHER);

				owner.addedPackages.add(owner.getPackageName());
				// デフォルトアプリを登録

				for (int i = 1; i <= appSlotCount; i++) {
					if (!owner.isAppAdded(getStringByName("default_application_name" + i), alwaysFalse)) {
						String defaultName = getStringByName("default_application_name" + i);
						owner.addAppEntry(getStringByName("default_application_title" + i), defaultName, IconLoader.loadIcon(defaultName));
					}
				}

				// ランチャーアプリをアプリリストに登録
				if (launcherApps != null) {
					for (ResolveInfo info : launcherApps) {
						String label = info.loadLabel(owner.getPackageManager()).toString();
						String key = info.activityInfo.packageName + getStringRes(R.string.application_divider) + info.activityInfo.name;

						if (!owner.isAppAdded(key, alwaysFalse)) {
							owner.addAppEntry(label, key, info.loadIcon(owner.getPackageManager()));
						}
					}
				}
			}
			return null;
		}

		/**
		 * Back on the UI thread, it opens AppListActivity with mode 0 if a launch was requested
		 * while loading. It then clears the ready, pending and loading flags, so the next onResume
		 * starts a fresh list.
		 */
		@Override
		protected final void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isAppsReady() && isLaunchPending()) {
				Intent intent  = new Intent();
				intent.setClassName(HomeApplication.getInstance().getPackageName(), AppListActivity.class.getCanonicalName());
				intent.putExtra("mode", 0);
				startIntent(intent);
			}
			setAppsReady(idleState);
			setLaunchPending(idleState);
			setAppsLoading(idleState);
		}
	}
}
