/*
 * Handles the home-app button on the settings panel by asking AppLauncher for every activity in
 * the HOME category and starting the first one whose package is not this app, then putting
 * settingMode back to 0. When the query returns null or an empty list, or every result belongs to
 * this app, nothing is started and settingMode is left unchanged.
 */
package jp.ne.brivario.home.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.eyemovic.smartlauncher.R;

import java.util.List;

import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppLauncher;

final class HomeClickListener
implements View.OnClickListener {
	final MainActivity activity;

	HomeClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsTracker.trackEventById(R.id.android_home);
		AppLauncher.getInstance();
		List<ResolveInfo> launcherApps = AppLauncher.queryLauncherActivities(Intent.CATEGORY_HOME);

		if(launcherApps == null || launcherApps.size() == 0) {
			return;
		}

		for(ResolveInfo resolveInfo : launcherApps) {
			String packageName = resolveInfo.activityInfo.packageName;
			Intent intent = null;

			if(!packageName.equals(activity.getPackageName())) {
				intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setPackage(packageName);
				HomeLauncherActivity.startIntent(intent);
				MainActivity.settingMode = 0;
				break;
			}
		}
	}
}
