/*
 * Tutorial screen: a ViewPager filled by FixedPagerAdapter, with an indicator that follows the
 * selected page. On position 5 the indicator is hidden and the final banner is shown, and any
 * other page reverses this. Both public View-taking methods just finish the activity.
 */
package jp.ne.brivario.home.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.adapter.FixedPagerAdapter;
import jp.ne.brivario.home.utility.TutorialViewPagerIndicator;

public class TutorialPageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_main);

		ViewPager viewPager = (ViewPager) findViewById(R.id.tutorial_viewPager);
		viewPager.setAdapter(new FixedPagerAdapter(getSupportFragmentManager()));

		final TutorialViewPagerIndicator indicator = (TutorialViewPagerIndicator) findViewById(R.id.indicator);
		// Six dots give positions 0 to 5; position 5 is the one checked below.
		indicator.setCount(6);
		ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// The indicator is updated before the visibility change, so it is already current
				// when shown again.
				indicator.setCurrentPosition(position);
				// Only position 5 shows the banner; leaving it shows the indicator again.
				if (position == 5) {
					findViewById(R.id.indicator).setVisibility(View.GONE);
					findViewById(R.id.tutorial5_banner)
							.setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.indicator).setVisibility(View.VISIBLE);
					findViewById(R.id.tutorial5_banner).setVisibility(View.GONE);
				}
			}
		};
		// ページ切替リスナーを登録
		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	public void close_button(View oView) {
		this.finish();
	}

	public void tutorial5_banner(View oView) {
		this.finish();
	}
}
