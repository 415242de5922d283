/*
 * Base for screens without the drawer. On every resume it runs setupView again and reapplies the
 * blue primary and dark theme colors.
 */
package com.alvinix.cisme.backup.uilib.base;

import android.view.View;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.activity.NavigationHost;

public abstract class BackupBaseActivity extends NavigationHost implements View.OnClickListener {
    @Override
    public void onResume() {
        super.onResume();
        setupView();
        setThemeColors(R.color.primary_blue, R.color.primary_blue_dark);
    }
}
