/*
 * count sizes a restore; execute performs it and returns a count.
 */
package com.alvinix.cisme.backup.task.base;

import com.alvinix.cisme.backup.data.BackupData;

public interface RestoreRun {

    public int count();
    public int execute(BackupData dataSource);

}
