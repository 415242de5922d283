/*
 * Starts the first-run intro screen and checks that it hides the action bar and links its license
 * text. It also checks that tapping start opens home, finishes the intro and stores the first-run
 * flag and the default backup folder.
 */
package com.alvinix.cisme.backup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.ui.activity.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroTest extends AppTest {

    @Test
    public void licenseLinkShowsAndStartOpensHome() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Passes when there is no action bar at all or when it is hidden.
        assertFalse(intro.getActionBar() != null && intro.getActionBar().isShowing());
        TextView license = intro.findViewById(R.id.license_agreement);
        assertTrue(license.getText().toString().contains("License Agreement"));
        // The link is a URLSpan inside the text, so its target is read from the spans rather than
        // from the visible words.
        URLSpan[] links = ((Spanned) license.getText()).getSpans(0, license.length(), URLSpan.class);
        assertEquals("https://www.example.com/license", links[0].getURL());

        intro.findViewById(R.id.start_button).performClick();
        idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        BackupPreferences prefs = BackupPreferences.getInstance(app);
        assertFalse(prefs.isFirstRunBackup());
        assertEquals(BackupUtils.DATA_DIRECTORY, prefs.getBackUpDestination());
    }
}
