/*
 * Shows the apps returned by HomeApplication.getAppList in a ListView and launches the app behind
 * a tapped row. onCreateView inflates the layout and keeps its root view, and onResume later uses
 * that view to find the list, attach the tap handler and bind a fresh adapter on every resume. A
 * tap on a row with a non-empty url is sent to analytics and then launched, guarded by the shared
 * MainActivity.clickLocked flag. onResume also shows a toast once when the stored recommended-app
 * update flag is set, then clears that flag so the toast does not repeat.
 */
package jp.ne.brivario.home.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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

import java.util.List;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.shortcut.AppEntry;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppLauncher;
import jp.ne.brivario.home.utility.AppUtils;
import jp.ne.brivario.home.utility.PreferenceStore;

public final class AppListFragment extends Fragment {
    private View rootView;

    /**
     * Static, so every instance of this fragment shares it; onResume replaces it with a new
     * adapter each time.
     */
    private static AppListAdapter adapter;

    public AppListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_list, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // rootView is assigned in onCreateView, which the fragment lifecycle runs before onResume,
        // so it is set by this point.
        ListView listview = (ListView) this.rootView.findViewById(R.id.fragment);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // The callback's adapter parameter is the ListView itself and shadows the field;
                // getItemAtPosition returns the AppEntry bound at that row.
                AppEntry preInfo = (AppEntry) ((ListView) adapter).getItemAtPosition(position);
                // Rows with a null or empty url do nothing when tapped; an entry that also has a
                // summary is reported as a recommendation click.
                if (!TextUtils.isEmpty(preInfo.url)) {
                    if (!TextUtils.isEmpty(preInfo.summary)) {
                        AnalyticsTracker.trackRecommendClick(preInfo.url);
                    }

                    // The flag is set and cleared around the launch within this same call, and a
                    // tap is ignored while another screen holds it.
                    if (!MainActivity.clickLocked) {
                        MainActivity.clickLocked = true;
                        // The label joins title and url with a slash, so title Mail with url x is
                        // sent as "Mail/x" under event id 40.
                        AnalyticsTracker.trackEvent(40, preInfo.title + "/" + preInfo.url);
                        AppLauncher.launchDefaultApplication(preInfo.title, preInfo.url);
                        MainActivity.clickLocked = false;
                    }
                }
            }
        });

        // Rebuilt from the current app list on each resume, so apps added or removed while the
        // fragment was paused appear on return.
        this.adapter = new AppListAdapter(getActivity(), HomeApplication.getAppList());
        listview.setAdapter(this.adapter);

        // 推奨アプリ更新
        if (PreferenceStore.getRecommendAppUpdate()) {
            // アプリ一覧にトースト表示
            AppUtils.showToast(HomeApplication.getInstance(),
                    HomeApplication.getInstance().getString(R.string.update_recommend_application));
            // フラグを戻す
            PreferenceStore.setRecommendAppUpdate(false);
        }
    }

    /**
     * Binds each AppEntry to an app_list_field row and reuses recycled rows through an
     * AppViewHolder stored as the row's tag.
     */
    private final class AppListAdapter extends ArrayAdapter<AppEntry> {
        public LayoutInflater inflater;

        public AppListAdapter(Context context, List<AppEntry> appList) {
            super(context, 0, appList);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppViewHolder entryViews;

            // A row is inflated only when none is recycled; its child views are looked up once,
            // and the bold title typeface is set once, then cached in the holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.app_list_field, null);
                convertView.setBackgroundResource(R.color.background);
                entryViews = new AppViewHolder();
                entryViews.title = (TextView) convertView.findViewById(R.id.text);
                entryViews.title.setTypeface(Typeface.DEFAULT_BOLD);
                entryViews.icon = (ImageView) convertView.findViewById(R.id.image);
                entryViews.installLabel = (TextView) convertView.findViewById(R.id.installLabel);
                entryViews.freeLabel = (TextView) convertView.findViewById(R.id.free);
                entryViews.container = (LinearLayout) convertView.findViewById(R.id.linear);
                entryViews.deleteLayout = (FrameLayout) convertView.findViewById(R.id.delete);
                entryViews.priceLayout = (FrameLayout) convertView.findViewById(R.id.priceLayout);
                convertView.setTag(entryViews);
            } else {
                entryViews = (AppViewHolder) convertView.getTag();
            }

            AppEntry item = getItem(position);
            int align = android.view.Gravity.START;

            // Icon, gravity, background and title are set on every call because a recycled row may
            // still show another entry's values.
            entryViews.icon.setVisibility(View.VISIBLE);
            entryViews.icon.setImageDrawable(item.icon);
            entryViews.container.setGravity(align);
            entryViews.container.setClickable(false);
            entryViews.container.setBackgroundColor(HomeApplication.getInstance().getResources().getColor(R.color.background));
            entryViews.title.setText(item.title);

            // お気に入り削除ボタン
            entryViews.deleteLayout.setVisibility(View.GONE);
            // お得情報ラベル
            entryViews.priceLayout.setVisibility(View.GONE);
            // インストールラベル
            entryViews.installLabel.setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * Holds the child views of one row so that getView can skip findViewById when a row is reused.
     */
    static final class AppViewHolder {
        TextView title;
        TextView freeLabel;
        TextView installLabel;
        FrameLayout deleteLayout;
        FrameLayout priceLayout;
        ImageView icon;
        LinearLayout container;
    }
}
