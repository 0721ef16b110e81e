/*
 * Supplies the home screen theme as two maps keyed by fixed strings: typefaces loaded from bundled
 * font assets, and drawable resource ids mixed with colour values. Each call builds new maps and,
 * for fonts, loads every typeface from assets again, so repeated calls repeat that work.
 */
package jp.ne.brivario.home.utility;

import android.graphics.Color;
import android.graphics.Typeface;

import com.eyemovic.smartlauncher.R;

import java.util.HashMap;
import java.util.Map;

import jp.ne.brivario.home.HomeApplication;

public class ThemeConfig {
  
  /**
   * 画面上のフォントを返却します
   * @return フォントマップ
   */
  public static Map<String, Typeface> getFontMap() {
    // createFromAsset reads the font file from the app's assets each time this method runs.
    Typeface dateFont = Typeface.createFromAsset(HomeApplication.getInstance().getAssets(), "fonts/Roboto-Medium.ttf");
    Typeface timeFont = Typeface.createFromAsset(HomeApplication.getInstance().getAssets(), "fonts/Roboto-Light.ttf");
    Typeface weekFont = Typeface.createFromAsset(HomeApplication.getInstance().getAssets(), "fonts/MTLmr3m.ttf");
    
    // A fresh HashMap on each call, so changes to one result do not reach another.
    Map<String, Typeface> fontMap = new HashMap<String, Typeface>();
    fontMap.put("date_font", dateFont);
    fontMap.put("time_font", timeFont);
    fontMap.put("week_font", weekFont);
    
    return fontMap;
  }
  
  /**
   * 画面上のアイコン画像を返却します
   * @return アイコン画像マップ
   */
  public static Map<String, Integer> getIconMap() {
    // Values mix R.drawable ids with Color.WHITE; each key ending in _text_color and both
    // application_background keys hold the ARGB colour, so they must be applied as colours, not
    // loaded as drawables.
    Map<String, Integer> iconMap = new HashMap<String, Integer>();
    // ホーム画面背景
    iconMap.put("background", R.drawable.background);
    // 設定ボタン関連（設定モード融合）
    //   OFF時画像
    iconMap.put("setting_background_off", R.drawable.bg_setting);
    //   ON時画像
    iconMap.put("setting_background_on", R.drawable.bg_back);
    //   アイコン画像
    iconMap.put("setting_icon", R.drawable.icon_setting);
    //   テキストの色
    iconMap.put("setting_text_color", Color.WHITE);
    // 電話ボタン関連
    //   背景
    iconMap.put("dial_background", R.drawable.call_button);
    //   アイコン画像
    iconMap.put("dial_icon", R.drawable.phone_big);
    //   テキストの色
    iconMap.put("dial_text_color", Color.WHITE);
    // 短縮ボタン関連
    //   背景（表示モード）
    iconMap.put("speed_dial_background", R.drawable.call_button);
    //   背景（設定モード）
    iconMap.put("speed_dial_background_setting", R.drawable.call_button);
    //   テキストの色
    iconMap.put("speed_dial_text_color", Color.WHITE);
    //   アイコン画像（ON時）
    iconMap.put("speed_dial_image_on", R.drawable.phone_small_on);
    //   アイコン画像（OFF時）
    iconMap.put("speed_dial_image_off", R.drawable.phone_small_off);
    // アプリボタン関連
    //   背景（表示モード）
    iconMap.put("application_background", Color.WHITE);
    //   背景（設定モード）
    iconMap.put("application_background_setting", Color.WHITE);
    //   テキストの色
    iconMap.put("application_text_color", Color.WHITE);
    // フッター関連（メール）
    //   背景
    iconMap.put("mail_icon_background", R.drawable.bg_mail);
    //   アイコンイメージ
    iconMap.put("mail_icon", R.drawable.icon_mail);
    // フッター関連（ボタンラベル）
    //   テキストの色
    iconMap.put("footer_button_text_color", Color.WHITE);
    // フッター関連（インターネット）
    //   背景
    iconMap.put("internet_icon_background", R.drawable.bg_internet);
    //   アイコン画像
    iconMap.put("internet_icon", R.drawable.icon_internet);
    // フッター関連（カメラ）
    //   背景
    iconMap.put("camera_icon_background", R.drawable.bg_camera);
    //   アイコン画像
    iconMap.put("camera_icon", R.drawable.icon_camera);
    // フッター関連（アプリリスト）
    //   背景
    iconMap.put("app_list_icon_background", R.drawable.bg_app_list);
    //   アイコン画像
    iconMap.put("app_list_icon", R.drawable.icon_app_list);
    // アプリ短縮ボタン間仕切線
    iconMap.put("divider_image", 0);
    
    // divider_image maps to 0 rather than a drawable id, and speed_dial_background_setting reuses
    // the call_button drawable of the display mode and of dial_background.
    return iconMap;
  }

}
