/*
 * Static helpers that read this app's version name, show a short toast, keep a ten-slot,
 * most-recent-first list of used applications in PreferenceStore, and read the stored email
 * application name. Two more helpers turn drawables into bitmaps and bitmaps into PNG bytes. The
 * methods keep no state of their own: the recent list lives only in PreferenceStore slots 0 to 9,
 * which saveRecentApplication rewrites as a whole on each call that is not skipped.
 */
package jp.ne.brivario.home.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.eyemovic.smartlauncher.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.ne.brivario.home.HomeApplication;

public final class AppUtils {

    /**
     * Gets the app version.
     *
     * @param context
     *            the context
     *
     * @return the app version
     */
    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            // Looks up this app's own package. On NameNotFoundException the stack trace is printed
            // and the empty string is returned instead of a version.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void showToast(final Context context, final String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Save recent application.
     *
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public static void saveRecentApplication(String key, String value) {
        Resources res = HomeApplication.getInstance().getResources();

        // load ignore_recent_used_application_list
        String[] ignoreRecentUsedAppList = res
                .getStringArray(R.array.ignore_recent_used_application_list);
        Boolean shouldRemove = false;
        for (String ignoreRecentUsedApp : ignoreRecentUsedAppList) {
            // This is a substring match: any ignore entry found anywhere in key skips the save,
            // and a null key throws NullPointerException here.
            if (key.contains(ignoreRecentUsedApp)) {
                shouldRemove = true;
                break;
            }
        }

        if (!shouldRemove) {
            // Insertion order sets the new list order. The key goes in first and lands in slot 0,
            // followed by the stored names in slot order. The containsKey check drops a stored
            // copy of key, which moves it to the front with the new title. For example, slots A,
            // B, C and a save of B give B, A, C.
            LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();

            hashMap.put(key, value);

            // add the entries already saved in PreferenceStore
            for (int i = 0; i < 10; i++) {
                if (!hashMap.containsKey(PreferenceStore.getUseApplicationName(i))
                        && !TextUtils.isEmpty(PreferenceStore.getUseApplicationName(i))) {
                    hashMap.put(PreferenceStore.getUseApplicationName(i),
                            PreferenceStore.getUseApplicationTitle(i));
                }
            }

            int i = 0;

            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {

                    PreferenceStore.setUseApplicationName(i, entry.getKey());
                    PreferenceStore.setUseApplicationTitle(i, entry.getValue());
                    i++;
                }
                // The map holds at most 11 entries, the new key plus ten stored ones, so stopping
                // at ten drops the last stored one.
                if (i >= 10) {
                    break;
                }
            }

            // Blanks the slots after the last one written, so names from a longer earlier list do
            // not remain.
            for (int j = i; j < 10; j++) {
                PreferenceStore.setUseApplicationName(j, "");
                PreferenceStore.setUseApplicationTitle(j, "");
            }
        }
    }

    /**
     * Gets the email application name.
     *
     * @return the email application name
     */
    public static String getEmailApplicationName() {
        // Turns a null stored name into the empty string.
        return TextUtils.isEmpty(PreferenceStore.getEmailApplicationName()) ? "" : PreferenceStore.getEmailApplicationName();
    }

    public static byte[] bitmapToPngBytes(final Bitmap bmp) {
        byte[] out = null;

        // Four bytes per pixel only presizes the buffer: 100 by 50 pixels gives 20000 bytes, and
        // the stream grows if the PNG output is larger.
        final int DEFAULT_BUFFER = bmp.getWidth() * bmp.getHeight() * 4;
        ByteArrayOutputStream bos = null;

        try {
            bos = new ByteArrayOutputStream(DEFAULT_BUFFER);
            // PNG is lossless, so the quality value 100 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after it
            // and the second close in finally changes nothing.
            bos.close();
            out = bos.toByteArray();
        } catch (IOException ex) {
            out = null;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ignored) {
            }
        }
        return out;
    }

    public static Bitmap drawableToBitmap(final Drawable d) {
        Bitmap bmp;
        if (d instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) d).getBitmap();
        } else {
            int width = d.getIntrinsicWidth();
            int height = d.getIntrinsicHeight();
            // Drawables that are not opaque get ARGB_4444, which keeps alpha; opaque ones get
            // RGB_565, which has no alpha channel.
            Bitmap.Config pixelFormat = d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444
                    : Bitmap.Config.RGB_565;

            // A drawable with no intrinsic size reports -1 for its width or height, and
            // createBitmap throws IllegalArgumentException for sizes below 1.
            bmp = Bitmap.createBitmap(width, height, pixelFormat);
            Canvas canvas = new Canvas(bmp);
            // Setting bounds to the bitmap size makes draw fill the whole canvas; it also changes
            // the bounds of the drawable passed in.
            d.setBounds(0, 0, width, height);
            d.draw(canvas);
        }
        return bmp;
    }
}
