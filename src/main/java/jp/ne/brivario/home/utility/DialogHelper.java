/*
 * Builds and shows the app's alert dialogs. The create methods return builders whose message is a
 * padded TextView from createMessageView. showDialog turns a builder into the one dialog held in
 * currentDialog, dismissing any dialog shown before it and styling its buttons once visible. The
 * shared flag MainActivity.clickLocked is cleared when the user answers or cancels.
 */
package jp.ne.brivario.home.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import com.eyemovic.smartlauncher.R;

import jp.ne.brivario.home.activity.HomeLauncherActivity;
import jp.ne.brivario.home.activity.MainActivity;

/**
 * Static builders for the app's dialogs. Their buttons and cancel handlers clear
 * MainActivity.clickLocked.
 */
public final class DialogHelper extends DialogFragment {
    /**
     * The dialog last shown through showDialog, or null; each call replaces it rather than
     * stacking a second dialog.
     */
    public static Dialog currentDialog;


    public static AlertDialog.Builder createPositiveDialog(
            Context context, String message, String positiveLabel){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setView(createMessageView(message));
        
        builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener(){
            public final void onClick(DialogInterface dialog, int which) {
                MainActivity.clickLocked = false;
            }
        });
        
        // Cancelling, for example with the back key, skips the button listener, so the lock is
        // cleared here too.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
            final public void onCancel(DialogInterface dialog) {
                MainActivity.clickLocked = false;
            }
        });
        
        
        
        return builder;
    }
    
    public static AlertDialog.Builder createNegativeDialog(
            Context context, String message, String negativeLabel){
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setView(createMessageView(message));
        
        builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.clickLocked = false;
                // cancel() also fires the cancel listener when one is registered, so with a
                // non-empty label that listener runs as well.
                dialog.cancel(); 
            }
        });
        
        // With an empty label Android hides the negative button and no cancel listener is set, so
        // cancelling this dialog leaves clickLocked as it was.
        if(!TextUtils.isEmpty(negativeLabel)){
            builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
                public void onCancel(DialogInterface dialog) {
                    MainActivity.clickLocked = false;
                    dialog.cancel();
                }
            });
        }
        
        return builder;
    }

    /**
     * Sets only the title and the lock-clearing cancel handler, with no message view or buttons.
     */
    public static AlertDialog.Builder createTelephoneDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_title_select_telephone_number);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            final public void onCancel(DialogInterface dialog) {
                MainActivity.clickLocked = false;
            }
        });
        return builder;
    }
    
    public static TextView createMessageView(String message){
        // The view is built on MainActivity.context rather than the builder's context. Padding and
        // size come from integer resources, and the size is read as sp from the same resource
        // showDialog uses for button text.
        TextView view = new TextView(MainActivity.context);
        view.setPadding(
                HomeLauncherActivity.getIntegerRes(R.integer.dialog_padding_left), 
                HomeLauncherActivity.getIntegerRes(R.integer.dialog_padding_top),
                HomeLauncherActivity.getIntegerRes(R.integer.dialog_padding_right),
                HomeLauncherActivity.getIntegerRes(R.integer.dialog_padding_bottom));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, HomeLauncherActivity.getIntegerRes(R.integer.dialog_button_text_size));
        view.setText(message);
        return view;
    }

    /**
     * ダイアログを表示するまえに以前のダイアログがあれば閉じる
     * @param dialogBuilder 表示するダイアログのビルダー
     */
    public static void showDialog(AlertDialog.Builder dialogBuilder) {
        if(currentDialog != null){
            currentDialog.dismiss();
            currentDialog = null;
        }
        
        DialogHelper.currentDialog = dialogBuilder.create();

        final float textSize = HomeLauncherActivity.getIntegerRes(R.integer.dialog_button_text_size);
        // The buttons exist only once the dialog is shown, so their single-line style and text
        // size are applied in the show listener.
        DialogHelper.currentDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public final void onShow(DialogInterface dialog) {
                Button btn = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (btn != null) {
                    btn.setSingleLine();
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                btn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                if (btn != null) {
                    btn.setSingleLine();
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
            }
        });
        DialogHelper.currentDialog.show();
    }
    
}
