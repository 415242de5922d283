/*
 * Checks the parts an app needs to be eligible as the default SMS app: one receiver for SMS
 * delivery, one for MMS WAP push and one respond-via-message service, each exported and guarded by
 * the matching permission. It also checks that calling them starts nothing and leaves the SMS
 * provider empty.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.*;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms.Intents;
import android.telephony.TelephonyManager;

import com.alvinix.cisme.backup.receiver.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import stubs.phone.SmsProvider;

public class SmsPartsTest extends AppTest {

    /**
     * Requires exactly one match and compares class name, permission and exported flag as one
     * string, so a failure shows all three; receivers resolve with activityInfo, services with
     * serviceInfo.
     */
    static void only(List<ResolveInfo> found, Class<?> type, String permission) {
        assertEquals(1, found.size());
        ResolveInfo r = found.get(0);
        ComponentInfo c = r.activityInfo != null ? r.activityInfo : r.serviceInfo;
        String p = r.activityInfo != null ? r.activityInfo.permission : r.serviceInfo.permission;
        assertEquals(type.getName() + " android.permission." + permission + " true",
                c.name + " " + p + " " + c.exported);
    }

    @Test
    public void defaultSmsAppPartsAreRegisteredAndDoNothing() {
        PackageManager pm = app.getPackageManager();
        Intent sms = new Intent(Intents.SMS_DELIVER_ACTION);
        Intent mms = new Intent(Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message");
        Intent respond = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:5550101"));
        only(pm.queryBroadcastReceivers(sms, 0), SmsReceiver.class, "BROADCAST_SMS");
        only(pm.queryBroadcastReceivers(mms, 0), MmsReceiver.class, "BROADCAST_WAP_PUSH");
        only(pm.queryIntentServices(respond, 0), HandlessSmsSendService.class, "SEND_RESPOND_VIA_MESSAGE");

        new SmsReceiver().onReceive(app, sms);
        new MmsReceiver().onReceive(app, mms);
        // A null from onBind means the service can be started but not bound.
        assertNull(Robolectric.buildService(HandlessSmsSendService.class, respond)
                .create().startCommand(0, 1).get().onBind(respond));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
        Cursor rows = resolver.query(SmsProvider.CONTENT_URI, null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
    }
}
