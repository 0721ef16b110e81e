/*
 * Runs a phone dial pad: key presses append characters to the static dialedNumber, which is shown
 * formatted, with a delete button that appears only while the number is non-empty and a DTMF tone
 * when the system setting allows. The call button and the contact picker both end in a
 * confirmation dialog that dials through HomeLauncherActivity.dialNumber. Picked contacts come
 * back through onPhoneNumbersSelected, which acts only in contactPickMode 1. A number passed as
 * intent data pre-fills the pad, and onResume re-reads the tone setting and redraws from the
 * static number.
 */
package jp.ne.brivario.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.ne.brivario.home.utility.AnalyticsTracker;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.ExtraUtils;
import jp.ne.brivario.home.utility.PhoneNumberFormatter;
import jp.ne.brivario.home.utility.PlayerControls;
import jp.ne.brivario.home.utility.PreferenceStore;

public class FusionActivity extends HomeLauncherActivity {
    /**
     * Static, so the digits outlive any one instance; onCreate resets it, and a call confirmed
     * from the call button clears it again.
     */
    public static String dialedNumber;
    /**
     * Keys are the same strings stored in the tels map ("0" to "9", "*", "#"), so a pressed key's
     * string finds its tone directly.
     */
    static HashMap<String, Integer> dtmfToneMap;
    /**
     * Zero means no key tones; onResume sets it and falls back to zero when the system setting is
     * missing.
     */
    int dtmfToneSetting;
    ToneGenerator toneGenerator;
    /**
     * Starts as numbers[0] in the multi-number dialog, so pressing the button without touching the
     * list still uses the first number.
     */
    private static String selectedNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fusion);
		
		Map<String, Integer> extra = ExtraUtils.getIconMap();
		
		//背景
		final View bg = findViewById(R.id.dialer_window_background);
		// The icon map must hold a "background" entry, because the value is unboxed to int here.
		int defaultBgId = extra.get("background");
		// A saved image path wins; if the file cannot be decoded, createFromPath gives null and
		// the path is cleared so later launches use the default at once.
		if (TextUtils.isEmpty(PreferenceStore.getBackgroundImagePath())) {
			//もともなとなければ従来通り
			bg.setBackgroundResource(defaultBgId);
		} else {
			Drawable bgImg = Drawable.createFromPath(PreferenceStore.getBackgroundImagePath());
			if (bgImg != null) {
				// setBackground only exists from API 16; older devices take the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					bg.setBackground(bgImg);
				} else {
					bg.setBackgroundDrawable(bgImg);
				}
			} else {
				PreferenceStore.clearBackgroundImagePath();
				bg.setBackgroundResource(defaultBgId);
			}
		}
				
        dialedNumber = "";

        Map<Integer, String> tels = new HashMap<Integer, String>();
        ArrayList<Integer> tel_texts = new ArrayList<Integer>();

        // IDs are looked up by name, so the layout must define tel0 to tel9 and tel_text0 to
        // tel_text9; tels maps each button ID to the character it types.
        for (int i = 0; i <= 9; i++) {
        	tels.put(HomeLauncherActivity.getResourceId("tel" + i, "id"), Integer.toString(i));
        	tel_texts.add(HomeLauncherActivity.getResourceId("tel_text" + i, "id"));
        }
        tels.put(R.id.tel_asta, "*");
        tels.put(R.id.tel_sharp, "#");
        tel_texts.add(R.id.tel_text_asta);
        tel_texts.add(R.id.tel_text_sharp);
        // The number display joins the key labels so it also gets the light typeface.
        tel_texts.add(R.id.tel_number);

        for (Integer tel_text : tel_texts) {
            TextView text = (TextView) this.findViewById(tel_text);
            text.setTypeface(typefaceLight);
        }
		
		// Must run before the listeners below can fire, since they use toneGenerator and
		// dtmfToneMap.
		initTone();
		
        for (final Map.Entry<Integer, String> tel : tels.entrySet()) {
            findViewById(tel.getKey()).setClickable(true);

            // Returning true from the long press consumes it, so holding 0 adds "+" without also
            // adding "0".
            if (tel.getValue().equals("0")) {
                findViewById(tel.getKey()).setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        dialedNumber += "+";
                        showNumber(dialedNumber);
                        updateDeleteButton();
                        return true;
                    }
                });
            }

            findViewById(tel.getKey()).setOnClickListener(new View.OnClickListener() {
            	public void onClick(View v) {
            		// The view ID picks the character, so pressing tel5 then tel_sharp gives "5#".
            		dialedNumber += tels.get(v.getId());
            		
            		showNumber(dialedNumber);
            		updateDeleteButton();
           	
            		if (dtmfToneSetting != 0) {
            			// Tones last 100 ms.
            			toneGenerator.startTone(dtmfToneMap.get(tels.get(v.getId())), 100);
            		}
                }
            });
        }

        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AnalyticsTracker.trackEventById(R.id.call);
            	// Both the raw string and what stripDefaultPrefix leaves of it must be non-empty
            	// before a dial is offered.
            	if (dialedNumber.length() <= 0 || TextUtils.isEmpty(PhoneNumberFormatter.stripDefaultPrefix(dialedNumber))) {
                    DialogHelper.showDialog(DialogHelper.createPositiveDialog(context, getString(R.string.fusion_no_number), "OK"));
            	} else if (HomeLauncherActivity.isCallInProgress()) {
            		startIntent(new Intent(Intent.ACTION_DIAL));
            	} else {
            		// Index 0 is the number that gets dialed and index 2 is the dialog message.
            		final String[] dialNumbers = buildDialNumbers(dialedNumber, "");
                    final AlertDialog.Builder builder = DialogHelper.createNegativeDialog(context, dialNumbers[2], getStringRes(R.string.cancel));
                    builder.setPositiveButton(getStringRes(R.string.dial_call),
                        	new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									HomeLauncherActivity.dialNumber(dialNumbers[0]);
									// Cleared only on a confirmed call; cancelling keeps the typed
									// digits.
									dialedNumber = "";
								}
							}
                    );
                    DialogHelper.showDialog(builder);
            	}
            }
        });

        findViewById(R.id.address_book).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AnalyticsTracker.trackEventById(R.id.address_book);
                // contactPickMode is both the request code and the mode read by
                // onPhoneNumbersSelected. Mode 1 leads to a dial confirmation.
                startActivityForResult(
                    new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                    HomeLauncherActivity.contactPickMode = 1);
            }
        });

        findViewById(R.id.edit_address_book).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	AnalyticsTracker.trackEventById(R.id.edit_address_book);
                Intent intent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                // Set even though ACTION_VIEW returns no result; if onPhoneNumbersSelected runs in
                // mode 2, neither of its switches acts.
                HomeLauncherActivity.contactPickMode = 2;
                startActivity(intent);
            }
        });
        
        bindActivityClick(R.id.call_history, TelHistoryActivity.class.getCanonicalName(), 0);
        
        findViewById(R.id.tel_number_delete).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Does nothing on an empty number; otherwise drops the last character, so "03+"
        		// becomes "03".
        		if (dialedNumber.length() > 0) {
        			dialedNumber = dialedNumber.substring(0, dialedNumber.length() - 1);
        			TextView view = (TextView) findViewById(R.id.tel_number);
        			view.setText(PhoneNumberFormatter.formatDisplay(dialedNumber, true));
        			
        			// ボタンを更新
        			updateDeleteButton();
        		}
        	}
        });
        
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {

        		AnalyticsTracker.trackEventById(R.id.back);
        		finish();
        	}
        });
        
        // finish() does not return early, so the rest of onCreate still runs after handing off to
        // the system dialer.
        if (HomeLauncherActivity.isCallInProgress()) {
            HomeLauncherActivity.startIntent(new Intent(Intent.ACTION_DIAL));
            finish();
		}
		Intent intent = getIntent();
		Uri number = intent.getData();
		
		FrameLayout backLayout = (FrameLayout) this.findViewById(R.id.back);
		
		// The data URI is decoded before the scheme is cut. If dial_scheme were four characters
		// long, a decoded "tel:0123" would become "0123" before stripDefaultPrefix. Launching with
		// a number hides the back button.
		if (number != null) {
		    // The decoded URI must begin with the dial_scheme string, because exactly that many
		    // characters are cut off the front.
		    dialedNumber = PhoneNumberFormatter
		    		.stripDefaultPrefix(Uri.decode(number.toString())
		    				.substring(this.getResources().getString(R.string.dial_scheme).length()));
			
			TextView view = (TextView) findViewById(R.id.tel_number);
			view.setText(PhoneNumberFormatter.formatDisplay(dialedNumber, true));
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			backLayout.setVisibility(View.INVISIBLE);
		} else {
			backLayout.setVisibility(View.VISIBLE);
		}
	}
	
    @Override
    public final void onPhoneNumbersSelected(final String[] numbers) {
        // With no numbers, the error names the contact, and OK releases clickLocked so taps work
        // again.
        if (numbers.length <= 0) {
            final String s = String.format(getStringRes(R.string.speed_error_message), this.contactName);
            final AlertDialog.Builder builder = DialogHelper.createNegativeDialog(context, s, "");
            builder.setPositiveButton("OK",
            	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						clickLocked = false;
					}
				});
            DialogHelper.showDialog(builder);
        }
        else if (numbers.length == 1) {
            switch (HomeLauncherActivity.contactPickMode) {
            case 1:
                confirmDial(numbers[0], MainActivity.contactName);
                break;
    
            default:
                break;
            }
        }
        else {
            // With several numbers, a single-choice list starts on index 0, and each tap
            // overwrites the static selectedNumber that the "選択" button then dials in mode 1.
            selectedNumber = numbers[0];
            final AlertDialog.Builder builder = DialogHelper.createTelephoneDialog(context);
            builder.setSingleChoiceItems(numbers, 0,
            	new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						selectedNumber = numbers[which];
					}
				}
            );
            builder.setPositiveButton("選択",
            	new DialogInterface.OnClickListener() {
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
	        			switch (HomeLauncherActivity.contactPickMode) {
	        			case 1:
	                		confirmDial(selectedNumber, MainActivity.contactName);
	        				break;
	        			}
        			}
	        	}
            );
            DialogHelper.showDialog(builder);
        }
    }

	/**
	 * Static, so it uses the static context. Event 41 is logged on dialing and event 42 when the
	 * dialog is cancelled. Unlike the call button, it leaves dialedNumber as it is.
	 */
	private static void confirmDial(String number, String name) {
		final String[] dialNumbers = buildDialNumbers(number, name);
		final AlertDialog.Builder builder = DialogHelper.createNegativeDialog(context, dialNumbers[2], getStringRes(R.string.cancel));

        builder.setPositiveButton(getStringRes(R.string.dial_call),
        	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AnalyticsTracker.trackEvent(41, "");
					HomeLauncherActivity.dialNumber(dialNumbers[0]);
				}
			}
        );

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        	public void onCancel(DialogInterface dialog) {
        		AnalyticsTracker.trackEvent(42, "");
        	}
        });

        DialogHelper.showDialog(builder);
	}
	
	// 音の初期化
	private void initTone() {
        // ToneGenerator volume runs from 0 to 100, so 70 is 70% of the DTMF stream volume.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 70);		
        dtmfToneMap = new HashMap<String, Integer>();
        
        // PlayerControls.digitValues is indexed by the digit, so it needs at least ten entries.
        for (Integer i = 0; i <= 9; i++)
        	dtmfToneMap.put(i.toString(), PlayerControls.digitValues[i]);
        
        // TONE_DTMF_P is the pound tone and TONE_DTMF_S the star tone.
        dtmfToneMap.put("#", ToneGenerator.TONE_DTMF_P);
        dtmfToneMap.put("*", ToneGenerator.TONE_DTMF_S);
	}
	
	// 削除ボタンの更新
	final void updateDeleteButton() {
		// GONE also frees the button's layout space while the number is empty.
		Integer visibility = (dialedNumber.length() > 0) ? View.VISIBLE : View.GONE;
		findViewById(R.id.tel_number_delete).setVisibility(visibility);
	}
	
    /**
     * Shared by key presses, onResume and onStop so every path formats the number the same way.
     */
    final void showNumber(String n) {
        final TextView num_view = (TextView)findViewById(R.id.tel_number);
        num_view.setText(PhoneNumberFormatter.formatDisplay(n, true));
    }
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate stopped before initTone ran.
        if (toneGenerator != null) {
            toneGenerator.release();
        }
    }
	
	protected void onResume() {
	    super.onResume();
	    // Reset first so that a missing setting leaves tones off instead of keeping the last
	    // value.
	    dtmfToneSetting = 0;
	    try {
	        dtmfToneSetting = Settings.System.getInt(getContentResolver(), "dtmf_tone");
	    }
	    catch (Settings.SettingNotFoundException e) {
	        e.printStackTrace();
	    }
	    // Stores this instance in the inherited activity field on every resume.
	    activity = this;	    
	    // Redraws from the static number, which may have changed while the screen was hidden, such
	    // as being cleared after a confirmed call.
	    showNumber(dialedNumber);
		updateDeleteButton();
	}
	
	protected void onStop() {
	    super.onStop();
		// Redraws the display and delete button from the current static number as the screen
		// stops.
		showNumber(dialedNumber);
		updateDeleteButton();
	}
}
