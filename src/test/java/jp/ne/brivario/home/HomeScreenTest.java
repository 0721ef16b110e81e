package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.ne.brivario.home.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void startShowsDefaultSlotsAndEmptySpeedDials() throws Exception {
		MainActivity home = HomeTestSupport.startHome();
		String[] titles = { "Album", "Calculator", "Contacts", "Calendar", "Buzzer", "Maps" };
		for (int i = 1; i <= 6; i++) {
			assertEquals(titles[i - 1], text(home, "application_textView" + i));
		}
		for (int i = 1; i <= 3; i++) {
			assertEquals("Speed dial " + i, text(home, "speedDial_textView" + i));
		}
	}

	static String text(MainActivity home, String idName) {
		return ((TextView) home.findViewById(id(idName))).getText().toString();
	}
}
