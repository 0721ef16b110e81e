/*
 * Backs the three-tab pager on the app-list screen. Callers add ListItem tabs in display order
 * before setting the adapter. getItem uses each tab's `index` to choose which fragment type to
 * create, and getPageTitle returns the tab's label.
 */
package jp.ne.brivario.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import jp.ne.brivario.home.fragment.AppListFragment;
import jp.ne.brivario.home.fragment.BookmarkFragment;
import jp.ne.brivario.home.fragment.RecentAppListFragment;
import jp.ne.brivario.home.utility.ListItem;

public final class TabPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The list order is the page order. At least three items must be added before the pager asks
	 * for pages or titles.
	 */
	private ArrayList<ListItem> tabs = new ArrayList<ListItem>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

	public final void addTab(ListItem item) {
		tabs.add(item);
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment fragment = null;

        // Positions outside 0 to 2, and tab indexes other than 0 to 2, return null.
        if ((position >= 0) && (3 > position)) {
			switch (tabs.get(position).index) {
	        	case 0:
	        		fragment = new AppListFragment();
	        		break;
	        	case 1:
                    fragment = new RecentAppListFragment();
                    break;
	        	case 2:
	        		fragment = new BookmarkFragment();
                    break;
	        	default:
	        		break;
			}
		}

        return fragment;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// There is no bounds check, so a position with no added tab throws.
		return this.tabs.get(position).label;
	}

	@Override
	public final int getCount() {
		// The count is fixed at 3 and does not follow the `tabs` size, so adding more tabs does
		// not add pages.
		return 3;
	}
	
}
