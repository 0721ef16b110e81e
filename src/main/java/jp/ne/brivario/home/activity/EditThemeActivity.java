/*
 * Shows a screen of theme swatches. Tapping any swatch opens a confirmation dialog, and confirming
 * saves a background pattern number and returns to MainActivity. onCreate wires the back button
 * and then calls setUpPattern for each "pattern" and "button_pattern" id from 0 to 6. Each
 * listener builds its dialog when tapped, and the dialog's handler works out the number from the
 * id of the tapped view.
 */
package jp.ne.brivario.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.HomeApplication;
import jp.ne.brivario.home.utility.DialogHelper;
import jp.ne.brivario.home.utility.PreferenceStore;

public class EditThemeActivity extends HomeLauncherActivity {
	
	private AlertDialog.Builder confirmDialog;

	/**
	 * Loop bound for the ids "pattern0" to "pattern6" and "button_pattern0" to "button_pattern6".
	 * Each of these ids must exist in the layout.
	 */
	private static int patternCount = 7;
	private static String buttonPatternPrefix = "button_pattern";
	private static String patternPrefix = "pattern";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_edit_theme);
        
        findViewById(R.id.button_back_detail_setting).setOnClickListener(new View.OnClickListener() {
    		public void onClick(View view) {
    			finish();
    		}
    	});

		for (int i = 0; i < EditThemeActivity.patternCount; i++) {
			setUpPattern(EditThemeActivity.patternPrefix + i);
			setUpPattern(EditThemeActivity.buttonPatternPrefix + i);
		}
	}

	private void setUpPattern(String resourceName) {

		// Only ImageView swatches get the shared background drawable. Other views keep their
		// layout look but still get the listener below.
		if (findViewById(getResourceId(resourceName, "id")) instanceof ImageView) {
			((ImageView) findViewById(getResourceId(resourceName, "id"))).setImageDrawable(ContextCompat.getDrawable(
					HomeApplication.getInstance(), R.drawable.background));
		}

		// An id name that does not resolve gives a null view, and setting the listener then
		// throws.
		findViewById(getResourceId(resourceName, "id")).setOnClickListener(
				new View.OnClickListener() {
					public final void onClick(final View view) {
						// The builder lives in a field that each tap overwrites.
						confirmDialog = DialogHelper.createNegativeDialog(EditThemeActivity.this,
								getString(R.string.exchange_this_theme), "キャンセル");
						confirmDialog.setPositiveButton("変更", new DialogInterface
								.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {

								// The "pattern0" and "button_pattern0" views, and any id not
								// matched below, save background 0.
								int pattern = 0;

								// Each pair of ids maps to one number, for example tapping
								// button_pattern3 or pattern3 saves 3. The checks are independent
								// ifs, and at most one matches a given id.
								if (view.getId() == R.id.pattern1
										|| view.getId() == R.id.button_pattern1) {
									pattern = 1;
								}
								if (view.getId() == R.id.pattern2
										|| view.getId() == R.id.button_pattern2) {
									pattern = 2;
								}
								if (view.getId() == R.id.pattern3
										|| view.getId() == R.id.button_pattern3) {
									pattern = 3;
								}
								if (view.getId() == R.id.pattern4
										|| view.getId() == R.id.button_pattern4) {
									pattern = 4;
								}
								if (view.getId() == R.id.pattern5
										|| view.getId() == R.id.button_pattern5) {
									pattern = 5;
								}
								if (view.getId() == R.id.pattern6
										|| view.getId() == R.id.button_pattern6) {
									pattern = 6;
								}
								PreferenceStore.setHomeBackground(pattern);
								Intent intent = new Intent(EditThemeActivity.this, MainActivity.class);
								// CLEAR_TOP brings back an existing MainActivity and closes the
								// screens above it, including this one, so the new background
								// shows at once.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						});
						DialogHelper.showDialog(confirmDialog);
					}
				});
	}

}
