/*
 * Runs a full restore by calling restoreAll(true) on whatever backupTask the fragment holds when
 * run() executes.
 */
package com.alvinix.cisme.backup.ui.home;

public final class RestoreRunnable implements Runnable {
    final HomeFragment fragment;

    public RestoreRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.backupTask.restoreAll(true);
    }
}
