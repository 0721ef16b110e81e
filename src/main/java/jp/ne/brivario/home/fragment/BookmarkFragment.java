/*
 * Lists the saved bookmarks from shortcut_table and either opens a tapped bookmark or, in a
 * settings mode, assigns it to an app slot or to the email app. On each resume it switches between
 * the list and an empty placeholder, rebuilds the static bookmarks list from
 * ShortcutEntry.loadAll, and binds a new BookmarkAdapter over that list. The mode field decides
 * what a tap does: 0 launches, and any other value opens a confirmation dialog whose positive
 * button saves the choice to PreferenceStore and finishes the activity. Rows whose url contains
 * the bookmark prefix get a delete button that removes the row from the database and from the
 * list, then rebinds the adapter and refreshes the empty view.
 */
package jp.ne.brivario.home.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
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

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.activity.HomeLauncherActivity;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.database.ShortcutDbHelper;
import jp.ne.brivario.home.shortcut.AppEntry;
import jp.ne.brivario.home.shortcut.ShortcutEntry;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppLauncher;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.IconLoader;
import jp.ne.brivario.home.utility.PreferenceStore;

public final class BookmarkFragment extends Fragment {

    /**
     * Replaced on every resume and again after each deletion, always wrapping the same static
     * bookmarks list.
     */
    BookmarkAdapter adapter;
    /**
     * Not assigned within this class, so it keeps the int default 0 unless set from elsewhere: 0
     * launches on tap, 2 stores the email app, and any other value stores an app slot.
     */
    int mode;
    /**
     * Static and shared by every instance; onResume replaces it with an empty list before loading,
     * and the delete handler removes entries from it by position.
     */
    static List<AppEntry> bookmarks;
    private HashSet<String> bookmarkUrls;

    public BookmarkFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts empty on each resume so that loadBookmarks does not append to the entries loaded
        // the last time.
        bookmarks = new ArrayList<AppEntry>();

        // Found through the activity rather than the fragment's own view, so the layout must
        // already be attached to the activity when onResume runs.
        ListView listView = (ListView) getActivity().findViewById(R.id.fragment_bookmark);

        // 一覧と空表示の切替
        updateEmptyView();

        // ブックマーク取得
        loadBookmarks();

        // The adapter wraps this same list object, so later removals from bookmarks are what the
        // adapter shows.
        this.adapter = new BookmarkAdapter(getActivity(), bookmarks);
        listView.setAdapter(adapter);

        // リストクリック設定
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                final AppEntry entry = (AppEntry) ((ListView) adapter).getItemAtPosition(position);
                // equals needs non-null url and summary; loadBookmarks sets summary to an empty
                // string, so a bookmark loaded there never sends a recommendation click.
                if (!entry.url.equals("")) {
                    if (!entry.summary.equals("")) {
                        AnalyticsTracker.trackRecommendClick(entry.url);
                    }

                    // 多重実行防止
                    if (!MainActivity.clickLocked) {
                        // In mode 0 the flag is held only while the launch call runs and is
                        // released as soon as it returns.
                        MainActivity.clickLocked = true;

                        // 通常時
                        if (mode == 0) {
                            // Uses the same event id 40 and "title/url" label as a launch from the
                            // app list.
                            AnalyticsTracker.trackEvent(40, entry.title + "/" + entry.url);
                            AppLauncher.launchDefaultApplication(entry.title, entry.url);
                            MainActivity.clickLocked = false;
                        } else {
                            // 設定モード
                            // ダイアログ生成
                            String message = String.format(getString(R.string.application_list_message), entry.title);
                            // The helper supplies the cancel button, and the message fills the
                            // entry title into the application_list_message format.
                            AlertDialog.Builder dialogBuilder = DialogHelper.createNegativeDialog(
                                    HomeLauncherActivity.context, message, HomeLauncherActivity.getStringRes(R.string.cancel));
                            dialogBuilder.setPositiveButton(
                                    HomeLauncherActivity.getStringRes(R.string.apps_register), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Mode 2 stores the bookmark as the email app; any
                                            // other non-zero mode stores it in slot
                                            // HomeLauncherActivity.selectedAppNumber and sends
                                            // event id slot + 20, so slot 3 sends 23.
                                            if (mode == 2) {
                                                PreferenceStore.setEmailApplicationName(entry.url);
                                                PreferenceStore.setEmailApplicationTitle(entry.title);
                                            } else {
                                                PreferenceStore.setAppName(HomeLauncherActivity.selectedAppNumber, entry.url);
                                                PreferenceStore.setAppTitle(HomeLauncherActivity.selectedAppNumber, entry.title);

                                                // イベント送信
                                                AnalyticsTracker.trackEvent(
                                                        HomeLauncherActivity.selectedAppNumber + 20,
                                                                entry.title + "/" + entry.url);
                                            }
                                            HomeLauncherActivity.clickLocked = false;
                                            // Finishing the activity ends the settings flow once
                                            // the choice has been saved.
                                            getActivity().finish();
                                        }
                                    });

                            // ダイアログ表示
                            DialogHelper.showDialog(dialogBuilder);
                        }
                    }
                }
            }
        });
    }

    /**
     * ブックマーク取得
     */
    private void loadBookmarks() {
        // ブックマーク取得
        SparseArray<ShortcutEntry> bookmarkList = ShortcutEntry.loadAll();

        // get(i) is SparseArray's key lookup, so this loop relies on loadAll keying its entries 0
        // to size-1.
        for (int i = 0; i < bookmarkList.size(); i++) {
            ShortcutEntry shortcutData = bookmarkList.get(i);
            String title = shortcutData.title;
            String url = shortcutData.url;
            Drawable icon = shortcutData.icon;
            // Every loaded bookmark is marked selected, which sends it down getView's
            // delete-button branch instead of the install-label branch.
            Boolean selected = true;

            this.bookmarkUrls = new HashSet<String>();
            // ブックマークを設定
            AppEntry entry = new AppEntry();
            entry.title = title;
            entry.url = url;
            entry.selected = selected;
            entry.icon = icon;
            // Both are set to empty strings so that the equals checks in the tap handler and in
            // getView have non-null values to test.
            entry.description = "";
            entry.summary = "";
            // Entries are added in index order, so list position n matches loadAll's entry n until
            // a deletion shifts them.
            bookmarks.add(entry);
            bookmarkUrls.add(url);
        }
    }

    /**
     * Calls loadAll again to count the stored shortcuts, separately from the bookmarks list, and
     * shows either the list or the no_bookmark placeholder, never both at once.
     */
    final void updateEmptyView() {
        if (ShortcutEntry.loadAll().size() > 0) {
            getActivity().findViewById(R.id.fragment_bookmark).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.no_bookmark).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.fragment_bookmark).setVisibility(View.GONE);
            getActivity().findViewById(R.id.no_bookmark).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the child views of one app_list_field row and is stored as that row's tag.
     */
    static final class BookmarkViewHolder {
        TextView title;
        TextView freeLabel;
        TextView installLabel;
        FrameLayout deleteLayout;
        FrameLayout priceLayout;
        ImageView icon;
        LinearLayout container;
    }

    /**
     * Binds bookmark entries to app_list_field rows, showing a delete button for prefixed bookmark
     * urls and install and price labels for unselected entries that have a summary.
     */
    private final class BookmarkAdapter extends ArrayAdapter<AppEntry> {
        public LayoutInflater inflater;

        public BookmarkAdapter(Context context, List<AppEntry> bookmarks) {
            super(context, 0, bookmarks);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BookmarkViewHolder entryViews;

            // A row is inflated only when none is recycled; its child views are looked up once and
            // cached in the holder.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.app_list_field, null);
                convertView.setBackgroundResource(R.color.background);
                entryViews = new BookmarkViewHolder();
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
                entryViews = (BookmarkViewHolder) convertView.getTag();
            }

            // position is final because the delete dialog below removes the entry at this same
            // index after the user confirms.
            final AppEntry item = this.getItem(position);
            int align = android.view.Gravity.START;

            // Icon, gravity, background, title and all three overlays are reset on every call, so
            // a recycled row shows none of the previous entry's labels.
            entryViews.icon.setVisibility(View.VISIBLE);
            entryViews.icon.setImageDrawable(item.icon);
            entryViews.container.setGravity(align);
            entryViews.container.setClickable(false);
            entryViews.container.setBackgroundColor(
                    HomeApplication.getInstance().getResources().getColor(R.color.background));
            entryViews.title.setText(item.title);
            // お気に入り削除ボタン
            entryViews.deleteLayout.setVisibility(View.GONE);
            // お得情報ラベル
            entryViews.priceLayout.setVisibility(View.GONE);
            // インストールラベル
            entryViews.installLabel.setVisibility(View.GONE);

            // A selected entry gets the delete button only when its url contains the
            // bookmark_prefix string; an unselected entry takes the install-label path instead.
            if (item.selected) {
                // ブックマークのみ表示
                if (item.url.contains(HomeApplication.getInstance().getResources().getString(R.string.bookmark_prefix))) {
                    // 削除ボタン表示
                    entryViews.deleteLayout.setVisibility(View.VISIBLE);
                    // 削除ボタンクリック
                    entryViews.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bookmark title is filled into the delete message, and the same
                            // message is used both for the builder and for the custom message view
                            // set on it.
                            String message = String.format(
                                    HomeLauncherActivity.getStringRes(R.string.bookmark_delete_message), item.title);
                            AlertDialog.Builder builder = DialogHelper.createNegativeDialog(
                                    HomeLauncherActivity.context, message, HomeLauncherActivity.getStringRes(R.string.cancel));
                            View dialogLayout = DialogHelper.createMessageView(message);
                            builder.setView(dialogLayout);
                            builder.setPositiveButton(
                                    HomeLauncherActivity.getStringRes(R.string.delete), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Event id 2 is sent with the same "title/url" label
                                            // form before the row is deleted.
                                            AnalyticsTracker.trackEvent(2, item.title + "/" + item.url);
                                            String url = item.url;
                                            // ブックマーク削除
                                            SQLiteDatabase db = ShortcutDbHelper.getInstance(HomeApplication.getInstance()).getWritableDatabase();
                                            // Deletes by url, so every stored row with that url is
                                            // removed, not only the row for this entry.
                                            String selection = "url" + " = ?";
                                            db.delete("shortcut_table", selection, new String[] {url});
                                            // Closes the helper's database; a later
                                            // getWritableDatabase call on the same helper opens it
                                            // again.
                                            db.close();
                                            // Removes by the position captured when this row was
                                            // bound; if the list has changed since then, a
                                            // different entry would be removed.
                                            bookmarks.remove(position);

                                            // ブックマークリストを更新
                                            adapter = new BookmarkAdapter(getActivity(), bookmarks);
                                            ((ListView) getActivity().findViewById(R.id.fragment_bookmark)).setAdapter(adapter);
                                            // A new adapter over the same list is bound and
                                            // notified so that the ListView redraws without the
                                            // removed row.
                                            adapter.notifyDataSetChanged();

                                            HomeLauncherActivity.clickLocked = false;
                                            // 一覧と空表示の切替
                                            BookmarkFragment.this.updateEmptyView();
                                        }
                                    });

                            // ダイアログ表示
                            DialogHelper.showDialog(builder);
                        }
                    });
                }
            } else {
                // お得情報ラベル使用時
                if (!item.summary.equals("")) {
                    // インストールラベル表示
                    entryViews.installLabel.setVisibility(View.VISIBLE);
                    // パッケージインストール完了時
                    if (AppLauncher.getInstance().isPackageInstalled(item.url)) {
                        // インストールラベル非表示
                        entryViews.installLabel.setVisibility(View.GONE);
                        // An installed recommendation shows neither label and takes its icon from
                        // IconLoader.loadIcon(item.url) so the row reflects the installed app.
                        entryViews.priceLayout.setVisibility(View.GONE);
                        // インストールされた効果をアイコンに反映
                        entryViews.icon.setImageDrawable(IconLoader.loadIcon(item.url));
                    } else {
                        // インストールラベル設定
                        entryViews.installLabel.setBackgroundResource(R.drawable.install_label);
                        // A recommendation that is not installed shows the install label, with its
                        // text read from resources on every bind.
                        entryViews.installLabel.setText(HomeLauncherActivity.getStringRes(R.string.install));
                        // お得情報ラベル表示
                        entryViews.priceLayout.setVisibility(View.VISIBLE);
                        // The summary text is shown in freeLabel inside the price layout, which is
                        // made visible just above.
                        entryViews.freeLabel.setText(item.summary);
                    }
                }
            }

            // The returned row is either a newly inflated view or the recycled convertView, with
            // all its fields reset for this entry.
            return convertView;
        }
    }
}
