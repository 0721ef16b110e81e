/*
 * Shows the device call log as two lists, all calls and missed calls only, in a screen with two
 * tabs, and lets the user dial a number, open or add its contact, or delete a call log entry.
 * onResume queries the log on a worker thread, turns each cursor row into a CallEntry through
 * buildEntry (contact lookup, title, status subtitle, icon), and posts the finished lists to the
 * main thread, where a CallLogAdapter is attached to each CustomListView. The shared fields mode
 * and selectedTab decide how rows are bound, what a row tap does and which list is visible. The
 * two lists hold the same CallEntry objects, so a deletion updates both. The scroll position is
 * kept in HomeApplication static fields so that returning from the contacts app can restore it.
 */
package jp.ne.brivario.home.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PhoneNumberFormatter;
import jp.ne.brivario.home.view.CustomListView;

/**
 * Only TYPE_MISSED is compared in the shown code; it matches the value of
 * CallLog.Calls.MISSED_TYPE, 3, against which the parsed callType is tested.
 */
public class TelHistoryActivity extends HomeLauncherActivity {
	private final int TAB_ALL = 0;
	private final int TAB_MISSED = 1;
	/**
	 * Read by the delete dialog to choose the analytics flag, and reapplied by switchTab on every
	 * onResume.
	 */
	int selectedTab = TAB_ALL;
	private final int TYPE_INCOMING = 1;
	private final int TYPE_OUTGOING = 2;
	private final int TYPE_MISSED = 3;
	private final int MODE_NORMAL = 10;
	private final int MODE_DELETE = 11;
	/**
	 * Read on every row bind and by setItemClickListener; toggled only by the header delete
	 * button.
	 */
	int mode = MODE_NORMAL;
	/**
	 * Null until the first load is posted to the main thread, then replaced by a new list on each
	 * onResume. missedCalls holds references to the same CallEntry objects as allCalls, and
	 * CallEntry does not override equals, so contains and indexOf across the two lists compare by
	 * identity.
	 */
	private List<CallEntry> allCalls;
	private List<CallEntry> missedCalls;

	/**
	 * View holder kept as the tag of each row view, so recycled rows skip the findViewById calls
	 * and the delete toggle can reach the icons of the rows on screen.
	 */
	private static final class CallRowHolder {
		TextView nameView;
		TextView dateView;
		LinearLayout rowLayout;
		LinearLayout pressLayer;

		ImageView deleteImage;
		ImageView statusImage;
		ImageView appendImage;

		FrameLayout addressFrame;

		String callTypeCopy;
		int addressStateCopy;
		long contactIdCopy;
	}
	
	/**
	 * Passes 0 as the layout resource because getView inflates its own row layout. The list passed
	 * in is the list the adapter shows, so removing from allCalls or missedCalls changes its rows.
	 */
	private final class CallLogAdapter extends ArrayAdapter<CallEntry> {
		private int resourceId = 0;
		private LayoutInflater inflater;

		private CallLogAdapter(Context context, List<CallEntry> logs) {
			super(context, 0, logs);
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Every bind resets the gravity, background, icon visibility and frame visibility. A
		 * recycled view may last have shown the info row, which is centred and has its frame
		 * invisible, and without the reset that look would carry over to a call row.
		 */
		@Override
		public View getView(int position, View fieldView, ViewGroup parent) {
			CallRowHolder holder = null;
			if (fieldView == null) {
				fieldView = inflater.inflate(R.layout.telhistory_list_field, null);
				fieldView.setBackgroundResource(R.color.white);
				LinearLayout pressLayer = (LinearLayout) fieldView.findViewById(R.id.tel_history_press_layer);

				TextView nameView = (TextView) fieldView.findViewById(R.id.tel_history_name);
				nameView.setTypeface(Typeface.DEFAULT_BOLD);
				TextView dateView = (TextView) fieldView.findViewById(R.id.tel_history_date);
				dateView.setTypeface(Typeface.DEFAULT_BOLD);
				LinearLayout linearLayout = (LinearLayout) fieldView.findViewById(R.id.linear);

				ImageView statusImage = (ImageView) fieldView.findViewById(R.id.status_image);
				ImageView deleteImage = (ImageView) fieldView.findViewById(R.id.delete_image);
				ImageView appendImage = (ImageView) fieldView.findViewById(R.id.address_append_image);
				FrameLayout addressFrame = (FrameLayout) fieldView.findViewById(R.id.address_append_frame);

				holder = new CallRowHolder();
				holder.pressLayer = pressLayer;
				holder.nameView = nameView;
				holder.dateView = dateView;
				holder.rowLayout = linearLayout;
				holder.statusImage = statusImage;
				holder.deleteImage = deleteImage;
				holder.appendImage = appendImage;
				holder.addressFrame = addressFrame;
				fieldView.setTag(holder);
			} else {
				holder = (CallRowHolder) fieldView.getTag();
			}

			try {
			    // A position that is no longer in the list throws here; the catch below logs it
			    // and returns the row view unchanged.
			    final CallEntry entry = getItem(position);
				holder.contactIdCopy = entry.contactId;
				holder.addressStateCopy = entry.addressState;
				holder.addressFrame.setVisibility(View.VISIBLE);
				holder.callTypeCopy = entry.callType;

				holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
				holder.rowLayout.setGravity(Gravity.START);
				holder.nameView.setText(entry.title);
				holder.dateView.setText(entry.subtitle);

				holder.statusImage.setVisibility(View.GONE);
				holder.statusImage.setImageResource(entry.iconRes);
				holder.deleteImage.setVisibility(View.GONE);
				// A new listener is attached on each bind, so it holds the entry and position of
				// the latest bind of this row view.
				holder.deleteImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final String number = PhoneNumberFormatter.stripDefaultPrefix(entry.number);
						String message = entry.title + "\n" + number + "\n\n" + getString(R.string.tel_history_delete);

						AlertDialog.Builder d = DialogHelper.createNegativeDialog(
								context,
								message,
								getString(R.string.cancel));
						d.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The flag is true when the delete happens on the All tab and
								// false on the Missed tab.
								if (selectedTab == TAB_ALL) {
									AnalyticsTracker.trackButtonEvent(R.id.delete_image, "", true);
								} else {
									AnalyticsTracker.trackButtonEvent(R.id.delete_image, "", false);
								}
								ContentResolver cr = getContentResolver();
								// Deletes by the call log _ID stored in the entry. Any return
								// value other than -1, including a count of 0, goes on to update
								// the lists held in memory.
								String where = CallLog.Calls._ID + "=?";
								String[] params = new String[] { String.valueOf(entry.callId) };
								int success = cr.delete(CallLog.Calls.CONTENT_URI, where, params);

								if (success != -1) {
									// The parent list's id tells which list position indexes. The
									// same object is then removed from the other list: deleting
									// row 5 of Missed removes missedCalls[5] and that same object
									// from allCalls.
									if (parent.getId() == R.id.history_all_list) {
										CallEntry del = allCalls.remove(position);
										if (missedCalls.contains(del)) {
											missedCalls.remove(missedCalls.indexOf(del));
										}
									} else if (parent.getId()  == R.id.history_missed_call_list) {
										CallEntry del = missedCalls.remove(position);
										if (allCalls.contains(del)) {
											allCalls.remove(allCalls.indexOf(del));
										}
									}

									// The log is queried again so the All list can be topped up
									// with the next row that did not fit under the 100 cap.
									Cursor entries = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
									if (entries.getCount() >= 100 || allCalls.size() <= 0) {
										// move is relative to the start position -1, so move(100)
										// lands on index 99, the 100th row of the log after the
										// deletion. Example: 100 call rows plus the info row make
										// 101 elements; after one deletion there are 100, and the
										// new entry is added at index 99, just before the info
										// row, which stays last.
										if (entries.move(100)) {
											CallEntry e = buildEntry(entries);
											if (e != null) {
												allCalls.add(allCalls.size() - 1, e);
												if (Integer.parseInt(e.callType) == TYPE_MISSED) {
													missedCalls.add(e);
												}
											}
										}
									} else {
										// Fewer than 100 rows remain in the log, so a trailing
										// info row (addressState 3) is no longer needed and is
										// dropped.
										final CallEntry infoEntry = allCalls.get(allCalls.size() - 1);
										if (infoEntry.addressState == 3) {
											allCalls.remove(allCalls.size() - 1);
										}
									}
									entries.close();
									
									// New adapters are built over the same two lists and set on
									// both views, so every row is rebound with the list's new
									// positions.
									CallLogAdapter callLogAdapter = null;
									if (allCalls != null) {
										callLogAdapter = new CallLogAdapter(TelHistoryActivity.this, allCalls);
										callLogAdapter.notifyDataSetChanged();
									}
									CustomListView allCallList = (CustomListView) findViewById(R.id.history_all_list);
									allCallList.setAdapter(callLogAdapter);
									
									CallLogAdapter missedCallLogAdapter = null;
									if (missedCalls != null) {
										missedCallLogAdapter = new CallLogAdapter(TelHistoryActivity.this, missedCalls);
										missedCallLogAdapter.notifyDataSetChanged();
									}
									CustomListView missedCallList = (CustomListView) findViewById(R.id.history_missed_call_list);
									missedCallList.setAdapter(missedCallLogAdapter);
								}
							}
						});

						DialogHelper.showDialog(d);
					}
				});

				// The mode is applied on each bind, so rows scrolled into view after the delete
				// toggle still match it.
				if (mode == MODE_NORMAL) {
					holder.statusImage.setVisibility(View.VISIBLE);
					holder.pressLayer.setClickable(false);
				} else if (mode == MODE_DELETE) {
					holder.deleteImage.setVisibility(View.VISIBLE);
					holder.pressLayer.setClickable(true);
				}

				// addressState 2 means no contact matched, so the frame opens the contacts app to
				// add the stripped number. The scroll position of the row's list is saved first so
				// restoreScroll can return to it.
				if (entry.addressState == 2) {
					final String callNumber = entry.number;
					
					holder.appendImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_address_none));
					holder.addressFrame.setBackgroundColor(getResources().getColor(R.color.address_none));
					holder.addressFrame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AnalyticsTracker.trackButtonEvent(R.id.address_append_frame, "", true);
							saveScroll(parent.getId());
							Intent intent = new Intent(Intent.ACTION_INSERT);
							intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								// 保存完了時に連絡先アプリを終了させる
								intent.putExtra("finishActivityOnSaveCompleted", true);
							}
							intent.putExtra(ContactsContract.Intents.Insert.PHONE, PhoneNumberFormatter.stripDefaultPrefix(callNumber));
							startActivity(intent);
						}
					});
				} else if (entry.addressState == 1) {
					holder.appendImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_address_stored));
					holder.addressFrame.setBackgroundColor( getResources().getColor(R.color.address_stored));
					holder.addressFrame.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AnalyticsTracker.trackButtonEvent(R.id.address_append_frame, "", false);
							Intent intent = new Intent(Intent.ACTION_EDIT,
									ContactsContract.Contacts.getLookupUri(entry.contactId, entry.lookupKey));
							startActivity(intent);
						}
					});
				} else if (entry.addressState == 3) {
					// The info row is centred and shows no icons. Its frame is made INVISIBLE
					// rather than GONE, so it keeps its space in the layout.
					holder.rowLayout.setGravity(Gravity.CENTER);
					holder.addressFrame.setVisibility(View.INVISIBLE);
					holder.statusImage.setVisibility(View.GONE);
					holder.deleteImage.setVisibility(View.GONE);
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			return fieldView;
		}
	}

	/**
	 * Resets the tab and the mode, and clears the saved scroll fields, so a fresh opening starts
	 * at the top of the All tab.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tel_history);
		selectedTab = TAB_ALL;
		mode = MODE_NORMAL;

		HomeApplication.scrollPosition = null;
		HomeApplication.buttonId = null;
		HomeApplication.patternId = null;
		HomeApplication.scrollOffset = null;
	}

	/**
	 * Each resume reloads the whole log. The Handler is created on the main thread, so what it
	 * posts runs there.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		activity = this;

		final Handler handler = new Handler();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 全件 (filled here, handed to the fields on the main thread)
				final List<CallEntry> loadedAll = new ArrayList<CallEntry>();
				final List<CallEntry> loadedMissed = new ArrayList<CallEntry>();

				Cursor entries = getContentResolver().query(
						CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
				// An empty call log leaves both lists empty, and no info row is added.
				if (entries.moveToFirst()) {
					int count = 0;
					do {
						count++;
						String callNumber = entries.getString(entries.getColumnIndex(CallLog.Calls.NUMBER));
						// Rows whose number is empty once the default prefix is stripped are
						// skipped before buildEntry, but count has already counted them.
						if (!TextUtils.isEmpty(PhoneNumberFormatter.stripDefaultPrefix(callNumber))) {
							CallEntry e = buildEntry(entries);
							// buildEntry returns null after an IllegalArgumentException, and that
							// row is left out of both lists.
							if (e != null) {
								loadedAll.add(e);

								if (Integer.parseInt(e.callType) == TYPE_MISSED) {
									loadedMissed.add(e);
								}

								// count counts cursor rows, including skipped rows with no number.
								// The cap is therefore hit on the first kept row at or after the
								// 100th cursor row. An info row with addressState 3 then closes
								// the list; it is added to the All list only.
								if (count >= 100) {
									CallEntry infoEntry = new CallEntry();
									infoEntry.title = getStringRes(R.string.fusion_history_over);
									infoEntry.setAddressState(3);
									loadedAll.add(infoEntry);
									break;
								}
							}
						}
					} while (entries.moveToNext());
				}
				entries.close();
				
				// The header and tab listeners are attached from this worker thread on each
				// resume, before the lists are posted.
				View back = findViewById(R.id.back_to_dial_activity);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AnalyticsTracker.trackEventById(R.id.back_to_dial_activity);
						finish();
					}
				});
				
				View delete = findViewById(R.id.tel_history_delete_button);
				delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TextView deleteTitle = (TextView)findViewById(R.id.delete_tel_history_title);
						ImageView deleteImage = (ImageView)findViewById(R.id.tel_history_delete_icon);
						
						// Flips between the two modes and swaps the header title and icon to match
						// the new mode.
						if (mode == MODE_NORMAL) {
							mode = MODE_DELETE;
							deleteTitle.setText(R.string.history_default_title);
							deleteImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_check, null));
						} else {
							mode = MODE_NORMAL;
							deleteTitle.setText(R.string.history_delete_title);
							deleteImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_delete, null));
						}
						// The item click listener is installed again so that row taps dial only in
						// normal mode. The loop below updates only the row views now on screen;
						// other rows get the mode in getView.
						CustomListView allList = (CustomListView) findViewById(R.id.history_all_list);
						setItemClickListener(allList);
						
						for(int i = 0; i < allList.getChildCount(); i++) {
							CallRowHolder holder = (CallRowHolder)allList.getChildAt(i).getTag();
							if (mode == MODE_NORMAL) {
								holder.statusImage.setVisibility(View.VISIBLE);
								holder.deleteImage.setVisibility(View.GONE);
								holder.pressLayer.setClickable(false);
							} else if (mode == MODE_DELETE) {								
								holder.statusImage.setVisibility(View.GONE);
								holder.deleteImage.setVisibility(View.VISIBLE);
								holder.pressLayer.setClickable(true);
							}
							
							// The info row keeps both icons hidden in either mode.
							if (holder.addressStateCopy == 3) {
								holder.statusImage.setVisibility(View.GONE);
								holder.deleteImage.setVisibility(View.GONE);
							}
						}
						CustomListView missedList = (CustomListView) findViewById(R.id.history_missed_call_list);
						setItemClickListener(missedList);
						
						for(int i = 0; i < missedList.getChildCount(); i++) {
							CallRowHolder holder = (CallRowHolder)missedList.getChildAt(i).getTag();
							if (mode == MODE_NORMAL) {
								holder.statusImage.setVisibility(View.VISIBLE);
								holder.deleteImage.setVisibility(View.GONE);
								holder.pressLayer.setClickable(false);
							} else if (mode == MODE_DELETE) {								
								holder.statusImage.setVisibility(View.GONE);
								holder.deleteImage.setVisibility(View.VISIBLE);
								holder.pressLayer.setClickable(true);
							}
							if (holder.addressStateCopy == 3) {
								holder.statusImage.setVisibility(View.GONE);
								holder.deleteImage.setVisibility(View.GONE);
							}
						}
					}
				});

				// selectedTab is stored after switching, so a later onResume shows the same tab
				// again and the delete dialog reports the right tab.
				findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AnalyticsTracker.trackEventById(R.id.select_all);
						switchTab(TAB_ALL);
						selectedTab = TAB_ALL;
					}
				});

				findViewById(R.id.select_missedCall).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AnalyticsTracker.trackEventById(R.id.select_missedCall);
						switchTab(TAB_MISSED);
						selectedTab = TAB_MISSED;
					}
				});

				// UI反映
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The fields are set here, on the main thread, so the adapters and the
						// delete handler only ever see fully built lists. These lists are never
						// null, so both adapters are always created.
						allCalls = loadedAll;
						missedCalls = loadedMissed;
						CallLogAdapter callLogAdapter = null;
						if (allCalls != null) {
							callLogAdapter = new CallLogAdapter(TelHistoryActivity.this, allCalls);
							callLogAdapter.notifyDataSetChanged();
						}
						CustomListView allCallList = (CustomListView) findViewById(R.id.history_all_list);
						allCallList.setAdapter(callLogAdapter);
						setItemClickListener(allCallList);

						CallLogAdapter missedCallLogAdapter = null;
						if (missedCalls != null) {
							missedCallLogAdapter = new CallLogAdapter(TelHistoryActivity.this, missedCalls);
							missedCallLogAdapter.notifyDataSetChanged();
						}
						CustomListView missedCallList = (CustomListView) findViewById(R.id.history_missed_call_list);
						missedCallList.setAdapter(missedCallLogAdapter);
						setItemClickListener(missedCallList);
						// Both lists are restored to the same saved position. restoreScroll does
						// nothing if no position was saved.
						restoreScroll(R.id.history_all_list);
						restoreScroll(R.id.history_missed_call_list);
					}
				});
			}
		});

		thread.start();

		// The tab is applied at once on the main thread while the log loads in the background;
		// the scroll is restored once the loaded lists are set.
		switchTab(selectedTab);
	}

	/**
	 * タブ切り替え
	 */
	private void switchTab(int tab) {
		// Shows one list, hides the other and colours the two tab buttons to match. Any value
		// other than the two tab constants changes nothing.
		if (tab == TAB_ALL) {
			findViewById(R.id.history_missed_call_list).setVisibility(View.GONE);
			findViewById(R.id.history_all_list).setVisibility(View.VISIBLE);
			findViewById(R.id.select_all).setBackgroundColor(getResources().getColor(R.color.select_on));
			findViewById(R.id.select_missedCall).setBackgroundColor( getResources().getColor(R.color.select_off));
		} else if (tab == TAB_MISSED) {
			findViewById(R.id.history_missed_call_list).setVisibility(View.VISIBLE);
			findViewById(R.id.history_all_list).setVisibility(View.GONE);
			findViewById(R.id.select_all).setBackgroundColor(getResources().getColor(R.color.select_off));
			findViewById(R.id.select_missedCall).setBackgroundColor(getResources().getColor(R.color.select_on));
		}
	}


	/**
	 * エントリ生成
	 */
	@SuppressWarnings("deprecation")
	private final CallEntry buildEntry(Cursor callLogCursor) {
		// Builds one row from the cursor's current position without moving it. It looks up a
		// contact by number, sets the title and addressState (1 when a contact name was found, 2
		// when not), and sets a subtitle of status text and formatted date, plus a status icon.
		try {
			final CallEntry entry = new CallEntry();
			
			final String callNumber = callLogCursor.getString(
					callLogCursor.getColumnIndex(CallLog.Calls.NUMBER));
			Map<String, String> contact = new HashMap<String, String>();
			
			if (!TextUtils.isEmpty(callNumber)) {
				// The number is stripped of its default prefix and URI-encoded before the
				// PhoneLookup filter query; only the first matching contact is used.
				final Uri uriIdNumber = Uri.withAppendedPath(
						PhoneLookup.CONTENT_FILTER_URI, 
						Uri.encode(PhoneNumberFormatter.stripDefaultPrefix(callNumber)));
				Cursor idCursor = getContentResolver().query(
						uriIdNumber,
						new String[] {
							PhoneLookup._ID,
							PhoneLookup.DISPLAY_NAME,
							PhoneLookup.LOOKUP_KEY
						},
						null, null, null);
				// The lookup cursor is closed on both branches before its values are used.
				if (idCursor.moveToFirst()) {
					String  contactId  = idCursor.getString(
							idCursor.getColumnIndex(PhoneLookup._ID));
					String  displayName  = idCursor.getString(
							idCursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
					String  lookupKey  = idCursor.getString(
							idCursor.getColumnIndex(PhoneLookup.LOOKUP_KEY));
					idCursor.close();
					
					contact.put("id", contactId);
					contact.put("displayName", displayName);
					contact.put("lookupKey", lookupKey);
				} else {
					idCursor.close();
				}
			}
			
			String callName = "";
			// A contact counts as found only when its id is non-empty; the id string is parsed
			// with Long.valueOf.
			if (!TextUtils.isEmpty(contact.get("id"))) {
				callName = contact.get("displayName");
				entry.contactId = Long.valueOf(contact.get("id"));
				entry.lookupKey = contact.get("lookupKey");
			}

			entry.callId = callLogCursor.getLong(callLogCursor.getColumnIndex(CallLog.Calls._ID));

			// Example: a number saved as a contact named Ken gives the title Ken and addressState
			// 1; a number with no match gives the stripped number as title and addressState 2,
			// which lets the row offer to add a contact.
			final String callTitle = !TextUtils.isEmpty(callName)
					? callName
					: PhoneNumberFormatter.stripDefaultPrefix(callNumber);
			final Integer callAddressState = !TextUtils.isEmpty(callName) ? 1 : 2;

			entry.title = callTitle;
			entry.setAddressState(callAddressState);

			String callType = callLogCursor.getString(
					callLogCursor.getColumnIndex(CallLog.Calls.TYPE));
			entry.callType = callType;
			Date date = new Date(callLogCursor.getLong(callLogCursor.getColumnIndex(CallLog.Calls.DATE)));
			
			// The date pattern comes from resources and is formatted with the default locale.
			final String datePattern =getResources().getString(R.string.fusion_history_date_format);
			SimpleDateFormat df = new SimpleDateFormat(datePattern);
			String dateString = df.format(date);
			String subtitle = "";
			// Call types other than incoming, outgoing and missed get the fallback status text and
			// no icon, so iconRes stays 0.
			switch(Integer.parseInt(callType)) {
			case CallLog.Calls.INCOMING_TYPE:
				subtitle = getStringRes(R.string.tel_history_status_arrival);
				entry.setIconRes(R.drawable.icon_incoming);
				break;
			case CallLog.Calls.OUTGOING_TYPE:
				subtitle = getStringRes(R.string.tel_history_status_call);
				entry.setIconRes(R.drawable.icon_call);
				break;
			case CallLog.Calls.MISSED_TYPE:
				subtitle = getStringRes(R.string.tel_history_status_absence);
				entry.setIconRes(R.drawable.icon_missed_call);
				break;
			default:
				subtitle = getStringRes(R.string.tel_history_status_caretaker);
				break;
			}
			entry.subtitle = subtitle + " " + dateString;
			entry.number = callNumber;

			return entry;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 1行ごとのコールログエントリ
	 */
	private final class CallEntry {
		/**
		 * The info row sets only title and addressState 3, so its subtitle and number stay empty.
		 * setItemClickListener relies on the empty subtitle to ignore taps on it.
		 */
		long contactId;
		long callId;
		int addressState = 0;
		int iconRes = 0;
		String lookupKey;
		String title = "";
		String subtitle = "";
		String number = "";
		String callType = "0";
		private String memo = "";

		public final void setAddressState(Integer _addressState) {
			this.addressState = _addressState;
		}
		
		final void setIconRes(Integer _iconRes) {
			this.iconRes = _iconRes;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Emptied on pause; onResume builds new lists. They are null until the first load is shown.
		if (allCalls != null) {
			// ArrayAdapter shows the list object it was given, so clearing these lists also
			// empties what the attached adapters show.
			allCalls.clear();
			missedCalls.clear();
		}
	}

	/**
	 * 戻ったときにスクロール位置を復元する
	 */
	private void restoreScroll(int listviewId) {
		// The first visible item and the top of its view are read from the shared static fields.
		// Example: position 12 with offset -30 puts row 12 with its top 30 pixels above the list's
		// top edge.
		Integer position = HomeApplication.scrollPosition;
		Integer offset = HomeApplication.scrollOffset;

		if (position == null || offset == null) return;
		((ListView)findViewById(listviewId)).setSelectionFromTop(position, offset);
		((ListView)findViewById(listviewId)).deferNotifyDataSetChanged();
	}
	
	/**
	 * 戻るためにスクロール位置を保存する
	 */
	private void saveScroll(int listviewId) {
		// The offset is the top of the first child view, zero or negative when that row is partly
		// scrolled off. With no child view the offset is set to null, so restoreScroll skips the
		// restore.
		HomeApplication.scrollPosition = ((CustomListView) findViewById(listviewId)).getFirstVisiblePosition();
		if (((CustomListView) findViewById(listviewId)).getChildAt(0) == null) {
			HomeApplication.scrollOffset = null;
		} else {
			HomeApplication.scrollOffset = ((CustomListView) findViewById(listviewId)).getChildAt(0).getTop();
		}
	}
	
	/**
	 * リストのクリックイベントリスナ
	 */
	private void setItemClickListener(CustomListView listview) {
		// Normal mode installs a listener that dials; delete mode removes the listener, so row
		// taps then do nothing through this path.
		if (mode == MODE_NORMAL) {
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					try {
						CustomListView listview = (CustomListView) adapter;
						CallEntry entry = (CallEntry) listview.getItemAtPosition(position);

						// While isCallInProgress returns true, a tap opens the dialer with no
						// number in place of the call confirmation.
						if (isCallInProgress()) {
							startIntent(new Intent(Intent.ACTION_DIAL));
						} else {
							// A non-empty subtitle marks a real call row. The info row's subtitle
							// is empty, so a tap on it shows no dialog at all.
							if (TextUtils.isEmpty(PhoneNumberFormatter.stripDefaultPrefix(entry.number)) 
									&& !TextUtils.isEmpty(entry.subtitle)) {
								// A call row whose number is empty once stripped shows a notice in
								// place of dialling.
								DialogHelper.showDialog(DialogHelper.createPositiveDialog(
										context,
										getString(R.string.telHistory_no_number),
										"OK"));
							} else if (!TextUtils.isEmpty(entry.subtitle)) {
								// dialNumbers[2] is shown as the confirmation text and dialNumbers[0] is the number
								// dialled.
								final String[] dialNumbers = buildDialNumbers(entry.number, entry.title);

								AlertDialog.Builder d = DialogHelper.createNegativeDialog(
										context,
										dialNumbers[2],
										getStringRes(R.string.cancel));
								d.setPositiveButton(getStringRes(R.string.dial_call),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialNumber(dialNumbers[0]);
											}
										});
								DialogHelper.showDialog(d);
							}
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		} else if (mode == MODE_DELETE) {
			listview.setOnItemClickListener(null);
		}
	}
}
