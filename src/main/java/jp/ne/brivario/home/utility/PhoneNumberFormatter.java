/*
 * Formats phone numbers for display by inserting dashes, and strips raw numbers down for dialling.
 * formatDisplay chooses split points from the leading characters, the toll_number prefix lists and
 * the fusion_sharp prefix, then hands them to insertDashes. stripPlus, stripInnerPlus and
 * stripDefaultPrefix remove plus signs, characters other than digits, '*', '#' and '+', and
 * leading copies of the default_prefix resource.
 */
package jp.ne.brivario.home.utility;

import android.content.res.TypedArray;
import android.text.TextUtils;

import com.eyemovic.smartlauncher.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.activity.HomeLauncherActivity;

/*
 * 電話番号のフォーマッター
 */
public final class PhoneNumberFormatter {
	
	/**
	 * Empty input gives an empty string, and one- or two-character input is returned as is. With
	 * skipPrefix true, input longer than 11 characters and longer than the chosen prefix comes
	 * back as an ellipsis plus its last 11 characters.
	 */
	public static String formatDisplay(String incoming, boolean skipPrefix) {
		if (TextUtils.isEmpty(incoming)) {
			return "";
		}
		if (incoming.length() < 3) {
			return incoming;
		}

		// 0始まりの場合
		if (incoming.length() > 2 && incoming.startsWith(HomeLauncherActivity.getStringRes(R.string.fusion_number0))) {
			// A fusion_number0 at index 2 gives insertDashes(3, 4): a 10-character input
			// "abcdefghij" becomes "abc-defg-hij".
			String number2ndFigure = incoming.substring(2, 3);
			if (number2ndFigure.startsWith(HomeLauncherActivity.getStringRes(R.string.fusion_number0))) {
				return insertDashes(3, 4, incoming, skipPrefix);
			}
			// 国際電話
			if (incoming.length() > 3 && incoming.startsWith(HomeLauncherActivity.getStringRes(R.string.fusion_prefix))) {
				// The dash goes at the first fusion_number0 after the first four characters,
				// offset by 4 back into the whole string; if the tail has none, the number is
				// returned unformatted.
				String prefixSecondFigure = incoming.substring(4, incoming.length());
				if (prefixSecondFigure.contains(HomeLauncherActivity.getStringRes(R.string.fusion_number0))) {
					// プレフィックス以降で最初に現れる位置までを区切る
					int engSerialIndex = prefixSecondFigure.indexOf(HomeLauncherActivity.getStringRes(R.string.fusion_number0)) + 4;
					// With prefix 0, insertDashes yields a leading dash, which replaceFirst
					// removes; a match at tail index 2 gives position 6, so a 12-character input
					// becomes its first 6, a dash and the last 6.
					return insertDashes(0, engSerialIndex, incoming, skipPrefix).replaceFirst("-", "");
				}
				return incoming;
			}
		}

		// フリーダイヤルなど
		TypedArray tollArray = HomeApplication.getInstance().getResources().obtainTypedArray(R.array.toll_number);
		for (int arrayIndex = 4; arrayIndex >= 0; arrayIndex--) {
			int resIndex = tollArray.getResourceId(arrayIndex, 0);
			String[] prefixs = HomeApplication.getInstance().getResources().getStringArray(resIndex);
			for (String loopPrefix : prefixs) {
				if (incoming.length() >= loopPrefix.length()) {
					if (incoming.startsWith(loopPrefix)) {
						// Recycled before this early return and again after the loop, so each path
						// releases the TypedArray once.
						tollArray.recycle();
						return insertDashes(loopPrefix.length(), 6 - loopPrefix.length(), incoming, skipPrefix);
					}
				}
			}
		}
		tollArray.recycle();
		
		if (incoming.length() > 5 && incoming.startsWith(HomeLauncherActivity.getStringRes(R.string.fusion_sharp))) {
			// The area length covers the whole remainder, so only one dash is placed, after the
			// fifth character.
			return insertDashes(5, incoming.length() - 5, incoming, skipPrefix);
		}

		// 固定電話(1桁プレフィックス)、携帯電話、どれでもない
		return insertDashes(0, incoming.length(), incoming, skipPrefix).replaceFirst("-", "");
	}

	/**
	 * Dashes go after prefixLength characters and, when the input runs past prefixLength plus
	 * areaLength, again at that point; input no longer than prefixLength is returned as is.
	 */
	private static String insertDashes(Integer prefixLength, Integer areaLength, String input, Boolean skipPrefix) {
		String output = "";
		if (input.length() > prefixLength) {
			if (input.length() > 11 && skipPrefix) {
				output = "…" + input.substring(input.length() - 11, input.length());
			} else {
				output = input.substring(0, prefixLength) + "-";
				if (input.length() <= prefixLength + areaLength) {
					output = output + input.substring(prefixLength, input.length());
				} else {
					output = output + input.substring(prefixLength, prefixLength + areaLength) + "-" + input.substring(prefixLength + areaLength, input.length());
				}
			}
		} else {
			output = input;
		}
		return output;
	}

	/**
	 * Removes every '+'; null or empty input gives an empty string.
	 */
	public static String stripPlus(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() <= 0) {
            return "";
        }
        String stripAfter = phoneNumber.substring(0);
        Matcher replace = Pattern.compile("\\+").matcher(stripAfter);
        return replace.replaceAll("");
    }

    /**
     * Keeps the first character and removes '+' only from the rest, so "+1+2" becomes "+12"; null,
     * empty or one-character input is returned unchanged.
     */
    public static String stripInnerPlus(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() <= 1) {
            return phoneNumber;
        }
        String prefix = phoneNumber.substring(0, 1);
        String stripAfter = phoneNumber.substring(1);
        Matcher replace = Pattern.compile("\\+").matcher(stripAfter);
        return prefix + replace.replaceAll("");
    }

    /**
     * Each pass keeps only digits, '*', '#' and '+', removes inner '+', then cuts one leading
     * default_prefix, used as a regular expression anchored with ^; the loop repeats while another
     * copy leads.
     */
    public static String stripDefaultPrefix(String phoneNumber) {
        String wkDefaultPrefixValue = HomeApplication.getInstance().getString(R.string.default_prefix);
        String wkPhoneNumber = phoneNumber;
        do {
            String stripAfter = Pattern.compile("[^0-9\\*#\\+]").matcher(wkPhoneNumber).replaceAll("");
            stripAfter = stripInnerPlus(stripAfter);
            wkPhoneNumber = Pattern.compile("^" + wkDefaultPrefixValue).matcher(stripAfter).replaceFirst("");
        } while (wkPhoneNumber.startsWith(wkDefaultPrefixValue));
        return wkPhoneNumber;
    }

}
