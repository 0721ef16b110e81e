/*
 * Wraps the app's default SharedPreferences as static getters and setters. Every setter takes a
 * fresh editor and calls commit(), writing synchronously on the calling thread. Each getter
 * returns a fixed default when the key is unset. Per-slot values such as app names, titles, recent
 * apps, contact names and phone numbers share one scheme: the key is the slot index followed by a
 * suffix.
 */
package jp.ne.brivario.home.utility;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.ne.brivario.home.HomeApplication;

public final class PreferenceStore {

	private static final Boolean DEBUG = false;

	public static void setIntPref(final String key, final Integer value) {
        editor().putInt(key, value).commit();	
	}

	public static Integer getIntPref(final String key) {
        // Unset keys read as -1, so an unset key cannot be told apart from a stored -1.
        return PreferenceManager.getDefaultSharedPreferences(HomeApplication.getInstance()).getInt(key, -1);
	}

	public static void setStringPref(final String key, final String value) {
        editor().putString(key, value).commit();	
	}

	/**
	 * ブール型の値を設定する。
	 * @param key 設定するキー
	 * @param value 設定するブーリアン値
	 */
	public static void setBooleanPref(final String key, final Boolean value) {
        editor().putBoolean(key, value).commit();
	}

	public static String getStringPref(final String key) {
        // Unset keys read as the empty string, so an empty stored value and a missing one look the
        // same.
        return PreferenceManager.getDefaultSharedPreferences(HomeApplication.getInstance()).getString(key, "");
	}

	/**
	 * int型の値を取得する。未設定の場合は0を返す。
	 * @param key 取得するキー
	 */
	public static int getIntPrefDefaultZero(final String key) {
	    return PreferenceManager.getDefaultSharedPreferences(HomeApplication.getInstance()).getInt(key, 0);
	}

    /**
     * エディタの取得
     */
    private static SharedPreferences.Editor editor() {
        // Each call makes a new editor, so every setter commits its own single change.
        return PreferenceManager.getDefaultSharedPreferences(HomeApplication.getInstance()).edit();
    }

	/** アプリのプロパティ設定・取得 */
    public static void setAppName(Integer index, String appName) { setAppPref(index, appName, "_appName"); }    
	public static void setAppTitle(final Integer index, final String appTitle) { setAppPref(index, appTitle, "_appTitle"); }
	public static String getAppName(final Integer index) { return getAppPref(index, "_appName"); }
	public static String getAppTitle(final Integer index) { return getAppPref(index, "_appTitle"); }
	/**
	 * The recently used applications, newest first, in slots 0 to 9.
	 */
	public static void setUseApplicationName(Integer index, String appName) { setAppPref(index, appName, "_useApplicationName"); }	
    public static void setUseApplicationTitle(Integer index, String appTitle) { setAppPref(index, appTitle, "_useApplicationTitle"); }	
	/**
	 * Uses the same index-plus-suffix scheme, so slot 0 is key 0_useApplicationName.
	 */
	public static String getUseApplicationName(Integer index) { return getAppPref(index, "_useApplicationName"); }
	public static String getUseApplicationTitle(Integer index) { return getAppPref(index, "_useApplicationTitle"); }

    /** メール */
	public static void setEmailApplicationName(final String value) { editor().putString("emailApplicationName", value).commit();}
	public static void setEmailApplicationTitle(final String value) { editor().putString("emailApplicationTitle", value).commit();}
	public static String getEmailApplicationName() {
        return PreferenceManager.getDefaultSharedPreferences(HomeApplication.getInstance()).getString("emailApplicationName", "");
	}
	public static String getEmailApplicationTitle() {
        return PreferenceManager.getDefaultSharedPreferences(HomeApplication.getInstance()).getString("emailApplicationTitle", "");
	}
	
	/** おすすめアプリの自動更新 */
	public static void setRecommendAppUpdate(final Boolean value) { editor().putBoolean("recommendAppUpdate", value).commit();}
	public static Boolean getRecommendAppUpdate() {
		// Automatic updating is off until set, since the default is false.
		return PreferenceManager.getDefaultSharedPreferences(HomeApplication.getInstance()).getBoolean("recommendAppUpdate", false);
	}

	/** 背景画像のパス */
    public static void setBackgroundImagePath(final String value) { editor().putString("_backgroundImagePath", value).commit(); }
    public static void clearBackgroundImagePath() { editor().remove("_backgroundImagePath").commit(); }
	public static String getBackgroundImagePath() {
        // Unlike the other string getters, this one defaults to null, so an unset or cleared path
        // reads as null rather than empty.
        return PreferenceManager.getDefaultSharedPreferences(HomeApplication.getInstance()).getString("_backgroundImagePath", null);
	}

	/** 名前と電話番号 */
    public static void setName(final Integer index, final String name) { setAppPref(index, name, "_name"); } 
    /**
     * Phone numbers are stored as strings under the index plus _tel, which keeps leading zeros and
     * symbols.
     */
    public static void setTel(final Integer index, final String tel) { setAppPref(index, tel, "_tel"); }
	public static String getName(final Integer index) { return getAppPref(index, "_name"); }
    public static String getTel(final Integer index) { return getAppPref(index, "_tel"); }

	/** プロパティ取得共通メソッド */
	private static void setAppPref(Integer index, String value, String suffix) { setStringPref(index + suffix, value); }	
	private static String getAppPref(Integer index, String suffix) { return getStringPref(index + suffix); }
    
    public static void setHomeBackground(int background) {
        // There is no dedicated getter; read through getIntPref, an unset value comes back as -1.
        setIntPref("home_application_background", background);
    }
}
