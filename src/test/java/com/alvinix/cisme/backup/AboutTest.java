/*
 * Robolectric tests of the About screen. The support helper sets a package version, registers a
 * mail activity for a given intent filter, opens the screen and taps Support. It then checks the
 * chooser's subject and device text and returns the mail intent for further checks. The tests call
 * it with a mailto filter and with a message/rfc822 send filter, covering both ways the screen can
 * offer mail.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import com.alvinix.cisme.backup.ui.activity.AboutUsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTest {

    private Activity a;

    /** With a mail app for the filter, opens About and taps Support; the mail intent offered. */
    private Intent support(IntentFilter mailApp) {
        var pm = shadowOf(app.getPackageManager());
        // Both the subject line and the banner are checked against this version, "9.8".
        pm.getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.8";
        var mail = new ComponentName("mail", "mail.M");
        pm.addActivityIfNotPresent(mail);
        // The default category is needed because implicit activity starts only match filters that
        // carry it.
        mailApp.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(mail, mailApp);
        a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        a.findViewById(R.id.support_btn).performClick();
        // The first started activity must be the chooser, with the mail intent inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[Contacts & SMS Backup][Version 9.8] Support", mailIntent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT).contains("[Device model]: " + Build.MODEL));
        return mailIntent;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsVersionAndFooterSupportMailsAndLinksOpen() {
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        assertEquals(Uri.fromParts("mailto", "support@example.com", null), support(mailto).getData());
        assertEquals("Version 9.8", text(R.id.banner_version));
        assertEquals("www.example.com", text(R.id.footer_website));
        assertEquals("Copyright © 2024. All rights reserved.", text(R.id.footer_copyright));
        // Tapping fb_btn is expected to start a plain view intent for the page address.
        a.findViewById(R.id.fb_btn).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.facebook.com/ExamplePage", view.getDataString());
    }

    @Test
    public void noMailtoAppSendsRfc822() throws Exception {
        // With only a message/rfc822 send filter, the address is expected in EXTRA_EMAIL rather
        // than in a mailto URI.
        Intent send = support(new IntentFilter(Intent.ACTION_SEND, "message/rfc822"));
        assertArrayEquals(new String[]{"support@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
