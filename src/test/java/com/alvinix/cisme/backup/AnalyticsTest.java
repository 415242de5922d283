/*
 * Checks that opening the home screen and tapping its first menu row log, under the Analytics tag,
 * two screen views and one click event in a fixed order, and that the app hands back one tracker
 * per tracker name.
 */
package com.alvinix.cisme.backup;

import static com.alvinix.cisme.backup.application.ComodoApplication.TrackerName.APP_TRACKER;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.alvinix.cisme.backup.application.ComodoApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

public class AnalyticsTest extends AppTest {

    @Test
    public void screensAndEventsReachTheAppTracker() {
        ListView menu = startHome().findViewById(R.id.homeMenuListView);
        menu.performItemClick(null, 0, 0);
        idle();

        assertEquals(Arrays.asList("APP_TRACKER {screenName=HomePage, type=screenview}",
                "APP_TRACKER {screenName=HomePage, type=event, category=LIST_CLICK, action=START_FRAGMENT,"
                        + " label=ContactListFragment, value=0}",
                "APP_TRACKER {screenName=ContactListPage, type=screenview}"),
                ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).collect(Collectors.toList()));
        ComodoApplication a = (ComodoApplication) app;
        // Two lookups of the same name must return the identical object, so the tracker is built
        // once and then reused.
        assertSame(a.getTracker(APP_TRACKER), a.getTracker(APP_TRACKER));
    }
}
