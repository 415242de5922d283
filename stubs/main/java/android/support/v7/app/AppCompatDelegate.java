package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for appcompat-v7's AppCompatDelegate under the ProGuard names its callers use: a()
 * gives the screen's action bar.
 */
public class AppCompatDelegate {

    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** The support action bar (appcompat's getSupportActionBar). */
    public ActionBar a() {
        return new ActionBar(activity);
    }
}
