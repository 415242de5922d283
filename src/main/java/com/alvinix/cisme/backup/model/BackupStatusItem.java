/*
 * Mutable status card model. The constructor fills only the title and colour icon, sets the
 * default backup icon and the home state, and leaves the message null until
 * BackupStatus.fillStatus writes the message, icons, backed-up flag and done state.
 */
package com.alvinix.cisme.backup.model;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.ui.home.HomeFragment;

public final class BackupStatusItem {

    public int state;
    public boolean backedUp;
    public String title;
    public String message;
    public int colorIcon;
    public int statusIcon;

    public BackupStatusItem(String title, int colorIcon) {
        this.title  = title;
        this.message = null;
        this.colorIcon = colorIcon;
        this.statusIcon = R.drawable.ic_action_backup;
        this.state = HomeFragment.STATE_HOME;
    }
}
