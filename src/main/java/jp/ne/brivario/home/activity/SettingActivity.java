/*
 * Shows the launcher's advanced settings screen and keeps its controls in step with
 * PreferenceStore. onCreate fills the version text, fusion radio group, base URL field and email
 * app row from stored preferences, and setupListeners wires every click. The base URL is checked
 * live through the TextWatcher callbacks and isValidUrl, saved in onPause, and a back press with
 * an invalid URL shows a toast instead of leaving. Picking a background image goes out through
 * startActivityForResult; onActivityResult then calls loadScaledBitmap to bring it to about 1.2
 * megapixels, writes it as a JPEG to the cache directory and stores that path. The two static maps
 * link each radio label to a fusion value and each value to a radio button id, and onCreate fills
 * them before any lookup.
 */
package jp.ne.brivario.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.AppUtils;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PreferenceStore;

public class SettingActivity extends HomeLauncherActivity implements TextWatcher {

    /**
     * Turns a stored fusion value (1 or 2) into the radio button id to check when the screen
     * opens; it is filled in onCreate, and repeated puts overwrite the same two keys.
     */
    private static HashMap<Integer, Integer> radioButtonByFusionValue = new HashMap<>();

    /**
     * Turns a radio button's visible label into the value to store, so a button's text must equal
     * the advanced_setting_fusion_yes or _no string exactly for the lookup in onCheckedChanged to
     * find it.
     */
    private static HashMap<String, Integer> fusionValueByLabel = new HashMap<>();

    /**
     * Each id here gets a click listener in setupListeners that logs the id and takes focus away
     * from the base URL field.
     */
    private Integer[] radioButtonIds = {
            R.id.radioButton1,
            R.id.radioButton2,
            R.id.fusion_radio_button
    };

    private static final String EXCHANGE_BACKGROUND_IMAGE_FILE_NAME = "custom_background.jpg";
    /**
     * Request code for the image picker; onActivityResult reacts only when this code comes back.
     */
    private static final int EXCHANGE_BACKGROUND_IMAGE_REQUEST = 9;

    private GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // These puts must come before the radio group is restored below, because both the restore
        // and the change listener read the maps.
        fusionValueByLabel.put(getResources().getString(R.string.advanced_setting_fusion_yes), 1);
        fusionValueByLabel.put(getResources().getString(R.string.advanced_setting_fusion_no), 2);
        radioButtonByFusionValue.put(1, R.id.radioButton1);
        radioButtonByFusionValue.put(2, R.id.radioButton2);

        TextView version = (TextView) findViewById(R.id.advanced_setting_version);
        String versionName = AppUtils.getAppVersion(HomeApplication.getInstance());
        version.setText(getString(R.string.advanced_setting_version_name) + versionName);

        findViewById(R.id.advanced_setting_fusion).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.available_fusion_title)).setText(getString(R.string.advanced_setting_fusion_title, getString(R.string.service_name)));
        ((TextView) findViewById(R.id.available_fusion_message)).setText(getString(R.string.advanced_setting_fusion_message, getString(R.string.service_name)));
        ((TextView) findViewById(R.id.advanced_setting_fusion_sub_message)).setText(Html.fromHtml(getString(R.string.advanced_setting_fusion_warning_message, getString(R.string.service_name))));

        // If the email message string is empty for this build, its view is hidden rather than
        // shown blank.
        if (TextUtils.isEmpty(getStringRes(R.string.advanced_setting_email_message))) {
            findViewById(R.id.advanced_setting_email_message).setVisibility(View.GONE);
        }
        updateEmailDisplay();

        //日本国内以外の利用者には加入者情報を表示しない
        Locale currentLocale = Locale.getDefault();
        // The comparison is exact equality with ja_JP, so a bare "ja" locale or any other country
        // also hides the subscriber area and shows the tutorial entry.
        if (!Locale.JAPAN.equals(currentLocale)) {
            findViewById(R.id.subscriber_title).setVisibility(View.GONE);
            findViewById(R.id.subscriber_RadioButton_area).setVisibility(View.GONE);
            //チュートリアル表示機能を開放
            findViewById(R.id.setting_tutorial_title_area).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_tutorial_button_area).setVisibility(View.VISIBLE);
        }

        // Listeners go on before the stored values are written into the views, so setText on the
        // URL field below already runs afterTextChanged and shows any validation message for a
        // saved bad URL.
        setupListeners();

        EditText textUrl = (EditText) findViewById(R.id.advanced_setting_internet_base_url);
        String fusionBaseUrlForm = getString(R.string.advanced_setting_internet_base_url);
        String fusionBaseUrl;
        // A missing preference is handled by catching the NullPointerException and leaving the
        // field empty.
        try {
            fusionBaseUrl = PreferenceStore.getStringPref(fusionBaseUrlForm);
            textUrl.setText(fusionBaseUrl);
        } catch (NullPointerException e) {
            textUrl.setText("");
        }

        RadioGroup toggle = (RadioGroup) findViewById(R.id.fusion_radio_button);
        String fusionPreferenceFormat = getString(R.string.advanced_setting_fusion_radio_button);
        // toggle.check fires the change listener set in setupListeners, which writes the checked
        // button's value back to the same preference. If the stored mode has no entry in the map,
        // unboxing the null id throws and the first button is checked instead.
        try {
            int mode = PreferenceStore.getIntPref(fusionPreferenceFormat);
            toggle.check(radioButtonByFusionValue.get(mode));
        } catch (NullPointerException e) {
            toggle.check(R.id.radioButton1);
        }

        // After this the fusion section is shown and the theme and background forms are hidden, so
        // their buttons are wired but not visible.
        findViewById(R.id.advanced_setting_fusion).setVisibility(View.VISIBLE);
        findViewById(R.id.editable_theme_form).setVisibility(View.GONE);
        findViewById(R.id.editable_background_form).setVisibility(View.GONE);

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(com.google.android.gms.a.a_2.a);
        apiClient = builder.build();

        // Opens the tutorial; the button's area is only made visible for locales other than ja_JP.
        findViewById(R.id.setting_tutorial_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, TutorialPageActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful image pick with returned data is handled; a cancel leaves the screen
        // unchanged with no dialog.
        if (requestCode == EXCHANGE_BACKGROUND_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            Bitmap bitmap = loadScaledBitmap(imageUri);
            if (bitmap != null) {
                File cacheDir = getCacheDir();
                if (cacheDir != null) {
                    try {
                        // A fixed file name means each new pick overwrites the previous cached
                        // background.
                        File cacheFile = new File(cacheDir.getPath(), EXCHANGE_BACKGROUND_IMAGE_FILE_NAME);
                        FileOutputStream bos = new FileOutputStream(cacheFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.close();
                        // The stored path is built the same way as the file just written, so it
                        // points at that JPEG.
                        PreferenceStore.setBackgroundImagePath(cacheDir.getPath() + File.separator + EXCHANGE_BACKGROUND_IMAGE_FILE_NAME);
                        AlertDialog.Builder dialog = DialogHelper.createPositiveDialog(SettingActivity.this, getStringRes(R.string.exchange_this_background), "OK");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // OK sends the user back to MainActivity; CLEAR_TOP drops the
                                // activities above it, including this one.
                                MainActivity.setLaunchPending(false);
                                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                        DialogHelper.showDialog(dialog);
                        // Returning here skips the error dialog; a null bitmap, a null cache
                        // directory or an IOException all fall through to it.
                        return;
                    } catch (IOException e) {
                        //何もしない
                    }
                }
            }
            AlertDialog.Builder dialog = DialogHelper.createPositiveDialog(SettingActivity.this, getStringRes(R.string.exchange_background_err), "OK");
            DialogHelper.showDialog(dialog);
        }
    }

    /**
     * Decodes the picked image, shrinking or enlarging it to about 1.2 megapixels and cutting
     * landscape images to a portrait centre strip; returns null on any IOException.
     */
    private Bitmap loadScaledBitmap(Uri imageUri) {
        Bitmap originalBitmap = null;
        try {
            //画像サイズの読み込み
            InputStream incomeStreamBefore = getContentResolver().openInputStream(imageUri);
            // This first pass only reads the image size, without allocating pixels, so huge images
            // can be measured cheaply.
            BitmapFactory.Options optionBefore = new BitmapFactory.Options();
            optionBefore.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(incomeStreamBefore, null, optionBefore);
            incomeStreamBefore.close();

            int scaleFactor = 1;
            double imageWidthBefore = optionBefore.outWidth;
            double imageHeightBefore = optionBefore.outHeight;

            double beforeSize = imageWidthBefore * imageHeightBefore;
            double beforeSizeMB = beforeSize * (1 / Math.pow(scaleFactor, 2));

            //メモリ節約計算
            while (beforeSizeMB > 1.2E06) {
                scaleFactor++;
                beforeSizeMB = beforeSize * (1 / Math.pow(scaleFactor, 2));
            }

            //画像読み込み・縮小
            InputStream incomeStream = getContentResolver().openInputStream(imageUri);
            if (scaleFactor > 1) {
                // The factor is stepped back by one before use, so in the 2000x1000 case the image
                // is decoded at full size with inSampleSize 1.
                scaleFactor--;
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inSampleSize = scaleFactor;

                originalBitmap = BitmapFactory.decodeStream(incomeStream, null, op);

                //横長の画像は中央を切り出す
                int width = originalBitmap.getWidth();
                int height = originalBitmap.getHeight();
                if (width > height) {
                    // For 2000x1000 the strip width is round(1000*1000/2000) = 500 and xOffset =
                    // (2000-500)/2 = 750, giving a 500x1000 cut from the middle.
                    int interimWidth = (int) Math.round(height * ((double) height / width));
                    int xOffset = (width - interimWidth) / 2;
                    Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap, xOffset, 0, interimWidth, height);
                    originalBitmap.recycle();
                    originalBitmap = croppedBitmap;
                    width = interimWidth;
                }

                //約1.2メガピクセルになるようにスケーリング
                double newSize = Math.sqrt(1.2E06 / ((double) width / (double) height));
                double ratio = newSize / height;

                Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (width * ratio), (int) newSize, true);
                // Each intermediate bitmap is recycled as soon as its replacement exists to keep
                // peak memory down.
                originalBitmap.recycle();
                originalBitmap = resizedBitmap;

                //一時画像を削除
                System.gc();
            } else {
                // Images already at or under 1.2e6 pixels are decoded as they are, with no crop or
                // scaling.
                originalBitmap = BitmapFactory.decodeStream(incomeStream);
            }
            incomeStream.close();
        } catch (IOException ex) {
            originalBitmap = null;
        }
        return originalBitmap;
    }

    /**
     * Called from onCreate and again after the email app is removed, so the label and button
     * always reflect the stored title.
     */
    final void updateEmailDisplay() {
        TextView emailName = (TextView) findViewById(R.id.advanced_setting_email_name);
        Button emailButton = (Button) findViewById(R.id.advanced_setting_email_button);
        if (emailName != null && emailButton != null) {
            // With no stored title the delete button is disabled, so the removal dialog cannot
            // open for an empty entry.
            if (TextUtils.isEmpty(PreferenceStore.getEmailApplicationTitle())) {
                emailName.setText(getString(R.string.advanced_setting_email_none));
                emailButton.setEnabled(false);
            } else {
                emailName.setText(PreferenceStore.getEmailApplicationTitle());
                emailButton.setEnabled(true);
            }
        }
    }


    private void setupListeners() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SettingActivity.this.finish();
            }
        });

        findViewById(R.id.advanced_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startIntentWithData(new Intent(Intent.ACTION_VIEW), getStringRes(R.string.privacy_policy_url), "");
            }
        });

        final EditText baseUrlEdit = (EditText) findViewById(R.id.advanced_setting_internet_base_url);
        baseUrlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // This activity is the watcher, so afterTextChanged below validates the field on every
        // edit.
        baseUrlEdit.addTextChangedListener(this);
        baseUrlEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus logs the current text, even if invalid, and hides the soft
                // keyboard.
                if (!hasFocus) {
                    String baseUrlValue = baseUrlEdit.getText().toString();
                    AnalyticsTracker.trackEvent(5, baseUrlValue);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        findViewById(R.id.button_edit_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClassName(SettingActivity.this, EditThemeActivity.class.getCanonicalName());
                startIntent(intent);
            }
        });

        findViewById(R.id.button_edit_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any openable image is accepted; the result arrives in onActivityResult under
                // request code 9.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, EXCHANGE_BACKGROUND_IMAGE_REQUEST);
            }
        });

        findViewById(R.id.button_edit_background_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored path is cleared at once; MainActivity is only restarted when the user
                // taps OK.
                PreferenceStore.clearBackgroundImagePath();
                String message = getStringRes(R.string.exchange_this_background_default);
                AlertDialog.Builder dialog = DialogHelper.createPositiveDialog(HomeLauncherActivity.context, message, "OK");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.setLaunchPending(false);
                        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                DialogHelper.showDialog(dialog);
            }
        });

        RadioGroup toggle = (RadioGroup) findViewById(R.id.fusion_radio_button);
        toggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioGroup toggle = (RadioGroup) findViewById(R.id.fusion_radio_button);
                String fusionPreferenceFormat = getString(R.string.advanced_setting_fusion_radio_button);
                // The guard skips the write when the group has no checked button. Otherwise the
                // checked button's label is mapped through fusionValueByLabel to 1 or 2 and
                // stored.
                if (toggle.getCheckedRadioButtonId() != View.NO_ID) {
                    String mode = ((RadioButton) findViewById(toggle.getCheckedRadioButtonId())).getText().toString();
                    PreferenceStore.setIntPref(fusionPreferenceFormat, fusionValueByLabel.get(mode));
                }
            }
        });
        // The loop variable is effectively final per pass, so each listener logs its own id.
        for (Integer id : radioButtonIds) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackEventById(id);
                    // Clearing focus fires the URL field's focus listener above, which logs the
                    // URL and hides the keyboard. Setting focusable in touch mode again afterwards
                    // lets the user tap back into the field.
                    findViewById(R.id.advanced_setting_internet_base_url).clearFocus();
                    findViewById(R.id.advanced_setting_internet_base_url).setFocusable(false);
                    findViewById(R.id.advanced_setting_internet_base_url).setFocusableInTouchMode(true);
                }
            });
        }

        findViewById(R.id.advanced_setting_email_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored title is shown in the confirmation; only the Delete button clears the
                // title and name, refreshes the row and releases clickLocked.
                String message = String.format(getStringRes(R.string.mail_application_delete_message), PreferenceStore.getEmailApplicationTitle());
                AlertDialog.Builder dialog = DialogHelper.createNegativeDialog(HomeLauncherActivity.context, message, getStringRes(R.string.cancel));
                dialog.setPositiveButton(getStringRes(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsTracker.trackEventById(R.id.advanced_setting_email_button);
                        PreferenceStore.setEmailApplicationTitle("");
                        PreferenceStore.setEmailApplicationName("");
                        updateEmailDisplay();
                        clickLocked = false;
                    }
                });
                DialogHelper.showDialog(dialog);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextView baseUrlSubMessage = (TextView) findViewById(R.id.advanced_setting_internet_base_url_sub_message);
        if (TextUtils.isEmpty(editable.toString())) {
            baseUrlSubMessage.setText("");
        } else {
            if (editable.length() <= getString(R.string.bookmark_prefix).length()) {
                //http://の途中まで入力
                if (editable.toString().startsWith(getString(R.string.bookmark_prefix).substring(0, editable.length()))) {
                    baseUrlSubMessage.setText("");
                    return;
                } else {
                    baseUrlSubMessage.setText(getString(R.string.advanced_setting_url_http_prefix_error));
                    return;
                }
            } else {//http://の後に続きを入力
                if (isValidUrl(editable.toString())) {
                    baseUrlSubMessage.setText("");
                } else {
                    baseUrlSubMessage.setText(getString(R.string.advanced_setting_url_validation_error));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The field is saved on every pause whatever it holds, including text that failed
        // validation.
        EditText editText = (EditText) findViewById(R.id.advanced_setting_internet_base_url);
        String url = editText.getText().toString();
        String fusionBaseUrlForm = getString(R.string.advanced_setting_internet_base_url);
        PreferenceStore.setStringPref(fusionBaseUrlForm, url);
    }

    /**
     * Static wrapper so other classes can read a setting without an instance.
     */
    public static int loadIntSetting(String preferenceID) {
        return PreferenceStore.getIntPref(preferenceID);
    }


    public static String loadStringSetting(String preferenceID) {
        return PreferenceStore.getStringPref(preferenceID);
    }

    /**
     * Blank or whitespace-only input counts as valid, so clearing the field is allowed. Otherwise
     * the text must start with "http", which "https" also passes, and then fully match
     * Patterns.WEB_URL.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url.trim())) return true;
        if (!url.startsWith("http")) return false;
        return Patterns.WEB_URL.matcher(url).matches();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On back-key down with a valid or empty URL, finish is called and the event still goes on
        // to super. An invalid URL shows a toast and consumes the event, so the screen stays open.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    EditText editText = (EditText) findViewById(R.id.advanced_setting_internet_base_url);
                    String url = editText.getText().toString();
                    if (isValidUrl(url)) {
                        finish();
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.advanced_setting_url_validation_error));
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
