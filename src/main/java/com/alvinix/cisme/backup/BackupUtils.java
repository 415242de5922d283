/*
 * Works out where backup files go, using the destination stored in BackupPreferences, and turns
 * numeric error codes into readable messages.
 */
package com.alvinix.cisme.backup;

import android.content.Context;
import android.os.Environment;

import com.alvinix.cisme.BackupPreferences;

public final class BackupUtils {
    // Constants
    public static final String ROOT_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/comodo/";
    /**
     * Computed once at class load from the public Downloads directory, and ends in a slash so file
     * names can be appended directly.
     */
    public static final String DATA_DIRECTORY = BackupUtils.ROOT_DIRECTORY + "backup/data/";

    /*
     * Returns the back-up directory from preferences, or the default back-up directory
     * if no custom back-up directory is set.
     */
    public static String getBackUpDirectory(Context context) {
        String backUpDirectory = BackupPreferences.getInstance(context).getBackUpDestination();

        // An empty value is what BackupPreferences returns when no destination was stored.
        if(backUpDirectory.equals("")) {
            backUpDirectory = DATA_DIRECTORY;
        }
        return backUpDirectory;
    }

    /**
     * Returns human readable error messages.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        int[] errorCodes = context.getResources().getIntArray(R.array.error_codes);
        String[] errorMessages = context.getResources().getStringArray(R.array.error_messages);

        // The two resource arrays are read as parallel lists: the message at the same index as the
        // first matching code is returned.
        for(int pos = 0; pos < errorCodes.length; pos++) {
            if(errorCode == errorCodes[pos]) {
                return errorMessages[pos];
            }
        }
        // Any code not found in the array falls back to a generic error text.
        return context.getString(R.string.error);
    }


    /*
     * Returns back-up file path with a filename.
     */
    public static String getBackUpPath(
        Context context,
        String backUpFileName) {

        String backUpDirectory = getBackUpDirectory(context);
        // Plain concatenation with no separator added: DATA_DIRECTORY plus "a.txt" gives
        // ".../backup/data/a.txt", but a custom destination without a trailing slash joins the
        // name onto the directory name.
        String backUpPath = backUpDirectory + backUpFileName;

        return backUpPath;
    }
}
