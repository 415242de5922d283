/*
 * Taps each row of the home screen's navigation drawer and checks which activity it starts, and
 * that the drawer slides shut afterwards.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.ui.activity.SettingsActivity;

import org.junit.Test;

import java.time.Duration;

public class DrawerTest extends AppTest {

    private HomeActivity home;

    /** Opens the drawer, taps row N; the intent started. The drawer must close. */
    private Intent tap(int row) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        ListView list = home.findViewById(R.id.drawer_list);
        drawer.openDrawer(Gravity.START, false);
        list.performItemClick(list.getChildAt(row), row, row);
        // Sixty frames of 16 ms give 960 ms of slide, with computeScroll called on each frame.
        for (int frame = 0; frame < 60; frame++) { // nothing draws, so run the slide by hand
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void rowsOpenSettingsHelpTermsAndCloseTheDrawer() {
        home = startHome();
        ListView list = home.findViewById(R.id.drawer_list);
        assertEquals("Not signed in", list.getItemAtPosition(0));
        assertEquals("Help & feedback", list.getItemAtPosition(2));
        // Row 0, the sign-in label, starts nothing but still closes the drawer.
        assertNull(tap(0));
        assertEquals(SettingsActivity.class.getName(), tap(1).getComponent().getClassName());
        // Rows 2 and 3 start view intents whose data are the help and terms addresses.
        assertEquals("https://www.example.com/help", tap(2).getDataString());
        assertEquals("https://www.example.com/terms", tap(3).getDataString());
    }
}
