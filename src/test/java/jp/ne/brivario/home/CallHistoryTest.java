/*
 * Robolectric tests of the call history screen opened from the dial pad, using call and contact
 * data set up through DialPadTest.Phones. The tests check the row order, the row text and status
 * icons, the missed-call tab, the confirmation before calling, delete mode, the limit of 100 calls
 * with its info row, and the intents for adding or editing a contact. openHistory waits for the
 * list adapter, which is filled after the activity is set up, before any test reads the rows.
 */
package jp.ne.brivario.home;

import static jp.ne.brivario.home.HomeTestSupport.click;
import static jp.ne.brivario.home.HomeTestSupport.message;
import static jp.ne.brivario.home.HomeTestSupport.nextStarted;
import static jp.ne.brivario.home.DialPadTest.openDialPad;
import static jp.ne.brivario.home.HomeTestSupport.pressOk;
import static jp.ne.brivario.home.HomeTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.DialPadTest.Phones;
import jp.ne.brivario.home.activity.TelHistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {

	@Before
	public void registerPhones() {
		// Runs before each test, so every test starts with Phones registered.
		Phones.register();
	}

	@Test
	public void historyListsCallsNewestFirstAndTapAsksToCall() throws Exception {
		// The third call is the newest (3000), so it is row 0; the 0036- number is expected to be
		// shown as Taro like the plain number.
		Phones.call(1, "0036-09011112222", CallLog.Calls.MISSED_TYPE, 1000);
		Phones.call(2, "0312345678", CallLog.Calls.OUTGOING_TYPE, 3000);
		Phones.call(3, "09011112222", CallLog.Calls.INCOMING_TYPE, 2000);
		Phones.names.put("09011112222", "Taro");
		TelHistoryActivity history = openHistory();
		ListView all = history.findViewById(id("history_all_list"));
		assertEquals(3, all.getChildCount());
		// Status text is matched with startsWith because the date follows the type word and its
		// space.
		assertRow(all, 0, "0312345678", "Outgoing ", R.drawable.icon_call);
		assertRow(all, 1, "Taro", "Incoming ", R.drawable.icon_incoming);
		assertRow(all, 2, "Taro", "Missed ", R.drawable.icon_missed_call);

		click(history, "select_missedCall");
		ListView missed = history.findViewById(id("history_missed_call_list"));
		assertEquals(View.VISIBLE, missed.getVisibility());
		assertEquals(1, missed.getAdapter().getCount());
		assertRow(missed, 0, "Taro", "Missed ", R.drawable.icon_missed_call);

		missed.performItemClick(missed.getChildAt(0), 0, 0);
		// The prompt shows the number split with dashes, while the call intent dials the digits
		// alone.
		assertEquals("Call Taro (090-1111-2222)?", message());
		pressOk();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:09011112222", call.getDataString());

		click(history, "back_to_dial_activity");
		assertTrue(history.isFinishing());
	}

	@Test
	public void deleteModeRemovesRowFromBothTabsAndLog() throws Exception {
		Phones.call(1, "09011112222", CallLog.Calls.MISSED_TYPE, 1000);
		Phones.call(2, "0312345678", CallLog.Calls.OUTGOING_TYPE, 3000);
		TelHistoryActivity history = openHistory();
		click(history, "tel_history_delete_button");
		// Entering delete mode relabels the button Done and swaps its icon for the check icon.
		assertEquals("Done", ((TextView) history.findViewById(id("delete_tel_history_title"))).getText().toString());
		assertEquals(R.drawable.icon_check, resourceOf((ImageView) history.findViewById(id("tel_history_delete_icon"))));
		ListView all = history.findViewById(id("history_all_list"));
		assertEquals(View.VISIBLE, all.getChildAt(1).findViewById(id("delete_image")).getVisibility());
		// In delete mode each row shows its delete image in place of the status icon.
		assertEquals(View.GONE, all.getChildAt(1).findViewById(id("status_image")).getVisibility());

		all.getChildAt(1).findViewById(id("delete_image")).performClick();
		pressOk();
		// Row 1 is the older missed call, so deleting it removes it from the log, from the All
		// list and from the missed tab.
		assertEquals(1, Phones.calls.size());
		assertEquals(1, all.getAdapter().getCount());
		assertEquals(0, ((ListView) history.findViewById(id("history_missed_call_list"))).getAdapter().getCount());
	}

	@Test
	public void pastHundredCallsInfoRowClosesListAndDeletionRefillsIt() throws Exception {
		// Call i has date i, so call 101 is the newest and call 1, number 09000001001, is the
		// oldest.
		for (int i = 1; i <= 101; i++) {
			Phones.call(i, "0900000" + (1000 + i), CallLog.Calls.MISSED_TYPE, i);
		}
		TelHistoryActivity history = openHistory();
		ListView all = history.findViewById(id("history_all_list"));
		// 101 rows are 100 calls plus the info row at position 100; the missed tab holds the 100
		// calls with no info row.
		assertEquals(101, all.getAdapter().getCount());
		assertEquals("Only the latest 100 calls are shown.", title(all, 100));
		// The info row hides its contact frame as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, row(all, 100).findViewById(id("address_append_frame")).getVisibility());
		assertEquals(100, ((ListView) history.findViewById(id("history_missed_call_list"))).getAdapter().getCount());

		click(history, "tel_history_delete_button");
		// Deleting row 0, call 101, lets call 1 fill position 99 while the info row stays at 100.
		all.getChildAt(0).findViewById(id("delete_image")).performClick();
		pressOk();
		assertEquals(101, all.getAdapter().getCount());
		assertEquals("09000001001", title(all, 99));
		assertEquals("Only the latest 100 calls are shown.", title(all, 100));
	}

	@Test
	public void contactFrameAddsUnknownNumberOrEditsContact() throws Exception {
		Phones.call(1, "0036-0312345678", CallLog.Calls.INCOMING_TYPE, 2000);
		Phones.call(2, "09011112222", CallLog.Calls.INCOMING_TYPE, 1000);
		Phones.names.put("09011112222", "Taro");
		TelHistoryActivity history = openHistory();
		ListView all = history.findViewById(id("history_all_list"));
		// Row 0 is the newer unknown number, so it opens an insert intent with the 0036- prefix
		// removed from the phone.
		all.getChildAt(0).findViewById(id("address_append_frame")).performClick();
		Intent add = nextStarted();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals("0312345678", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		all.getChildAt(1).findViewById(id("address_append_frame")).performClick();
		Intent edit = nextStarted();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// The known number opens an edit intent on the lookup URI built from id 5 and key5.
		assertEquals(ContactsContract.Contacts.getLookupUri(5, "key5"), edit.getData());
	}

	private static TelHistoryActivity openHistory() throws Exception {
		click(openDialPad(), "call_history");
		TelHistoryActivity history = Robolectric.buildActivity(TelHistoryActivity.class, nextStarted()).setup().get();
		ListView all = history.findViewById(id("history_all_list"));
		// Polls up to 100 times, sleeping 20 ms each time (about two seconds), until the adapter
		// is set, then idles once more so the rows are bound.
		for (int i = 0; i < 100 && all.getAdapter() == null; i++) {
			Thread.sleep(20);
			HomeTestSupport.idle();
		}
		HomeTestSupport.idle();
		return history;
	}

	private static void assertRow(ListView list, int position, String title, String status, int icon) {
		View row = list.getChildAt(position);
		assertEquals(title, text(row, "tel_history_name"));
		assertTrue(text(row, "tel_history_date"), text(row, "tel_history_date").startsWith(status));
		assertEquals(icon, resourceOf((ImageView) row.findViewById(id("status_image"))));
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row with a null convertView, so positions that are off screen, such as
		// 100, can be read too.
		return list.getAdapter().getView(position, null, list);
	}

	private static String title(ListView list, int position) {
		return text(row(list, position), "tel_history_name");
	}

	private static String text(View row, String name) {
		return ((TextView) row.findViewById(id(name))).getText().toString();
	}

	private static int resourceOf(ImageView image) {
		// Reads the resource id the drawable was created from through its shadow, so icons are
		// compared by id.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}
}
