/*
 * A drawer row with a non-zero titleRes shows that string. Otherwise it is the account row,
 * showing the username when logged in and the not-logged-in text when not.
 */
package com.alvinix.cisme.comodolib.comodonavigationdrawer.model;

import android.content.Context;

import com.alvinix.cisme.backup.R;

/**
 * One drawer row: the account row, or a row with a title resource.
 */
public final class NavigationDrawerItem {

    private String username;
    private boolean isLoggedIn;
    private int titleRes;

    public NavigationDrawerItem(String username, boolean isLoggedIn) {
        this.username = username;
        this.isLoggedIn = isLoggedIn;
    }

    public NavigationDrawerItem(int titleRes) {
        this.titleRes = titleRes;
    }

    public String getText(Context context) {
        // titleRes 0 marks the account row, since the account constructor never sets it.
        if (titleRes != 0) {
            return context.getString(titleRes);
        }
        return isLoggedIn ? username : context.getString(R.string.not_logged_in);
    }
}
