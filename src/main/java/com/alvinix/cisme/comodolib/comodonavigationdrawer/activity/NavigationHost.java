package com.alvinix.cisme.comodolib.comodonavigationdrawer.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;

import com.alvinix.cisme.backup.R;

/**
 * Base of the app's screens: sets up the action bar, its colours and the fragments shown in
 * R.id.content_frame.
 */
public abstract class NavigationHost extends FragmentActivity {

    protected String fragmentTag;

    public abstract void onToolbarItemClicked(View v);

    public void onClick(View v) {
        onToolbarItemClicked(v);
    }

    /**
     * Shows the home button in the action bar. It goes back here; the drawer screen toggles its
     * drawer with it instead.
     */
    public void setupView() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomePressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Back first pops the fragments that showFragment put on the back stack. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    protected void onHomePressed() {
        onBackPressed();
    }

    public void setThemeColors(int colorRes, int darkColorRes) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(colorRes)));
        }
        getWindow().setStatusBarColor(getResources().getColor(darkColorRes));
    }

    public void setBarColors(int statusBarColorRes, int navigationBarColorRes) {
        getWindow().setStatusBarColor(getResources().getColor(statusBarColorRes));
        getWindow().setNavigationBarColor(getResources().getColor(navigationBarColorRes));
    }

    /** Shows the fragment in R.id.content_frame on the back stack, with its title. */
    public void showFragment(Fragment fragment, int titleRes) {
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
        setTitle(titleRes);
    }
}
