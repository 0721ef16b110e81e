package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.text;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The README's start: runs the home screen on Robolectric, its host here, and prints what it
 * shows. The plain test run leaves it out; run it with mvn -q test -Dtest=HomeScreenStart.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenStart {

	@Test
	public void start() throws Exception {
		Activity home = HomeTestSupport.startHome();
		System.out.println("date: " + text(home, "datetimeDate"));
		System.out.println("time: " + text(home, "datetimeTime"));
		System.out.println("weekday: " + text(home, "datetimeWeek"));
		System.out.println("slots: " + texts(home, "application_textView", 6));
		System.out.println("speed dials: " + texts(home, "speedDial_textView", 3));
	}

	private static String texts(Activity home, String prefix, int count) {
		StringBuilder line = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			line.append(i > 1 ? " | " : "").append(text(home, prefix + i));
		}
		return line.toString();
	}
}
