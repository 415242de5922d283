/*
 * Opens the rate dialog activity for a given package and checks that each tapped view finishes it.
 * The later button starts nothing, while the rate button and the star row open the store page for
 * that package.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alvinix.cisme.comodolib.uilib.activity.TransparentDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RateDialogTest extends AppTest {

    /** Opens the rate dialog for a package and taps the view; the intent started. */
    private Intent tap(int id) {
        // The package name is passed in the packageName extra and appears as the id parameter of
        // the store link.
        Intent intent = new Intent(app, TransparentDialogActivity.class).putExtra("packageName", "org.example.x");
        Activity dialog = Robolectric.buildActivity(TransparentDialogActivity.class, intent).setup().get();
        dialog.findViewById(id).performClick();
        assertTrue(dialog.isFinishing());
        return shadowOf(dialog).getNextStartedActivity();
    }

    @Test
    public void laterClosesRateNowAndStarsOpenTheStorePageAndClose() {
        assertNull(tap(R.id.left_Button));
        for (int id : new int[]{R.id.right_Button, R.id.star_layoutt}) {
            Intent store = tap(id);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=org.example.x", store.getDataString());
        }
    }
}
