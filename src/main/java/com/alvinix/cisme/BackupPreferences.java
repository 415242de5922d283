/*
 * Stores backup settings and the outcome of contact and SMS backups in the app's default shared
 * preferences, through one instance shared by all callers. getInstance builds that instance on its
 * first call. Setters write through one editor and commit each change at once, and getters read
 * back with fixed fallbacks for keys never written.
 */
package com.alvinix.cisme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvinix.cisme.backup.R;

public final class BackupPreferences {
    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static BackupPreferences instance = null;
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private BackupPreferences(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // One editor is made here and reused by every setter; each setter commits straight after
        // its put.
        this.editor = this.preferences.edit();
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance and
     * ignore their argument. Locking on the class stops two threads from each building an
     * instance.
     */
    public static BackupPreferences getInstance(Context context) {
        synchronized (BackupPreferences.class) {
            if (instance == null) {
                instance = new BackupPreferences(context);
            }
            return instance;
        }
    }

    public final void setBackUpDestination(String destination) {
        this.editor.putString(this.context.getString(R.string.back_up_destination_key), destination).commit();
    }

    public final void setLastBackUpContactSuccessful(boolean successful) {
        this.editor.putBoolean("last_back_up_contact_successful", successful).commit();
    }

    public final boolean isFirstRunBackup() {
        // Reads true until a false value is stored under this key.
        return this.preferences.getBoolean("is_first_run_backup", true);
    }

    public final String getBackUpDestination() {
        // The key comes from a string resource, unlike the literal keys of the other entries; an
        // empty string means no destination was stored.
        return this.preferences.getString(this.context.getString(R.string.back_up_destination_key), "");
    }

    public final void setLastBackUpSmsSuccessful(boolean successful) {
        this.editor.putBoolean("last_back_up_sms_successful", successful).commit();
    }

    public final long getLastBackUpContactDate() {
        // Dates and counts read -1 when never stored, so callers can tell "never backed up" apart
        // from a real zero.
        return this.preferences.getLong("last_back_up_contact_date", -1);
    }

    public final int getBackUpContactCount() {
        return this.preferences.getInt("back_up_contact_count", -1);
    }

    public final boolean isLastBackUpContactSuccessful() {
        return this.preferences.getBoolean("last_back_up_contact_successful", false);
    }

    public final long getLastBackUpSmsDate() {
        return this.preferences.getLong("last_back_up_sms_date", -1);
    }

    public final int getBackUpSmsCount() {
        return this.preferences.getInt("back_up_sms_count", -1);
    }

    public final boolean isLastBackUpSmsSuccessful() {
        return this.preferences.getBoolean("last_back_up_sms_successful", false);
    }

    public final int getLastBackUpSmsErrorCode() {
        return this.preferences.getInt("last_back_up_sms_error_code", -1);
    }

    public final int getLastBackUpContactErrorCode() {
        return this.preferences.getInt("last_back_up_contact_error_code", -1);
    }
}
