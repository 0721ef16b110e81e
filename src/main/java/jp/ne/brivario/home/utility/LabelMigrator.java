/*
 * Rewrites the stored name and title of app slots 1 to 6 in PreferenceStore through lookup maps.
 */
package jp.ne.brivario.home.utility;

import java.util.Map;

public class LabelMigrator {
	/**
	 * アプリ名とアプリタイトルの移行処理を行う。
	 * @param labelMigrationMap 現在のアプリ名から移行後のアプリ名への対応
	 * @param titleMigrationMap 現在のアプリタイトルから移行後のアプリタイトルへの対応
	 */
	protected static void migrateLabels(final Map<String, String> labelMigrationMap, final Map<String, String> titleMigrationMap) {
		// Slot by slot, a stored value found as a key is replaced by its mapped value; for
		// example, a map from A to B turns slot 2's name A into B, and unmatched values stay.
		for (int apptypeIndex = 1; apptypeIndex <= 6; apptypeIndex++) {
			// ラベルを移行
			if (labelMigrationMap.containsKey(PreferenceStore.getAppName(apptypeIndex))) {
				PreferenceStore.setAppName(apptypeIndex, labelMigrationMap.get(PreferenceStore.getAppName(apptypeIndex)));
			}
			if (titleMigrationMap.containsKey(PreferenceStore.getAppTitle(apptypeIndex))) {
				PreferenceStore.setAppTitle(apptypeIndex, titleMigrationMap.get(PreferenceStore.getAppTitle(apptypeIndex)));
			}	
		}
	}

}
