/*
 * Declares a service that offers no binding, as onBind always returns null.
 */
package com.alvinix.cisme.backup.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HandlessSmsSendService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
