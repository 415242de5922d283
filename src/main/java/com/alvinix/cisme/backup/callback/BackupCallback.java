package com.alvinix.cisme.backup.callback;

import java.util.Map;

/**
 * Implemented by the screen that runs backups; the lists hand it their selection.
 */
public interface BackupCallback {
    void forwardData(String destination, Map<Integer, String> selectedList);
}
