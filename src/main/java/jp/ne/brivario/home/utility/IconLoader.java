/*
 * Looks up an app icon by package name for display. loadIcon returns AppLauncher's icon for the
 * package when it has one. It returns the generic noname drawable for an empty or null name, or
 * when no icon is found. resetLabels runs the inherited migrateLabels with two empty maps.
 */
package jp.ne.brivario.home.utility;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.eyemovic.smartlauncher.R;

import java.util.HashMap;
import java.util.Map;

import jp.ne.brivario.home.HomeApplication;

public final class IconLoader extends LabelMigrator {
    public static void resetLabels() {
        migrateLabels(new HashMap<String, String>(), new HashMap<String, String>());
    }

    public static Drawable loadIcon(final String packageName) {
        final Map<String, Integer> iconMap = new HashMap<String, Integer>();
        
        // パッケージ名が記述された場合、指定されたアイコンがあれば表示、なければnoNameアイコンを表示
        if(!TextUtils.isEmpty(packageName)) {
            if (AppLauncher.getInstance().getAppIcon(packageName) != null) {
                return AppLauncher.getInstance().getAppIcon(packageName);
            }
            else if(iconMap.containsKey(packageName)) {
               return ContextCompat.getDrawable(HomeApplication.getInstance(), iconMap.get(packageName));
            }
        } 
        
        return ContextCompat.getDrawable(HomeApplication.getInstance(), R.drawable.icon_noname);
    }
}
