package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity, keeping the ProGuard names its callers use:
 * b() is the delegate, whose a() is the support action bar; the work goes to the platform
 * action bar.
 */
public class AppCompatActivity extends FragmentActivity {

    private AppCompatDelegate delegate;

    /** The delegate (appcompat's getDelegate). */
    public AppCompatDelegate b() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }
}
