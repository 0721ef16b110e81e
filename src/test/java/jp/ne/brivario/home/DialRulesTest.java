/*
 * Checks how HomeLauncherActivity.buildDialNumbers turns a typed number into three strings and how
 * PhoneNumberFormatter shows and strips numbers. Element 0 is the number actually dialled, element
 * 1 is the number shown, and element 2 is the call prompt. assertDial checks the first two for
 * each case. The cases show when the 0036 lead is added, left off or reduced: after 184 or 186,
 * for service codes, for '*', '#' and '+', in another locale, and with the setting off.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.click;
import static jp.ne.brivario.home.HomeTestSupport.message;
import static jp.ne.brivario.home.HomeTestSupport.nextStarted;
import static jp.ne.brivario.home.HomeTestSupport.pressOk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Locale;

import jp.ne.brivario.home.activity.FusionActivity;
import jp.ne.brivario.home.activity.HomeLauncherActivity;
import jp.ne.brivario.home.activity.MainActivity;
import jp.ne.brivario.home.utility.PhoneNumberFormatter;
import jp.ne.brivario.home.utility.PreferenceStore;

/** Prefix conversion in ja_JP with the fusion setting 1 (its first-start value), and number display. */
@RunWith(RobolectricTestRunner.class)
public class DialRulesTest {

	/**
	 * Captured before startInJapan changes the locale, so restoreLocale can undo that change.
	 */
	private final Locale locale = Locale.getDefault();
	private MainActivity home;

	@Before
	public void startInJapan() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		// Each test starts with a fresh start of the home screen in ja_JP.
		home = HomeTestSupport.startHome();
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void dialPadCallsWithThePrefix() {
		click(home, "telephone_button");
		FusionActivity pad = Robolectric.buildActivity(FusionActivity.class, nextStarted()).setup().get();
		for (char digit : "09012345678".toCharArray()) {
			click(pad, "tel" + digit);
		}
		click(pad, "call");
		assertEquals("Call 090-1234-5678?", message());
		pressOk();
		// The prompt shows the number without the lead, while the call URI gains 0036 in front of
		// it.
		assertEquals("tel:003609012345678", nextStarted().getDataString());
	}

	@Test
	public void exclusionListsLeaveTheNumber() {
		assertDial("0120-123-456", "0120123456", "0120123456"); // disable_number
		// The exclusion depends on the digit pattern and not on a leading 03: this number is still
		// prefixed.
		assertDial("0310123456", "00360310123456", "0310123456"); // 0XX0 not in it
		assertDial("1410", "1410", "1410"); // voice_option
		assertDial("020-1234-5678", "02012345678", "02012345678"); // 0[123460]0
	}

	@Test
	public void internationalNumbers() {
		// After +010, country code 1 loses the plus and gains the lead. Country code 81 is dialled
		// exactly as typed, plus included.
		assertDial("+010-1-212-555-1234", "003601012125551234", "01012125551234");
		assertDial("+010-81-90-1234-5678", "+010819012345678", "+010819012345678");
	}

	@Test
	public void serviceCodes117AndModel() {
		assertDial("0033-010-1-212", "00330101212", "00330101212"); // enable_00XY
		assertDial("0012-345-678", "0012345678", "0012345678"); // other 00XX
		assertDial("0466-117", "0466117", "0466117");
		assertDial("090*12", "090*12", "090*12");
		// Only the '*' rule depends on the model. With this model set, 080*12 gets the lead in its
		// dialled form.
		ShadowBuild.setModel("VPA0511S");
		assertDial("080*12", "0036080*12", "080*12");
	}

	@Test
	public void prefixAfter184And186() {
		// The 184 or 186 stays first and the lead follows it. A number that already has the lead
		// after 186 is not prefixed a second time.
		assertEquals("184003609012345678", HomeLauncherActivity.buildDialNumbers("184-090-1234-5678", "")[0]);
		assertEquals("186003609012345678", HomeLauncherActivity.buildDialNumbers("186003609012345678", "")[0]);
	}

	@Test
	public void sharpOtherLocalesAndSettingOffLeftAlone() {
		// A number starting with '#' is left as typed in all three cases below.
		assertDial("#31#09012345678", "#31#09012345678", "#31#09012345678");
		Locale.setDefault(Locale.US);
		assertDial("09012345678", "09012345678", "09012345678");
		Locale.setDefault(Locale.JAPAN);
		PreferenceStore.setIntPref("fusion_setting", 0);
		// With the setting off, a number that already carries the lead keeps it and loses only its
		// dashes.
		assertDial("0036-090-1234-5678", "003609012345678", "003609012345678");
	}

	@Test
	public void messageNamesTheCallerUnlessNameIsTheNumber() {
		assertArrayEquals(new String[] { "003609012345678", "09012345678", "Call Taro (090-1234-5678)?" },
				HomeLauncherActivity.buildDialNumbers("090-1234-5678", "Taro"));
		// 0036 typed twice is reduced to one lead when dialled and to none when shown. Because the
		// name equals the bare number, the prompt shows only the number.
		assertArrayEquals(new String[] { "003609012345678", "09012345678", "Call 090-1234-5678?" },
				HomeLauncherActivity.buildDialNumbers("0036-0036-090-1234-5678", "09012345678"));
	}

	@Test
	public void formatDisplayForms() {
		assertEquals("", PhoneNumberFormatter.formatDisplay("", true));
		assertEquals("09", PhoneNumberFormatter.formatDisplay("09", false));
		assertEquals("090-1234-5678", PhoneNumberFormatter.formatDisplay("09012345678", false));
		// With true, a long number keeps only its last 11 digits after an ellipsis. The 14 digits
		// of 09001234567890 become …01234567890.
		assertEquals("…01234567890", PhoneNumberFormatter.formatDisplay("09001234567890", true));
		assertEquals("0036-0312345678", PhoneNumberFormatter.formatDisplay("00360312345678", false));
		// The lead is split off with a dash only when enough digits follow it. With just four
		// digits after it, 00361234 stays whole.
		assertEquals("00361234", PhoneNumberFormatter.formatDisplay("00361234", false));
		assertEquals("0120-12-3456", PhoneNumberFormatter.formatDisplay("0120123456", false));
		assertEquals("#8000-1234", PhoneNumberFormatter.formatDisplay("#80001234", false));
		assertEquals("0312345678", PhoneNumberFormatter.formatDisplay("0312345678", false));
	}

	@Test
	public void stripping() {
		// Both copies of 0036 go, along with the space and dashes. stripPlus drops every '+',
		// while stripInnerPlus keeps a leading one.
		assertEquals("0901234", PhoneNumberFormatter.stripDefaultPrefix("0036 0036-090-1234"));
		assertEquals("8190", PhoneNumberFormatter.stripPlus("+81+90"));
		assertEquals("+8190", PhoneNumberFormatter.stripInnerPlus("+81+90"));
		assertEquals("", PhoneNumberFormatter.stripPlus(""));
	}

	private static void assertDial(String typed, String dialled, String shown) {
		String[] numbers = HomeLauncherActivity.buildDialNumbers(typed, "");
		// The typed number is passed as the assertion message, so a failure names the input.
		assertEquals(typed, dialled, numbers[0]);
		assertEquals(typed, shown, numbers[1]);
	}
}
