/*
 * Sets up the app process when it starts and holds process-wide state for other classes. onCreate
 * builds a configured instance, registers it with `a.a.a.a.c.a`, then publishes this object
 * through getInstance and creates an empty shared `AppEntry` list. Code elsewhere fills that list
 * through addAppEntry or replaces it with setAppList, and reads it with getAppList. The four
 * public static Integer fields are plain shared slots that this class itself never reads or
 * writes.
 */
package jp.ne.brivario.home;

import a.a.a.a.i;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.a.a.b.c;
import com.a.a.c.f;

import java.util.ArrayList;
import java.util.List;

import jp.ne.brivario.home.shortcut.AppEntry;

public class HomeApplication extends Application {

	private static HomeApplication instance;

	public static Integer scrollPosition;

	public static Integer buttonId;

	public static Integer patternId;

	public static Integer scrollOffset;

	private static List<AppEntry> appList;

	public static void setAppList(List<AppEntry> list) {
		appList = list;
	}

	public static List<AppEntry> getAppList() {
		return appList;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The builder's `a` flag is set to false before `a()` builds the object, so the flag takes
		// effect in the built instance.
		f.a_2 coreBuilder = new f.a_2();
		coreBuilder.a = false;
		f core = coreBuilder.a();

		i[] kits = new i[1];
		com.a.a.a_2.a_3 kitBuilder = new com.a.a.a_2.a_3();
		// The builder is new, so this check and the `d` check below find null. `c` is then the
		// object built above, and the null defaults further down only fill `a` and `b`.
		if (kitBuilder.c != null) {
			throw new IllegalStateException("CrashlyticsCore Kit already set.");
		}
		kitBuilder.c = core;
		if (kitBuilder.d != null) {
			if (kitBuilder.c != null) {
				throw new IllegalStateException("Must not use Deprecated methods delay(), disabled(), listener(), pinningInfoProvider() with core()");
			}
			kitBuilder.c = kitBuilder.d.a();
		}
		if (kitBuilder.a == null) {
			kitBuilder.a = new com.a.a.a.a_2();
		}
		if (kitBuilder.b == null) {
			kitBuilder.b = new c();
		}
		if (kitBuilder.c == null) {
			kitBuilder.c = new f();
		}
		kits[0] = new com.a.a.a_2(kitBuilder.a, kitBuilder.b, kitBuilder.c);
		// Registration happens before `instance` is set, so getInstance still returns null while
		// this call runs.
		a.a.a.a.c.a(this, kits);

		instance = this;

		// appList is null until this line runs. addAppEntry called before onCreate would fail on
		// the add.
		appList = new ArrayList<AppEntry>();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	public static HomeApplication getInstance() {
		return instance;
	}

	public static void addAppEntry(String title, String linkUrl, Drawable icon,
			Boolean bookmark, String desc, String freeLabel) {
		// A null or empty title drops the entry without any message. Other fields may be null and
		// are stored as given.
		if (!TextUtils.isEmpty(title)) {
			AppEntry entry = new AppEntry();
			entry.title = title;
			entry.url = linkUrl;
			entry.selected = bookmark;
			entry.icon = icon;
			entry.description = desc;
			entry.summary = freeLabel;
			appList.add(entry);
		}
	}

}
