/*
 * Turns user actions into Google Analytics events. Each public method first calls initTracker,
 * then picks a category, action and label for the given view id, integer code or package name, and
 * passes the built event to the shared tracker. The two static fields hold the one GoogleAnalytics
 * instance and the tracker made on the first call, and they are kept from then on, so any public
 * method may be called first. Inputs with no matching case send nothing, and no method returns a
 * value or reports whether a hit went out.
 */
package jp.ne.brivario.home.utility;

import com.eyemovic.smartlauncher.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import jp.ne.brivario.home.HomeApplication;

/**
 * The Class AnalyticsTracker.
 */
public final class AnalyticsTracker {

    /** The tracker that sends the events. */
    private static Tracker tracker;

    /** The analytics entry point. */
    private static GoogleAnalytics analytics;

    /**
     * Inits the tracker.
     */
    private static void initTracker() {
        // Runs its body only on the first call; later calls return at once because analytics stays
        // non-null, so tracker keeps the instance built from the tracking_code string resource.
        if (analytics == null) {
            // Takes its context from the application object in HomeApplication, so initTracker can
            // run from any caller without a Context parameter.
            analytics = GoogleAnalytics.getInstance(HomeApplication.getInstance());

            // Asks the library to send any hits still queued in its local store before new ones
            // are added.
            analytics.dispatchLocalHits();

            // With dry run off, hits are really delivered to the analytics service; with true they
            // would be built but not sent.
            analytics.setDryRun(false);

            //khởi tạo
            tracker = analytics.newTracker(HomeApplication.getInstance().getString(R.string.tracking_code));
            // With automatic activity tracking on, the tracker also records screen views as
            // activities start, in addition to the events sent by the methods below.
            tracker.enableAutoActivityTracking(true);
        }
    }

    /**
     * Track event by id.
     *
     * @param eventId the event id
     */
    public static void trackEventById(Integer eventId) {
        // Passes an empty label and false, so any case that reads isReceiveMail takes its false
        // branch. speedDial1 to 3 send the 登録 label, address_append_frame sends 編集, and
        // delete_image sends the 不在着信 action. button_mail gets an empty label.
        AnalyticsTracker.trackButtonEvent(eventId, "", false);
    }

    /**
     * Track button event.
     *
     * @param buttonId the button id
     * @param subParam the label used for the mail button
     * @param isReceiveMail selects between the two variants of some events
     */
    public static void trackButtonEvent(Integer buttonId, String subParam, Boolean isReceiveMail) {
        // The tracker must be made before any case below uses it. A null buttonId throws
        // NullPointerException here, because the switch unboxes the Integer.
        initTracker();
        // Ids with no case send nothing. Each case builds one event from three fixed strings and
        // hands the result to tracker.
        switch (buttonId) {
            // The case labels are R.id fields, which a switch accepts only while they are
            // compile-time constants; two ids with the same value would fail to compile as
            // separate cases.
            case R.id.telephone_button: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("でんわ")
                        .setAction("でんわをかける")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            case R.id.call: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("でんわ")
                        .setAction("呼び出す")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            case R.id.edit_address_book: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("でんわ")
                        .setAction("アドレス帳編集")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            // address_book shares its action string with codes 41 and 42 in trackEvent, so the tap
            // and the later dial or cancel are grouped under one action.
            case R.id.address_book: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("でんわ")
                        .setAction("アドレス帳から")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            // call_history uses 履歴 as its action here, while the filter and delete cases further
            // down use 履歴 as their category.
            case R.id.call_history: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("でんわ")
                        .setAction("履歴")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }

            // This is the only case in this method whose label comes from the caller: subParam,
            // which trackEventById sets to an empty string.
            case R.id.button_mail: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("メール")
                        .setLabel(subParam);
                tracker.send(eventTracker.build());
                break;
            }
            // From here to android_home_setting, the cases share the アプリ起動 category, which
            // trackEvent also uses for codes 11 to 19 and 40, so reports group those hits
            // together.
            case R.id.button_internet: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ブラウザ")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            case R.id.button_camera: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("カメラ")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            case R.id.button_application: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("アプリ")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            // Sends exactly the same category, action and label as advanced_setting_email_button
            // below, so the two buttons cannot be told apart in the reports.
            case R.id.button_return: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("詳細設定")
                        .setAction("メール")
                        .setLabel("消去");
                tracker.send(eventTracker.build());
                break;
            }
            case R.id.android_home: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("Android ホーム")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            case R.id.android_setting: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("Android 設定")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            // The action here is 詳細設定, the same string that button_return and the radio button
            // cases use as a category.
            case R.id.android_home_setting: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("詳細設定")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            // isReceiveMail is a Boolean, so the if unboxes it. A null value throws
            // NullPointerException in this case and in the speedDial2, speedDial3,
            // address_append_frame and delete_image cases, but it is never read for other ids.
            // True picks the 発信 label and false the 登録 label, and the dial number is part of the
            // fixed label text.
            case R.id.speedDial1: {
                if (isReceiveMail) {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("MainActivity")
                            .setAction("ButtonClick")
                            .setLabel("短縮ダイアル 1 発信");
                    tracker.send(eventTracker.build());
                } else {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("MainActivity")
                            .setAction("ButtonClick")
                            .setLabel("短縮ダイアル 1 登録");
                    tracker.send(eventTracker.build());
                }
                break;
            }
            // Same layout as speedDial1, with 2 in both labels.
            case R.id.speedDial2: {
                if (isReceiveMail) {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("MainActivity")
                            .setAction("ButtonClick")
                            .setLabel("短縮ダイアル 2 発信");
                    tracker.send(eventTracker.build());
                } else {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("MainActivity")
                            .setAction("ButtonClick")
                            .setLabel("短縮ダイアル 2 登録");
                    tracker.send(eventTracker.build());
                }
                break;
            }
            case R.id.speedDial3: {
                if (isReceiveMail) {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("MainActivity")
                            .setAction("ButtonClick")
                            .setLabel("短縮ダイアル 3 発信");
                    tracker.send(eventTracker.build());
                } else {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("MainActivity")
                            .setAction("ButtonClick")
                            .setLabel("短縮ダイアル 3 登録");
                    tracker.send(eventTracker.build());
                }
                break;
            }

            // Same event as button_return above.
            case R.id.advanced_setting_email_button: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("詳細設定")
                        .setAction("メール")
                        .setLabel("消去");
                tracker.send(eventTracker.build());
                break;
            }
            // The two radio buttons share the FUSION action and differ only in the label: ON for
            // radioButton1 and OFF for radioButton2.
            case R.id.radioButton1: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("詳細設定")
                        .setAction("FUSION")
                        .setLabel("ON");
                tracker.send(eventTracker.build());
                break;
            }
            case R.id.radioButton2: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("詳細設定")
                        .setAction("FUSION")
                        .setLabel("OFF");
                tracker.send(eventTracker.build());
                break;
            }

            // These two cases use the same actions, すべて and 不在着信, that delete_image chooses
            // between below. A tap on a filter and a deletion within it therefore share an action
            // and differ only by label.
            case R.id.select_all: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("履歴")
                        .setAction("すべて")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            case R.id.select_missedCall: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("履歴")
                        .setAction("不在着信")
                        .setLabel("タップ");
                tracker.send(eventTracker.build());
                break;
            }
            // True sends the 登録 label and false the 編集 label, under one category and action.
            case R.id.address_append_frame: {
                if(isReceiveMail) {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("履歴")
                            .setAction("連絡先")
                            .setLabel("登録");
                    tracker.send(eventTracker.build());
                } else {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("履歴")
                            .setAction("連絡先")
                            .setLabel("編集");
                    tracker.send(eventTracker.build());
                }
                break;
            }
            // Here isReceiveMail selects the action rather than the label: true gives すべて and
            // false gives 不在着信, both with the 削除 label.
            case R.id.delete_image: {
                if (isReceiveMail) {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("履歴")
                            .setAction("すべて")
                            .setLabel("削除");
                    tracker.send(eventTracker.build());
                } else {
                    HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                            .setCategory("履歴")
                            .setAction("不在着信")
                            .setLabel("削除");
                    tracker.send(eventTracker.build());
                }
                break;
            }
        }
    }

    /**
     * Track Recommend Click.
     *
     * @param packageName the event name
     */
    public static void trackRecommendClick(String packageName) {
        // The tracker must be made before it is used.
        initTracker();
        // Unlike the two switch methods, this sends one event on every call, with the caller's
        // packageName as the label.
        HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                .setCategory("RecommendApplication")
                .setAction("Click")
                .setLabel(packageName);
        tracker.send(eventTracker.build());

    }

    /**
     * Send an Event.
     *
     * @param screenNo
     *            the event number
     * @param packageName
     *            the event label
     */
    public static void trackEvent(int screenNo, String packageName) {
        // The tracker must be made before any case uses it. Codes with no case, such as
        // 3, 4, 20 or 30, send nothing.
        initTracker();
        // Codes fall in groups. Codes 1 and 2, 5, 11 to 19, 21 to 29 and 40 use packageName as the
        // label, while 41, 42 and 45 to 67 send fixed labels and ignore it. Within 11 to 19 the
        // shortcut number is the code minus 10, so code 14 gives ショートカット4. Within 21 to 29 it is
        // the code minus 20, so code 23 gives ショートカット3 under 設定.
        switch (screenNo) {
            case 1: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("ブックマーク")
                        .setAction("作成")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 2: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("ブックマーク")
                        .setAction("削除")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            // Code 5 reuses the 詳細設定 category from trackButtonEvent, with the caller's value as
            // label.
            case 5: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("詳細設定")
                        .setAction("スタートページ")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 11: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット1")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 12: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット2")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 13: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット3")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 14: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット4")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 15: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット5")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 16: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット6")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 17: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット7")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 18: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット8")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 19: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("ショートカット9")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            // Codes 21 to 29 mirror 11 to 19 but use the 設定 category instead of アプリ起動, so
            // launching a shortcut and setting it are separate events with the same action.
            case 21: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット1")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 22: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット2")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 23: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット3")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 24: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット4")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 25: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット5")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 26: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット6")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 27: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット7")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 28: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット8")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            case 29: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("ショートカット9")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }

            // Code 40 shares its category with the launch buttons in trackButtonEvent, with the
            // package name as label.
            case 40: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("アプリ起動")
                        .setAction("アプリ一覧 - アプリ")
                        .setLabel(packageName);
                tracker.send(eventTracker.build());
                break;
            }
            // Codes 41 and 42 ignore packageName and are told apart only by the 発信 and キャンセル
            // labels.
            case 41: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("でんわ")
                        .setAction("アドレス帳から")
                        .setLabel("発信");
                tracker.send(eventTracker.build());
                break;
            }
            case 42: {
                HitBuilders.EventBuilder eventTracker = new HitBuilders.EventBuilder()
                        .setCategory("でんわ")
                        .setAction("アドレス帳から")
                        .setLabel("キャンセル");
                tracker.send(eventTracker.build());
                break;
            }

            // From 45 on the cases have no braces, so every local shares the switch's scope and
            // needs its own name, eventTracker1 to eventTracker15. A new unbraced case must pick
            // an unused name or add braces. Each speed dial group covers numbers 1 to 3 as the
            // code minus a base, here 44 for 登録, so code 46 gives 短縮番号2.
            case 45:
                HitBuilders.EventBuilder eventTracker1 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号1")
                        .setLabel("登録");
                tracker.send(eventTracker1.build());
                break;
            case 46:
                HitBuilders.EventBuilder eventTracker2 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号2")
                        .setLabel("登録");
                tracker.send(eventTracker2.build());
                break;
            case 47:
                HitBuilders.EventBuilder eventTracker3 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号3")
                        .setLabel("登録");
                tracker.send(eventTracker3.build());
                break;

            // Codes 50 to 52 are the 削除 group; the speed dial number is the code minus 49.
            case 50:
                HitBuilders.EventBuilder eventTracker4 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号1")
                        .setLabel("削除");
                tracker.send(eventTracker4.build());
                break;
            case 51:
                HitBuilders.EventBuilder eventTracker5 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号2")
                        .setLabel("削除");
                tracker.send(eventTracker5.build());
                break;
            case 52:
                HitBuilders.EventBuilder eventTracker6 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号3")
                        .setLabel("削除");
                tracker.send(eventTracker6.build());
                break;

            // Codes 60 to 62 send キャンセル; the number is the code minus 59.
            case 60:
                HitBuilders.EventBuilder eventTracker7 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号1")
                        .setLabel("キャンセル");
                tracker.send(eventTracker7.build());
                break;
            case 61:
                HitBuilders.EventBuilder eventTracker8 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号2")
                        .setLabel("キャンセル");
                tracker.send(eventTracker8.build());
                break;
            case 62:
                HitBuilders.EventBuilder eventTracker9 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号3")
                        .setLabel("キャンセル");
                tracker.send(eventTracker9.build());
                break;

            // Codes 65 to 67 send タップ; the number is the code minus 64.
            case 65:
                HitBuilders.EventBuilder eventTracker10 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号1")
                        .setLabel("タップ");
                tracker.send(eventTracker10.build());
                break;
            case 66:
                HitBuilders.EventBuilder eventTracker11 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号2")
                        .setLabel("タップ");
                tracker.send(eventTracker11.build());
                break;
            case 67:
                HitBuilders.EventBuilder eventTracker12 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号3")
                        .setLabel("タップ");
                tracker.send(eventTracker12.build());
                break;

            // Codes 55 to 57 are the 発信 group, with the number equal to the code minus 54. They
            // sit after 65 to 67 in the source, but every case ends in break, so the order of
            // cases does not change which one runs.
            case 55:
                HitBuilders.EventBuilder eventTracker13 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号1")
                        .setLabel("発信");
                tracker.send(eventTracker13.build());
                break;
            case 56:
                HitBuilders.EventBuilder eventTracker14 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号2")
                        .setLabel("発信");
                tracker.send(eventTracker14.build());
                break;
            case 57:
                HitBuilders.EventBuilder eventTracker15 = new HitBuilders.EventBuilder()
                        .setCategory("設定")
                        .setAction("短縮番号3")
                        .setLabel("発信");
                tracker.send(eventTracker15.build());
                break;
        }
    }
}
