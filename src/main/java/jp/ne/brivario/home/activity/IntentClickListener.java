/*
 * Click listener for one app button that keeps the slot number, package name, label and data URI
 * given at construction. A click does nothing while HomeLauncherActivity.clickLocked is set;
 * otherwise it locks clicks, logs an analytics event for the slot with "package/label", and calls
 * launchPackage with recent-app tracking on.
 */
package jp.ne.brivario.home.activity;

import android.view.View;

import jp.ne.brivario.home.utility.AnalyticsTracker;

final class IntentClickListener implements View.OnClickListener {
    final HomeLauncherActivity activity;
    final String dataUri;
    final String label;
    final Integer appNumber;
    final String packageName;

    IntentClickListener(HomeLauncherActivity homeLauncherActivity, 
    		Integer appNumber, String packageName, String label, String dataUri) {
        activity = homeLauncherActivity;
        this.appNumber = appNumber;
        this.packageName = packageName;
        this.label = label;
        this.dataUri = dataUri;
    }

    public final void onClick(View view) {
        if (!HomeLauncherActivity.clickLocked) {
            // ボタンクリックのロック
            HomeLauncherActivity.clickLocked = HomeLauncherActivity.trueFlag;
            AnalyticsTracker.trackButtonEvent(appNumber,packageName + "/" + label,false);
            HomeLauncherActivity.launchPackage(packageName, dataUri, "",
                    label, HomeLauncherActivity.trueFlag);
        }
    }

}
