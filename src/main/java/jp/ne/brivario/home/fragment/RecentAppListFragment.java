/*
 * Shows a list of apps to choose from. A Google Play entry comes first, then up to ten apps read
 * from stored slots 0 to 9, skipping empty names and names already listed. The list and its
 * adapter are static fields rebuilt on every onResume. DeleteClickListener removes rows from that
 * list and refreshes the view, and ItemClickListener and RegisterClickListener read the mode
 * field. Every row except Google Play gets a delete button that opens a confirmation dialog.
 */
package jp.ne.brivario.home.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.activity.HomeLauncherActivity;
import jp.ne.brivario.home.shortcut.AppEntry;
import jp.ne.brivario.home.utility.AppLauncher;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.IconLoader;
import jp.ne.brivario.home.utility.PreferenceStore;

// アプリ選択Fragment。Google Playと登録済みのアプリを一覧表示する。
public final class RecentAppListFragment extends Fragment
{
	/**
	 * Set in onCreateView and used by onResume to find the ListView. The fragment lifecycle runs
	 * onCreateView before onResume.
	 */
	private View rootView;
	static AppAdapter adapter;
	/**
	 * Always false, so every addApp call in this class applies the duplicate filter and marks the
	 * entry as not selected.
	 */
	private final Boolean noFilter = false;
	/**
	 * Read by ItemClickListener (0 launches the app, any other value asks to register it) and by
	 * RegisterClickListener (2 stores the email app). As an int field it defaults to 0.
	 */
	int mode;
	/**
	 * Backs the adapter. DeleteClickListener removes entries from it by row position.
	 */
	static List<AppEntry> apps;
	/**
	 * Names already added. addApp checks both the name and its package name against this set to
	 * drop duplicates.
	 */
	private HashSet<String> addedPackages;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_app_list, container, false);
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// A fresh list and set are created on each resume, so entries saved or deleted while the
		// fragment was paused are reloaded from preferences in slot order.
		apps = new ArrayList<AppEntry>();
		addedPackages = new HashSet<String>();

		final ListView listView = (ListView) rootView.findViewById(R.id.fragment);
		adapter = new AppAdapter(getActivity(), apps);
		listView.setAdapter(adapter);

		// Google Play is added first, so it is row 0 whenever its name resource is non-empty.
		addApp(getString(R.string.googleplay_application_title), getString(
				R.string.googleplay_application_name), 
				IconLoader.loadIcon(getString(R.string.googleplay_application_name)),
				noFilter, "", "");

		loadApps();

		listView.setOnItemClickListener(new ItemClickListener(this));
	}

	private void loadApps() {
		// Reads ten fixed slots. For example, with only slots 0 and 3 filled, the list holds
		// Google Play, slot 0, slot 3.
		for (int i = 0; i < 10; i++) {
			String appTitle = PreferenceStore.getUseApplicationTitle(i);
			String appName = PreferenceStore.getUseApplicationName(i);
			addApp(appTitle, appName, IconLoader.loadIcon(appName),
					noFilter, "", "");
		}
	}

	private void addApp(String title, String name, Drawable icon,
			Boolean bypassFilter, String description, String summary) {
		// 既に追加済みのアプリは、フィルタを無視する場合を除いて追加しない
		Boolean skip = !bypassFilter
				&& (addedPackages.contains(AppLauncher.getPackageName(name)) || addedPackages.contains(name));
		if (!skip && !TextUtils.isEmpty(name)) {
			AppEntry newApp = new AppEntry();
			newApp.title = title;
			newApp.url = name;
			newApp.selected = bypassFilter;
			newApp.icon = icon;
			newApp.description = description;
			newApp.summary = summary;

			apps.add(newApp);
			// Only the raw name is recorded. A later name whose package name equals an earlier raw
			// name is therefore skipped as well.
			addedPackages.add(name);
		}
	}

	final class AppAdapter extends ArrayAdapter<AppEntry> {
		public LayoutInflater inflater;

		public AppAdapter(Context context, List<AppEntry> apps) {
			super(context, 0, apps);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			final ViewHolder holder;

			if (convertView == null) {
				view = inflater.inflate(R.layout.app_list_field, null);
				view.setBackgroundResource(R.color.background);

				holder = new ViewHolder();
				TextView title = (TextView) view.findViewById(R.id.text);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				holder.title = title;
				holder.icon = (ImageView) view.findViewById(R.id.image);
				holder.installLabel = (TextView) view.findViewById(R.id.installLabel);
				holder.freeLabel = (TextView) view.findViewById(R.id.free);
				holder.row = (LinearLayout) view.findViewById(R.id.linear);
				holder.deleteButton = (FrameLayout) view.findViewById(R.id.delete);
				holder.priceLayout = (FrameLayout) view.findViewById(R.id.priceLayout);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			final AppEntry entry = getItem(position);
			// Every field is reset on each bind, because recycled rows keep the state of the entry
			// they last showed.
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageDrawable(entry.icon);
			holder.row.setGravity(Gravity.START);
			holder.row.setClickable(false);
			holder.row.setBackgroundColor(HomeApplication.getInstance().getResources()
					.getColor(R.color.background));
			holder.title.setText(entry.title);

			// Rows are matched by url, so the Google Play entry has no delete button.
			if (entry.url.equals(getString(R.string.googleplay_application_name))) {
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
			}

			holder.priceLayout.setVisibility(View.GONE);
			holder.installLabel.setVisibility(View.GONE);


			// A new listener is set on every bind, so a recycled row deletes the position it shows
			// now rather than the one it was created for.
			holder.deleteButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					String message = String.format(HomeLauncherActivity.getStringRes(R.string.bookmark_delete_message), entry.title);

					AlertDialog.Builder dlg = DialogHelper.createNegativeDialog(
							HomeLauncherActivity.context, message, HomeLauncherActivity.getStringRes(R.string.cancel));
					dlg.setView(DialogHelper.createMessageView(message));

					dlg.setPositiveButton(HomeLauncherActivity.getStringRes(R.string.delete),
							new DeleteClickListener(RecentAppListFragment.this, position));

					DialogHelper.showDialog(dlg);
				}
			});

			return view;
		}
	}

	// getViewで参照する要素群への参照を保持する。
	static final class ViewHolder
	{
		TextView title;
		ImageView icon;
		TextView freeLabel;
		TextView installLabel;
		LinearLayout row;
		FrameLayout deleteButton;
		FrameLayout priceLayout;
	}

}
