/*
 * Supplies the six tutorial pages to a ViewPager, creating a new fragment for each position from 0
 * to 5.
 */
package jp.ne.brivario.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import jp.ne.brivario.home.fragment.TutorialFragment0;
import jp.ne.brivario.home.fragment.TutorialFragment1;
import jp.ne.brivario.home.fragment.TutorialFragment2;
import jp.ne.brivario.home.fragment.TutorialFragment3;
import jp.ne.brivario.home.fragment.TutorialFragment4;
import jp.ne.brivario.home.fragment.TutorialFragment5;

public final class FixedPagerAdapter extends FragmentPagerAdapter {

	public FixedPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public final Fragment getItem(int position) {
		Fragment fragment = null;

		// The positions 0 to 5 match getCount. Any other position returns null.
		switch (position) {
		case 0:
			fragment = new TutorialFragment0();
			break;
		case 1:
			fragment = new TutorialFragment1();
			break;
		case 2:
			fragment = new TutorialFragment2();
			break;
		case 3:
			fragment = new TutorialFragment3();
			break;
		case 4:
			fragment = new TutorialFragment4();
			break;
		case 5:
			fragment = new TutorialFragment5();
			break;
		}

		return fragment;
	}

	@Override
	public final int getCount() {
		// This count must stay in step with the cases in getItem, or the pager will ask for a
		// position that yields null.
		return 6;
	}
}
