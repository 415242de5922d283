/*
 * Base for drawer screens. It calls setupView once in onCreate, right after the parent's own
 * creation.
 */
package com.alvinix.cisme.backup.uilib.base;

import android.os.Bundle;

import com.alvinix.cisme.comodolib.comodonavigationdrawer.activity.NavigationDrawerActivity;

public abstract class BackupNavigationActivity extends NavigationDrawerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }
}
