/*
 * Sends a Message with the given id and an optional arg1 to a handler; an arg1 of -1 means "no
 * argument", so a genuine -1 can never be delivered.
 */
package com.alvinix.cisme.backup.util;

import android.os.Handler;
import android.os.Message;

public final class HandlerUtils {

    public static void postMessage(Handler handler,int messageId, int arg1) {
        Message msg = handler.obtainMessage();
        msg.what = messageId;
        if (arg1 != -1) {
            msg.arg1 = arg1;
        }
        handler.sendMessage(msg);
    }
}
