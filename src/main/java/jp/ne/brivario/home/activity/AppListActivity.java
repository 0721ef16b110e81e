/*
 * Shows the app-list screen in one of three modes taken from the "mode" intent extra. Mode 0 shows
 * a three-tab pager and a grid of twelve icon cells driven by a loader that is started in onResume
 * and stopped in onPause. Mode 1 lists default slot apps and installed launcher activities so the
 * user can assign one to `selectedAppNumber`. Mode 2 rebuilds a list of email-capable activities
 * on each resume so the user can pick the email app. Modes 1 and 2 fill `appEntries` through
 * addEntryDetailed, which records each key in `packageKeys`. isExcluded checks that set, so each
 * app appears once. Tapping a row either launches the app (mode 0) or confirms and saves the
 * choice to PreferenceStore, then finishes.
 */
package jp.ne.brivario.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.g;
import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.adapter.TabPagerAdapter;
import jp.ne.brivario.home.shortcut.AppEntry;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppLauncher;
import jp.ne.brivario.home.utility.AppUtils;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.IconLoader;
import jp.ne.brivario.home.utility.ListItem;
import jp.ne.brivario.home.utility.PreferenceStore;

public class AppListActivity extends HomeLauncherActivity {

    /**
     * Static and shared with the static `adapter`. Each list build replaces it, and createListView
     * wraps this same list, so it must be filled before the adapter is created.
     */
    private static List<AppEntry> appEntries;

	private static AppListAdapter adapter;

    /**
     * Keys of every entry already added, plus this app's own package in mode 1. isExcluded checks
     * it to skip duplicates.
     */
    private HashSet<String> packageKeys;

    private static List<ResolveInfo> resolveInfos;

	/**
	 * 0 = tab pager, 1 = slot app picker, 2 = email app picker. A missing extra gives 0.
	 */
	int mode;

	/**
	 * Boxed flags passed to the Boolean parameters of isExcluded and addEntryDetailed. alwaysTrue
	 * marks a header row, and alwaysFalse subjects the key to the duplicate check.
	 */
	private final Boolean alwaysTrue = Boolean.valueOf(true);

	private final Boolean alwaysFalse = Boolean.valueOf(false);

	g<Integer> loader;
	/**
	 * Cells are looked up by the ids "myCell1" to "myCell12". Any missing id makes the loop below
	 * fail on a null cell.
	 */
	int cellCount = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mode = getIntent().getIntExtra("mode", 0);

		if (this.mode == 0) {
			setContentView(R.layout.activity_app_list);
		} else {
			setContentView(R.layout.setting_app_list);
		}

		// Cleared on each create so that a tap lock left over from a previous screen does not
		// block rows.
		clickLocked = false;
		if (mode == 0) {

			final ViewPager viewPagerTabs = (ViewPager) findViewById(R.id.pager);
	        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.strip);

	        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
	        pagerTabStrip.setTextColor(Color.WHITE); // タイトルの色
	        pagerTabStrip.setTextSpacing(50); // タイトル間の余白
	        pagerTabStrip.setNonPrimaryAlpha(0.7f); // 非選択時のテキスト色を透明に（0にすると消えます
	        pagerTabStrip.setDrawFullUnderline(true);
	        pagerTabStrip.setTabIndicatorColor(Color.WHITE); // インジケータの色
	        pagerTabStrip.setTextColor(Color.WHITE); // テキストのカラー設定
	        pagerTabStrip.setDrawFullUnderline(false);

	        ListItem item;
	        // This local shadows the static list adapter field and only feeds the ViewPager.
	        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

	        // The tab `index` decides which fragment TabPagerAdapter creates, and the order of
	        // addTab calls decides the page order.
	        item = new ListItem();
	        item.index = 0;
	        item.label = getString(R.string.app_list_title);
	        adapter.addTab(item);

			item = new ListItem();
			item.index = 1;
			item.label = getString(R.string.used_app_title);
			adapter.addTab(item);

	        item = new ListItem();
	        item.index = 2;
	        item.label = getString(R.string.bookmark_title);
	        adapter.addTab(item);

	        viewPagerTabs.setAdapter(adapter);

		} else if (mode == 1) {

			AppLauncher.getInstance();
		    resolveInfos = AppLauncher
		            .queryLauncherActivities(Intent.CATEGORY_LAUNCHER);
			this.appEntries = new ArrayList<AppEntry>();
			this.packageKeys = new HashSet<String>();

			// Recording this app's own package first makes isExcluded reject this launcher's
			// activities when resolved apps are added.
			this.packageKeys.add(getPackageName());
			// With bookmark true, the header skips the duplicate check and is added even when its
			// name string is empty. The adapter then draws it as a separator row.
			addResourceEntry(R.string.application_list_apps_title,
					R.string.application_list_other_name, alwaysTrue);
			// Defaults are added before resolved apps, so an installed activity whose key or
			// package matches a default entry is skipped, not listed twice.
			addDefaultApps();
            addResolvedApps();

			final ListView listView = createListView();
			setItemClickListener(listView);

			// The toast is shown once, and the flag is cleared straight away so it does not repeat
			// on the next visit.
			if (PreferenceStore.getRecommendAppUpdate()) {
			    AppUtils.showToast(
			            HomeApplication.getInstance(),
			            HomeApplication.getInstance().getString(
			                    R.string.update_recommend_application));
			    PreferenceStore.setRecommendAppUpdate(false);
			}
		}

		if ((mode == 0) && (this.loader == null)){
			// ロードフレームワークの使用
			loader = new g<Integer>("YOUR_ASTA_MEDIA_CODE",
					this);
			for (int i = 1;i <= cellCount;i++) {

				// The ids are resolved by name at runtime. An unknown name gives 0, findViewById
				// returns null, and the `cell.c` access below throws.
				int rId = getResources().getIdentifier("myCell" + i, "id", getPackageName());

				// a cell may belong to only one loader
				IconCell cell = (IconCell) findViewById(rId);
				if (cell.c != null) {
					throw new IllegalArgumentException("Cannot add iconCell to multiple loader; cell:" + cell);
				}
				cell.c = loader;
				if (cell.d) {
					loader.a(cell.b, cell);
				}
				((IconCell) findViewById(rId)).setShouldDrawTitle(true);
				((IconCell) findViewById(rId)).setTitleColor(getResources().getColor(R.color.astaTextColor));
				((IconCell) findViewById(rId)).setTitleShadowColor(getResources().getColor(R.color.astaShadowColor));

			}
			loader.a = 60;
		}
	}

	@Override
	protected void onResume() {
            super.onResume();

            // The email list is rebuilt on every resume rather than in onCreate, so email apps
            // installed while the screen was hidden appear when the user returns. Each rebuild
            // starts from an empty `packageKeys` set.
            if (mode == 2) {
                AppLauncher.getInstance();
                List<ResolveInfo> emailIntentList = new ArrayList<ResolveInfo>();
                // The CATEGORY_APP_EMAIL query runs only above API 14, that is from API 15, where
                // that category exists. On older devices the list can hold only the message
                // launcher.
                if (Build.VERSION_CODES.ICE_CREAM_SANDWICH < Build.VERSION.SDK_INT) {
                    emailIntentList.addAll(AppLauncher
                            .queryLauncherActivities(Intent.CATEGORY_APP_EMAIL));
                }

                // findMessageLauncher is called twice: once to test for null and once for the
                // value added.
                if (!AppLauncher.isMessageLauncherIn(emailIntentList)
                        && AppLauncher.findMessageLauncher() != null) {
                    emailIntentList.add(AppLauncher.findMessageLauncher());
                }
                resolveInfos = emailIntentList;
                this.appEntries = new ArrayList<AppEntry>();
                this.packageKeys = new HashSet<String>();

                addResourceEntry(R.string.email_list_header_title,
                        R.string.email_list_header_name, true);
                for (ResolveInfo info : resolveInfos) {
                    // The key is "package" + application_divider + "activity class". The same
                    // format is used in addResolvedApps and stored as the entry url that
                    // PreferenceStore receives.
                    String packageKey = info.activityInfo.packageName
                            + getString(R.string.application_divider)
                            + info.activityInfo.name;
                    if (!isExcluded(packageKey, alwaysFalse)) {
                        addEntry(
                                info.activityInfo
                                        .loadLabel(getPackageManager()).toString(),
                                packageKey, info.loadIcon(getPackageManager()));
                    }
                }

                final ListView listView = createListView();
                setItemClickListener(listView);
            }
            // loader.a() here pairs with loader.b() in onPause, so the loader runs only while mode
            // 0 is in the foreground.
            if (mode == 0) {
                loader.a();
            }
        }

	@Override
	public void onPause() {
            super.onPause();
            if (mode == 0) {
                loader.b();
            }
	}



    private ListView createListView()
    {
        // The adapter holds `appEntries` itself, so later changes to that list show up only after
        // the adapter is notified or rebuilt.
        adapter = new AppListAdapter(this, appEntries);
        ListView listView = (ListView)findViewById(R.id.applist);
        listView.setAdapter(adapter);
        return listView;
    }

    private void setItemClickListener(ListView listView)
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public final void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                final AppEntry entry = ((AppEntry) ((ListView) parent)
                        .getItemAtPosition(position));

                // Rows with an empty url, such as a header whose name string is empty, ignore
                // taps.
                if (!TextUtils.isEmpty(entry.url)) {
                    // A non-empty summary marks a recommended entry, and its clicks are tracked
                    // even when the lock stops the rest.
                    if (!TextUtils.isEmpty(entry.summary)) {
                        AnalyticsTracker.trackRecommendClick(entry.url);
                    }

                    // The lock stops a second tap from opening another dialog or launch while one
                    // is pending. Mode 0 releases it right after the launch. Other modes release
                    // it only in the positive button handler below.
                    if (!clickLocked) {
                        clickLocked = true;
                        if (mode == 0) {
                            // Event 40 is used for launches from mode 0. Slot assignments use the
                            // slot number plus 20, so slot 3 logs event 23.
                            AnalyticsTracker.trackEvent(
                                    40,
                                    entry.title + "/" + entry.url);
                            AppLauncher.launchDefaultApplication(entry.title,
                                    entry.url);
                            clickLocked = false;
                        } else {
                            String message = String.format(
                                    getString(R.string.application_list_message),
                                    entry.title);
                            AlertDialog.Builder confirmDialog = DialogHelper
                                    .createNegativeDialog(HomeLauncherActivity.context,
                                            message, getString(R.string.cancel));
                            confirmDialog
                                    .setPositiveButton(
                                            getString(R.string.apps_register),
                                            new DialogInterface.OnClickListener() {
                                                public final void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                    // Mode 2 stores the single email app. Otherwise the
                                                    // url and title are stored under
                                                    // `selectedAppNumber`.
                                                    if (mode == 2) {
                                                        PreferenceStore
                                                                .setEmailApplicationName(entry.url);
                                                        PreferenceStore
                                                                .setEmailApplicationTitle(entry.title);
                                                    } else {
                                                        PreferenceStore
                                                                .setAppName(
                                                                        selectedAppNumber,
                                                                        entry.url);
                                                        PreferenceStore
                                                                .setAppTitle(
                                                                        selectedAppNumber,
                                                                        entry.title);
                                                        AnalyticsTracker
                                                                .trackEvent(
                                                                        selectedAppNumber
                                                                                .intValue()
                                                                                + 20,
                                                                        entry.title
                                                                                + "/"
                                                                                + entry.url);
                                                    }

                                                    clickLocked = false;
                                                    // Finishing after the save returns the user to the
                                                    // screen that opened the picker.
                                                    finish();
                                                }
                                            });
                            DialogHelper.showDialog(confirmDialog);
                        }
                    }
                }
            }
        });
    }

    private void addDefaultApps()
    {
        // Slots run from 1 to appSlotCount inclusive and read string resources named
        // "default_application_name" + i and "default_application_title" + i.
        for (int i=1;i<=MainActivity.appSlotCount;i++){
            if (!isExcluded(getStringByName("default_application_name" + i), alwaysFalse)) {
                // the buzzer entry is only listed in mode 1
                if (getStringByName("default_application_name" + i).equals(getString(R.string.default_application_buzzer_name))) {
                    // The buzzer default is kept only in mode 1. In other modes that slot is
                    // skipped.
                    if (mode != 1) {
                        continue;
                    }
                    getString(R.string.default_application_buzzer_title);
                }

                String name = AppListActivity.getStringByName("default_application_name" + i);
                String title =AppListActivity.getStringByName("default_application_title" + i);
                // addEntry repeats the duplicate check and then records the name, so two slots
                // with the same name add only the first.
                addEntry(title, name, IconLoader.loadIcon(name));
            }
        }
    }

    private void addResolvedApps()
    {
        // resolveInfos is static and set only in modes 1 and 2, so this null check keeps the
        // method harmless before any query has run.
        if(resolveInfos != null){
            for (ResolveInfo info : resolveInfos) {
                String title = info.loadLabel(getPackageManager()).toString();
                String packageKey = info.activityInfo.packageName
                        + getString(R.string.application_divider)
                        + info.activityInfo.name;
                if (!isExcluded(packageKey, alwaysFalse)) {
                    addEntry(title, packageKey, info.loadIcon(getPackageManager()));
                }
            }
        }
    }

    private void addResourceEntry(int titleRes, int nameRes, Boolean bookmark) {
            // Unboxing `bookmark` means a null Boolean would throw here. A false bookmark needs a
            // non-empty name string for the row to be added.
            if (!TextUtils.isEmpty(getString(nameRes)) || bookmark) {
                addEntryDetailed(getString(titleRes), getString(nameRes),
                        IconLoader.loadIcon(getString(nameRes)), bookmark, "",
                        "");
            }
        }

    private void addEntry(String title, String url, Drawable icon) {
            // Plain entries are never headers and carry no description or summary, so they always
            // go through the duplicate check.
            addEntryDetailed(title, url, icon, alwaysFalse, "", "");
        }

    private void addEntryDetailed(String title, String url, Drawable icon,
            Boolean bookmark, String description, String freeLabel) {
            // A non-empty freeLabel forces the entry in even when its key is a duplicate. Either
            // way, the key is recorded for later checks.
            if (!isExcluded(url, bookmark) || !TextUtils.isEmpty(freeLabel)) {

                AppEntry entry = new AppEntry();
                entry.title = title;
                entry.url = url;
                entry.selected = bookmark;
                entry.icon = icon;
                entry.description = description;
                entry.summary = freeLabel;
                appEntries.add(entry);

                this.packageKeys.add(url);
            }
    }

    private Boolean isExcluded(String packageKey, Boolean bookmark) {
        // A header (bookmark true) is never excluded. Otherwise a key is excluded when either its
        // full form or the package part returned by AppLauncher.getPackageName is already in
        // `packageKeys`. For example, after this app's package is recorded, any
        // "ownPackage/SomeActivity" key is dropped.
        return !bookmark
                && (this.packageKeys.contains(AppLauncher
                        .getPackageName(packageKey)) || this.packageKeys
                            .contains(packageKey));
    }

	/**
	 * Caches one row's child views on the row through setTag, so recycled rows skip repeated
	 * findViewById calls.
	 */
	static final class ViewHolder {
		TextView titleView;
		ImageView iconView;
		TextView installLabelView;
		TextView freeView;
		LinearLayout rowLayout;
		FrameLayout deleteLayout;
		FrameLayout priceLayout;
	}

	public static final class AppListAdapter extends ArrayAdapter<AppEntry> {

		/**
		 * Static and replaced by each new adapter, so all instances share the inflater of the most
		 * recent context.
		 */
		public static LayoutInflater inflater;

		public AppListAdapter(Context context, List<AppEntry> objects) {
			super(context, 0, objects);
			AppListAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				convertView = AppListAdapter.inflater.inflate(R.layout.app_list_field,null);
				convertView.setBackgroundResource(R.color.background);

				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.text);
				holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);

				holder.iconView = (ImageView) convertView.findViewById(R.id.image);
				holder.installLabelView = (TextView) convertView.findViewById(R.id.installLabel);

				holder.freeView = (TextView) convertView.findViewById(R.id.free);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.linear);
				holder.deleteLayout = (FrameLayout) convertView.findViewById(R.id.delete);
				holder.priceLayout = (FrameLayout) convertView.findViewById(R.id.priceLayout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final AppEntry item = getItem(position);

	        // Every view property is reset first because recycled rows keep whatever a previous
	        // header or recommended row set.
	        holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageDrawable(item.icon);
            holder.rowLayout.setGravity(Gravity.START);
            holder.rowLayout.setClickable(false);
            holder.rowLayout.setBackgroundColor(HomeApplication.getInstance().getResources().getColor(R.color.background));
            holder.titleView.setText(item.title);
            holder.titleView.setTextColor(getContext().getResources().getColor(R.color.text_color));
            holder.deleteLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.installLabelView.setVisibility(View.GONE);
            // A selected entry whose url lacks bookmark_prefix is drawn as a centered separator
            // header with no icon. A selected entry with the prefix keeps the plain row look.
            if (item.selected) {
            	if (!item.url.contains(HomeApplication.getInstance().getResources().getString(R.string.bookmark_prefix))) {
            		holder.iconView.setVisibility(View.GONE);
                    holder.rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    holder.rowLayout.setBackgroundColor(HomeLauncherActivity.context.getResources()
                            .getColor(R.color.separator_line));
                    holder.rowLayout.setClickable(true);
                    holder.titleView.setPadding(0, 0, 0, 0);
                    holder.titleView.setTextColor(HomeLauncherActivity.context
                                    .getResources().getColor(R.color.applist_divide_text));
            	}
            } else if (!TextUtils.isEmpty(item.summary)) {
                // Recommended rows (non-empty summary) check whether the url's package is
                // installed. If it is, they show its real icon. If not, they show an install label
                // and the summary text in the price area.
                holder.installLabelView.setVisibility(View.VISIBLE);

                AppLauncher.getInstance();
                if (AppLauncher.isPackageInstalled(item.url)) {

                    holder.installLabelView.setVisibility(View.GONE);
                    holder.priceLayout.setVisibility(View.GONE);
                    holder.iconView.setImageDrawable(IconLoader
                            .loadIcon(item.url));

                } else {
                    holder.installLabelView
                            .setBackgroundResource(R.drawable.install_label);
                    holder.installLabelView
                            .setText(HomeLauncherActivity
                                    .getStringRes(R.string.install));
                    holder.priceLayout.setVisibility(View.VISIBLE);
                    holder.freeView.setText(item.summary);
                }
            }
            return convertView;
        }

    }

}
