/*
 * Declares a broadcast receiver whose onReceive leaves every delivered intent unhandled, doing
 * nothing.
 */
package com.alvinix.cisme.backup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
