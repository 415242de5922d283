/*
 * Declares a broadcast receiver that takes any delivered intent and does nothing with it.
 */
package com.alvinix.cisme.backup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
