/*
 * Builds the home screen's options menu into a Robolectric menu and selects items by title. It
 * checks the intent each item starts: the about screen, store pages for this and related apps, and
 * a share chooser.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.Window;

import com.alvinix.cisme.backup.ui.activity.AboutUsActivity;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class HomeMenuTest extends AppTest {

    private HomeActivity home;
    private final Menu menu = new RoboMenu();

    /** Taps the menu item titled so; the intent started. */
    private Intent tap(String title) {
        // Each call to getNextStartedActivity takes the oldest started intent off the queue, so
        // each tap returns the intent it caused, or null if no title matched.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().equals(title)) {
                home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuItemsOpenAboutStorePagesAndShare() {
        home = startHome();
        // The menu is filled by the activity's own panel-menu callback, the same path the
        // framework uses for the options panel.
        home.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(AboutUsActivity.class.getName(), tap("About us").getComponent().getClassName());
        String store = "market://details?id=com.alvinix.";
        assertEquals(store + "cisme.backup", tap("Rate app").getDataString());
        assertEquals(store + "cisme.applock", tap("Download App Lock").getDataString());
        assertEquals(store + "mobile.comodoantitheft", tap("Download Anti-Theft").getDataString());
        assertEquals(store + "cisme.antivirus", tap("Download Mobile Security").getDataString());

        // Sharing wraps the send intent in a chooser, so the plain-text message is read from the
        // chooser's extra intent.
        Intent chooser = tap("Share app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Back up your contacts and SMS with this app: https://www.example.com/apps/com.alvinix.cisme.backup", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
