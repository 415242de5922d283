package com.alvinix.cisme.backup.data;

/**
 * State shared between the home screen and a running task.
 */
public final class BackupData {

    /** Set to stop a running task; it is read between items. */
    public volatile boolean cancelled = false;
}
