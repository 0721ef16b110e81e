package jp.ne.brivario.home.utility;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.eyemovic.smartlauncher.R;
import com.google.android.gms.analytics.a_2;
import com.google.android.gms.analytics.b;
import com.google.android.gms.analytics.d;

import jp.ne.brivario.home.HomeApplication;

/**
 * The Class AnalyticsTracker.
 */
public final class AnalyticsTracker {

    /** The tracker helper. */
    private static d trackerHelper;

    /** The tracker. */
    private static a_2 tracker;

    /**
     * Inits the tracker.
     */
    private static void initTracker() {
        // Runs its body only on the first call; later calls return at once because tracker stays
        // non-null, so trackerHelper keeps the instance built from the tracking_code string
        // resource.
        if (tracker == null) {
            tracker = a_2.a(HomeApplication.getInstance());

            tracker.g.c().b();

            tracker.e = false;

            //khởi tạo
            trackerHelper = tracker.a(HomeApplication.getInstance().getString(R.string.tracking_code));
            d.a_2 listener = trackerHelper.c;
            listener.a = true;
            if (listener.b >= 0L || listener.a) {
                a_2 t = listener.i_3.d();
                d.a_2 config = trackerHelper.c;
                t.c.add(config);
                Context context = t.g.a;
                // registerActivityLifecycleCallbacks is a method of Application, so the
                // registration can only happen when the context held by t.g.a is the Application
                // itself.
                if ((context instanceof Application)) {
                    Application application = (Application) context;
                    // That callback API exists from API level 14. The t.d flag is set right after
                    // registering, so the callback object is registered at most once on t.
                    if ((Build.VERSION.SDK_INT >= 14) && (!t.d)) {
                        application.registerActivityLifecycleCallbacks(t.new b());
                        t.d = true;
                    }
                }
            } else {
                a_2 t = listener.i_3.d();
                d.a_2 config = trackerHelper.c;
                t.c.remove(config);
            }
        }
    }

    /**
     * Track event by id.
     *
     * @param eventId the event id
     */
    public static void trackEventById(Integer eventId) {
        // Sends an empty label and false. The mail button then gets "" as its third string, and
        // every case that reads the flag takes its else branch: speed dial "登録", contact "編集", and
        // "不在着信" delete.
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
        // The tracker must exist before any case below uses trackerHelper. A null buttonId throws
        // NullPointerException here, because the switch unboxes the Integer.
        initTracker();
        // Ids with no case send nothing. Each case builds one event from three fixed strings and
        // hands the result to trackerHelper.
        switch (buttonId) {
            case R.id.telephone_button: {
                b.a_2 eventTracker = new b.a_2()
                        .a("でんわ")
                        .b("でんわをかける")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.call: {
                b.a_2 eventTracker = new b.a_2()
                        .a("でんわ")
                        .b("呼び出す")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.edit_address_book: {
                b.a_2 eventTracker = new b.a_2()
                        .a("でんわ")
                        .b("アドレス帳編集")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.address_book: {
                b.a_2 eventTracker = new b.a_2()
                        .a("でんわ")
                        .b("アドレス帳から")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.call_history: {
                b.a_2 eventTracker = new b.a_2()
                        .a("でんわ")
                        .b("履歴")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }

            // Only this case takes its third string from subParam. The other cases use fixed text,
            // so subParam is ignored for them.
            case R.id.button_mail: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("メール")
                        .c(subParam);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.button_internet: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ブラウザ")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.button_camera: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("カメラ")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.button_application: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("アプリ")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            // Sends exactly the same three strings as advanced_setting_email_button, so the two
            // buttons cannot be told apart in the sent data.
            case R.id.button_return: {
                b.a_2 eventTracker = new b.a_2()
                        .a("詳細設定")
                        .b("メール")
                        .c("消去");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.android_home: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("Android ホーム")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.android_setting: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("Android 設定")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.android_home_setting: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("詳細設定")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            // isReceiveMail is read only in the speed dial, contact and delete cases. A null
            // Boolean throws NullPointerException on unboxing there, and is harmless for every
            // other id.
            case R.id.speedDial1: {
                if (isReceiveMail) {
                    b.a_2 eventTracker = new b.a_2()
                            .a("MainActivity")
                            .b("ButtonClick")
                            .c("短縮ダイアル 1 発信");
                    trackerHelper.a(eventTracker.a());
                } else {
                    b.a_2 eventTracker = new b.a_2()
                            .a("MainActivity")
                            .b("ButtonClick")
                            .c("短縮ダイアル 1 登録");
                    trackerHelper.a(eventTracker.a());
                }
                break;
            }
            case R.id.speedDial2: {
                if (isReceiveMail) {
                    b.a_2 eventTracker = new b.a_2()
                            .a("MainActivity")
                            .b("ButtonClick")
                            .c("短縮ダイアル 2 発信");
                    trackerHelper.a(eventTracker.a());
                } else {
                    b.a_2 eventTracker = new b.a_2()
                            .a("MainActivity")
                            .b("ButtonClick")
                            .c("短縮ダイアル 2 登録");
                    trackerHelper.a(eventTracker.a());
                }
                break;
            }
            case R.id.speedDial3: {
                if (isReceiveMail) {
                    b.a_2 eventTracker = new b.a_2()
                            .a("MainActivity")
                            .b("ButtonClick")
                            .c("短縮ダイアル 3 発信");
                    trackerHelper.a(eventTracker.a());
                } else {
                    b.a_2 eventTracker = new b.a_2()
                            .a("MainActivity")
                            .b("ButtonClick")
                            .c("短縮ダイアル 3 登録");
                    trackerHelper.a(eventTracker.a());
                }
                break;
            }

            case R.id.advanced_setting_email_button: {
                b.a_2 eventTracker = new b.a_2()
                        .a("詳細設定")
                        .b("メール")
                        .c("消去");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.radioButton1: {
                b.a_2 eventTracker = new b.a_2()
                        .a("詳細設定")
                        .b("FUSION")
                        .c("ON");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.radioButton2: {
                b.a_2 eventTracker = new b.a_2()
                        .a("詳細設定")
                        .b("FUSION")
                        .c("OFF");
                trackerHelper.a(eventTracker.a());
                break;
            }

            case R.id.select_all: {
                b.a_2 eventTracker = new b.a_2()
                        .a("履歴")
                        .b("すべて")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case R.id.select_missedCall: {
                b.a_2 eventTracker = new b.a_2()
                        .a("履歴")
                        .b("不在着信")
                        .c("タップ");
                trackerHelper.a(eventTracker.a());
                break;
            }
            // true sends "登録" and false sends "編集", under the same first two strings.
            case R.id.address_append_frame: {
                if(isReceiveMail) {
                    b.a_2 eventTracker = new b.a_2()
                            .a("履歴")
                            .b("連絡先")
                            .c("登録");
                    trackerHelper.a(eventTracker.a());
                } else {
                    b.a_2 eventTracker = new b.a_2()
                            .a("履歴")
                            .b("連絡先")
                            .c("編集");
                    trackerHelper.a(eventTracker.a());
                }
                break;
            }
            // Here the flag picks the second string rather than the third: true sends "すべて" and
            // false sends "不在着信".
            case R.id.delete_image: {
                if (isReceiveMail) {
                    b.a_2 eventTracker = new b.a_2()
                            .a("履歴")
                            .b("すべて")
                            .c("削除");
                    trackerHelper.a(eventTracker.a());
                } else {
                    b.a_2 eventTracker = new b.a_2()
                            .a("履歴")
                            .b("不在着信")
                            .c("削除");
                    trackerHelper.a(eventTracker.a());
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
        // The tracker must exist before trackerHelper is used.
        initTracker();
        b.a_2 eventTracker = new b.a_2()
                .a("RecommendApplication")
                .b("Click")
                .c(packageName);
        trackerHelper.a(eventTracker.a());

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
        // The tracker must exist before any case uses trackerHelper. Codes with no case, such as
        // 3, 4, 20 or 30, send nothing.
        initTracker();
        switch (screenNo) {
            // Codes 1 and 2 pass packageName through as the third string.
            case 1: {
                b.a_2 eventTracker = new b.a_2()
                        .a("ブックマーク")
                        .b("作成")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 2: {
                b.a_2 eventTracker = new b.a_2()
                        .a("ブックマーク")
                        .b("削除")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 5: {
                b.a_2 eventTracker = new b.a_2()
                        .a("詳細設定")
                        .b("スタートページ")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            // Codes 11 to 19 map to shortcut number screenNo - 10. For example, 13 sends
            // "ショートカット3" with packageName as the third string.
            case 11: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット1")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 12: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット2")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 13: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット3")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 14: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット4")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 15: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット5")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 16: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット6")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 17: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット7")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 18: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット8")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 19: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("ショートカット9")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            // Codes 21 to 29 map to shortcut number screenNo - 20 under "設定". For example, 24
            // sends "ショートカット4".
            case 21: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット1")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 22: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット2")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 23: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット3")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 24: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット4")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 25: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット5")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 26: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット6")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 27: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット7")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 28: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット8")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 29: {
                b.a_2 eventTracker = new b.a_2()
                        .a("設定")
                        .b("ショートカット9")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }

            case 40: {
                b.a_2 eventTracker = new b.a_2()
                        .a("アプリ起動")
                        .b("アプリ一覧 - アプリ")
                        .c(packageName);
                trackerHelper.a(eventTracker.a());
                break;
            }
            // Codes 41 and 42, and every code from 45 up, send fixed text and ignore packageName.
            case 41: {
                b.a_2 eventTracker = new b.a_2()
                        .a("でんわ")
                        .b("アドレス帳から")
                        .c("発信");
                trackerHelper.a(eventTracker.a());
                break;
            }
            case 42: {
                b.a_2 eventTracker = new b.a_2()
                        .a("でんわ")
                        .b("アドレス帳から")
                        .c("キャンセル");
                trackerHelper.a(eventTracker.a());
                break;
            }

            // These labels have no braces, so they all share the switch block's scope. Each local
            // therefore needs its own name (eventTracker1 to eventTracker15).
            case 45:
                b.a_2 eventTracker1 = new b.a_2()
                        .a("設定")
                        .b("短縮番号1")
                        .c("登録");
                trackerHelper.a(eventTracker1.a());
                break;
            case 46:
                b.a_2 eventTracker2 = new b.a_2()
                        .a("設定")
                        .b("短縮番号2")
                        .c("登録");
                trackerHelper.a(eventTracker2.a());
                break;
            case 47:
                b.a_2 eventTracker3 = new b.a_2()
                        .a("設定")
                        .b("短縮番号3")
                        .c("登録");
                trackerHelper.a(eventTracker3.a());
                break;

            // Codes 50 to 52 use number screenNo - 49, with "削除".
            case 50:
                b.a_2 eventTracker4 = new b.a_2()
                        .a("設定")
                        .b("短縮番号1")
                        .c("削除");
                trackerHelper.a(eventTracker4.a());
                break;
            case 51:
                b.a_2 eventTracker5 = new b.a_2()
                        .a("設定")
                        .b("短縮番号2")
                        .c("削除");
                trackerHelper.a(eventTracker5.a());
                break;
            case 52:
                b.a_2 eventTracker6 = new b.a_2()
                        .a("設定")
                        .b("短縮番号3")
                        .c("削除");
                trackerHelper.a(eventTracker6.a());
                break;

            // Codes 60 to 62 use number screenNo - 59, with "キャンセル".
            case 60:
                b.a_2 eventTracker7 = new b.a_2()
                        .a("設定")
                        .b("短縮番号1")
                        .c("キャンセル");
                trackerHelper.a(eventTracker7.a());
                break;
            case 61:
                b.a_2 eventTracker8 = new b.a_2()
                        .a("設定")
                        .b("短縮番号2")
                        .c("キャンセル");
                trackerHelper.a(eventTracker8.a());
                break;
            case 62:
                b.a_2 eventTracker9 = new b.a_2()
                        .a("設定")
                        .b("短縮番号3")
                        .c("キャンセル");
                trackerHelper.a(eventTracker9.a());
                break;

            // Codes 65 to 67 use number screenNo - 64, with "タップ".
            case 65:
                b.a_2 eventTracker10 = new b.a_2()
                        .a("設定")
                        .b("短縮番号1")
                        .c("タップ");
                trackerHelper.a(eventTracker10.a());
                break;
            case 66:
                b.a_2 eventTracker11 = new b.a_2()
                        .a("設定")
                        .b("短縮番号2")
                        .c("タップ");
                trackerHelper.a(eventTracker11.a());
                break;
            case 67:
                b.a_2 eventTracker12 = new b.a_2()
                        .a("設定")
                        .b("短縮番号3")
                        .c("タップ");
                trackerHelper.a(eventTracker12.a());
                break;

            // Codes 55 to 57 (number screenNo - 54, "発信") come after 65 to 67 in the source. Every
            // case ends in break, so the order of the labels does not change the result.
            case 55:
                b.a_2 eventTracker13 = new b.a_2()
                        .a("設定")
                        .b("短縮番号1")
                        .c("発信");
                trackerHelper.a(eventTracker13.a());
                break;
            case 56:
                b.a_2 eventTracker14 = new b.a_2()
                        .a("設定")
                        .b("短縮番号2")
                        .c("発信");
                trackerHelper.a(eventTracker14.a());
                break;
            case 57:
                b.a_2 eventTracker15 = new b.a_2()
                        .a("設定")
                        .b("短縮番号3")
                        .c("発信");
                trackerHelper.a(eventTracker15.a());
                break;
        }
    }
}
