/*
 * File and phone-string helpers: counting the lines of a backup file under the backup path, and
 * removing separators from phone numbers.
 */
package com.alvinix.cisme.backup.util;

import android.content.Context;

import com.alvinix.cisme.backup.BackupUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class FileUtils {

    /**
     * The name is resolved through BackupUtils.getBackUpPath, so callers pass a bare file name.
     */
    public static int countLines(Context context, String fileName) {
        String filePath = BackupUtils.getBackUpPath(context, fileName);

        File file = new File(filePath);
        // A missing file counts as 0 lines, the same as an empty one.
        if (!file.exists()) {
            return 0;
        }

        // Any read error is swallowed and the lines counted so far are returned.
        int lines = 0;
        try {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8"));
            while (br.readLine() != null) {
                lines++;
            }
            br.close();
        } catch (Exception e) {
        }
        return lines;
    }

    /**
     * Removes only hyphens and spaces, so "+1 555-0100" becomes "+15550100"; brackets and dots
     * remain, and null gives null.
     */
    public static String normalizePhone(String phone) {
        String result = null;
        if (phone != null) {
            result = phone.replaceAll("-", "").replaceAll(" ", "");
        }
        return result;
    }
}
