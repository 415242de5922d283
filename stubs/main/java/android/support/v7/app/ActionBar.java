package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for appcompat-v7's ActionBar under the ProGuard names its callers use: b() hides the
 * screen's platform action bar.
 */
public class ActionBar {

    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    /** Hides the action bar, if the screen has one. */
    public void b() {
        android.app.ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
