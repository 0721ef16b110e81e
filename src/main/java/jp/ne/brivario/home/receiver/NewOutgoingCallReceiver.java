/*
 * A broadcast receiver whose onReceive does nothing, so every intent delivered to it is ignored.
 */
package jp.ne.brivario.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewOutgoingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
