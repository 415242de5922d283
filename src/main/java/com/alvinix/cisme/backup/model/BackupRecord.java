/*
 * Plain holder for one backup entry: its id, name, path and restore type, plus a selection flag
 * that always starts cleared and is flipped by list UI code.
 */
package com.alvinix.cisme.backup.model;

public final class BackupRecord {

    private int recordId;
    public String name;
    public String path;
    public String restoreType;
    public boolean selected;

    public BackupRecord(int recordId, String name, String path, String restoreType)  {
        this.recordId = recordId;
        this.name     = name;
        this.path     = path;
        this.restoreType = restoreType;

        this.selected = false;
    }
}
