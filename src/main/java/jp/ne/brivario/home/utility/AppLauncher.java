/*
 * Resolves, describes and starts apps for the home screen through the Android PackageManager. An
 * app entry is a string holding a package name, optionally followed by the application_divider
 * resource and an activity name; getPackageName and getActivityName split it, and
 * isPackageInstalled, getAppIcon and the launch paths work from those parts. All lookups go
 * through the static packageManager field, which only the private constructor and getAppIcon fill,
 * so getInstance() must run before the other queries. launchDefaultApplication compares an entry
 * with fixed string resources to choose an intent, and otherwise falls back to launchPackage or
 * openGooglePlay.
 */
package jp.ne.brivario.home.utility;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.eyemovic.smartlauncher.R;

import java.util.List;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.activity.HomeLauncherActivity;

/**
 * ランチャーアプリ形式呼び出しクラス
 */
public final class AppLauncher {
	
	/**
	 * Lazily created single instance whose construction is what sets packageManager.
	 */
	private static AppLauncher instance;
	
	private AppLauncher() {
		packageManager = HomeApplication.getInstance().getPackageManager();
	}
	
	public static AppLauncher getInstance() {
	    if (instance == null) {
	        instance = new AppLauncher();
	    }
	    return instance;
	}

	/** APIを繰り返し呼び出さないようPackageManagerを保持 */
	public static PackageManager packageManager;

	/**
	 * インストール済みのアプリにメッセージアプリがあるかどうかを検索し、リソースと一致するものが抽出する
	 * @return ResolveInfo
	 */
	public static ResolveInfo findMessageLauncher()
	{
		// Scans launcher activities in the order PackageManager returns them and keeps the first
		// whose class name starts with the prefix_message_name resource; the result is null when
		// none matches or the list is empty.
		String prefixMessageName = HomeApplication.getInstance().getString(R.string.prefix_message_name);
		ResolveInfo ri = null;
		for (ResolveInfo _ri : queryLauncherActivities(Intent.CATEGORY_LAUNCHER)) {
			if (_ri.activityInfo.name.startsWith(prefixMessageName)) {
				ri = _ri;
				break;
			}
		}
		return ri;
	}

	/**
	 * 指定パッケージがインストールされているかどうかを取得する
	 * @param pkg パッケージ名
	 * @return インストール済みの場合true
	 */
	public static boolean isPackageInstalled(String pkg){
		// Starts true and turns false only when PackageManager does not know the package part, so
		// for an entry of package, divider and activity only the package is looked up.
		boolean flag = true;
		try {
			packageManager.getApplicationInfo(getPackageName(pkg), 0);
		} catch (PackageManager.NameNotFoundException e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 指定パッケージのアイコンを取得する
	 * @param pkg パッケージ名とアクティビティ名
	 * @return アイコン
	 */
	public static Drawable getAppIcon(String pkg){
		Drawable appIcon = null;
		try {
			// Fills packageManager here so icons can load even if getInstance() has not run yet.
			if (packageManager == null) {
				packageManager = HomeApplication.getInstance().getPackageManager();
			}
			
			// GET_ACTIVITIES fills pkgInfo.activities, which the loop needs to find the activity
			// named in the entry.
			PackageInfo pkgInfo = packageManager.getPackageInfo(getPackageName(pkg), PackageManager.GET_ACTIVITIES);
			if (pkgInfo != null) {
				if (pkgInfo.activities != null) {
					for (ActivityInfo info : pkgInfo.activities) {
						// Matches only when the entry has a non-empty activity part equal to an
						// activity's full class name; an entry without the divider gives an empty
						// activity name and drops through to the application icon.
						if (info != null && !TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(getActivityName(pkg)) && info.name.equals(getActivityName(pkg))) {
							return info.loadIcon(packageManager);
						}
					}
				}
			}
			// Reached when no activity matched, so the whole application's icon is used.
			appIcon = packageManager.getApplicationIcon(getPackageName(pkg));
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gets the shared placeholder drawable rather than null.
			appIcon = HomeLauncherActivity.placeholderDrawable;
		}
		return appIcon;
	}
	
	/**
	 * Builds an ACTION_MAIN intent with the given category, so CATEGORY_LAUNCHER lists home-screen
	 * apps and the calculator or calendar categories list those apps; packageManager must already
	 * be set.
	 */
	public static List<ResolveInfo> queryLauncherActivities(String category) {
	    Intent intent = new Intent(Intent.ACTION_MAIN, null);
	    intent.addCategory(category);
	    List<ResolveInfo> riList = packageManager.queryIntentActivities(intent, 0);
	    return riList;
	}
	
	public static boolean isMessageLauncherIn(List<ResolveInfo> riList) {
		// Equality is by package name only, so any activity of the message app's package in riList
		// counts; with no message app the result is false.
		ResolveInfo messageLauncher = findMessageLauncher();
		if (messageLauncher == null) {
			return false;
		}
		for (ResolveInfo match : riList) {
			if (messageLauncher.activityInfo.packageName.equals(match.activityInfo.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * パッケージ、アクティビティ名を分解し、パッケージ名を取得する
	 * @param pkg パッケージ名
	 * @return パッケージ名
	 */
	public static String getPackageName(String pkg) {
		// String.split treats the divider resource as a regular expression. An entry without the
		// divider is returned whole; an entry that is exactly the divider splits to an empty
		// array, index 0 throws, and the result is empty.
		String result = pkg;
		try {
			if (pkg.contains(HomeLauncherActivity.getStringRes(R.string.application_divider))) {
				result = pkg.split(HomeLauncherActivity.getStringRes(R.string.application_divider))[0];
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			result = "";
		}
		return result;
	}

	/**
	 * パッケージ、アクティビティ名を分解し、アクティビティ名を取得する
	 * @param pkg パッケージ名とアクティビティ名
	 * @return アクティビティ名
	 */
	public static String getActivityName(String pkg) {
		// Returns the text after the first divider, or empty otherwise: a package followed by the
		// divider and nothing more splits to one element, so index 1 throws and the catch gives
		// empty.
		String result = "";
		try {
			if (pkg.contains(HomeLauncherActivity.getStringRes(R.string.application_divider))) {
				if (pkg.split(HomeLauncherActivity.getStringRes(R.string.application_divider))[1].length() > 0) {
					result = pkg.split(HomeLauncherActivity.getStringRes(R.string.application_divider))[1];
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			result = "";
		}
		return result;
	}
	
	/**
	 * デフォルトアプリを起動する
	 * @param label 表示するアプリ名
	 * @param pkg 対象パッケージ名
	 */
	public static void launchDefaultApplication(String label, String pkg) {

		// アルバム
		if (pkg.equals(HomeApplication.getInstance().getString(R.string.default_application_album_name))) {
			PackageManager mPakageManager = HomeApplication.getInstance().getPackageManager();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("image/*");
			List<ResolveInfo> intentActivities = mPakageManager.queryIntentActivities(intent, 0);
			if (intentActivities.size() <= 0) {
				AppUtils.showToast(HomeApplication.getInstance(), HomeLauncherActivity.getStringRes(R.string.gallery_start_err));
			} else {
				for (ResolveInfo ri: intentActivities) {
					String name = ri.activityInfo.packageName;
					HomeLauncherActivity.launchPackage(name, "", HomeLauncherActivity.falseFlag);
					break;
				}
			}
		}
		// 電卓
		else if (pkg.equals(HomeApplication.getInstance().getString(R.string.default_application_calculator_name))) {
			// Calling through getInstance() makes sure packageManager is set before the static
			// query; the first calculator app found is launched, and nothing happens when the list
			// is empty.
			for (ResolveInfo ri: AppLauncher.getInstance().queryLauncherActivities(Intent.CATEGORY_APP_CALCULATOR)) {
				HomeLauncherActivity.launchPackage(ri.activityInfo.packageName, "", HomeLauncherActivity.falseFlag);
				break;
			}
		}
		// 電話帳
		else if (pkg.equals(HomeApplication.getInstance().getString(R.string.default_application_contacts_name))) {
			Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
			HomeLauncherActivity.startIntent(intent);
		}
		// カレンダー
		else if (pkg.equals(HomeApplication.getInstance().getString(R.string.default_application_calendar_name))) {
			// Same pattern as the calculator branch, using the calendar app category.
			for (ResolveInfo ri: AppLauncher.getInstance().queryLauncherActivities(Intent.CATEGORY_APP_CALENDAR)) {
				HomeLauncherActivity.launchPackage(ri.activityInfo.packageName, "", HomeLauncherActivity.falseFlag);
				break;
			}
		}
		// プレフィックス(ブックマーク)追加URL
		else if (pkg.startsWith(HomeApplication.getInstance().getString(R.string.bookmark_prefix))) {
			// The entry text itself is handed to startIntentWithData with the view intent; the
			// default-app names are tested first, so they win over this prefix test.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			HomeLauncherActivity.startIntentWithData(intent, pkg, "");
		}
		// それ以外のアプリ
		else {
			// An empty pkg does nothing. An installed pkg is launched with label, and a missing one
			// opens its Play store page.
			if (!pkg.equals("")) {
				if (AppLauncher.getInstance().isPackageInstalled(pkg)) {
					// Unlike the default-app branches, this call passes the entry's label and
					// trueFlag.
					HomeLauncherActivity.launchPackage(pkg, "", "", label, HomeLauncherActivity.trueFlag);
				} else {
					HomeLauncherActivity.openGooglePlay(pkg);
				}
			}
		}
	}
	
}
