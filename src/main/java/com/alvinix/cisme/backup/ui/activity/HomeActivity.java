/*
 * Main screen that hosts the navigation drawer and the HomeFragment that runs backups and
 * restores. onCreate checks the SMS, contacts and storage permissions. The HomeFragment is added
 * only when all three are granted, either at once or in the result of request code 200. Drawer
 * picks go through navigateTo. Restore and backup choices made on other screens come back through
 * onRestoreTypeSelected and forwardData, which go back first and then hand the work to the
 * HomeFragment found in content_frame. populateDrawer builds the drawer list from the saved login
 * state.
 */
package com.alvinix.cisme.backup.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alvinix.cisme.BackupPreferences;
import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.callback.BackupCallback;
import com.alvinix.cisme.backup.task.AllBackupTask;
import com.alvinix.cisme.backup.task.SmsBackupTask;
import com.alvinix.cisme.backup.task.VCardBackupTask;
import com.alvinix.cisme.backup.ui.home.HomeFragment;
import com.alvinix.cisme.backup.ui.home.RestoreListFragment;
import com.alvinix.cisme.backup.ui.home.RestoreRunnable;
import com.alvinix.cisme.backup.uilib.base.BackupNavigationActivity;
import com.alvinix.cisme.backup.util.Analytics;
import com.alvinix.cisme.comodolib.comodonavigationdrawer.model.NavigationDrawerItem;
import com.alvinix.cisme.comodolib.util.BrowserUtil;

import java.util.ArrayList;
import java.util.Map;

public class HomeActivity extends BackupNavigationActivity implements BackupCallback, RestoreListFragment.RestoreTypeListener {
    /**
     * Set when this activity creates the fragment or when forwardData looks it up. After a
     * recreation with saved state it stays null until forwardData runs, and onRestoreTypeSelected
     * uses its own lookup instead.
     */
    HomeFragment contentFragment;

    @Override
    public final void navigateTo(int menuItem) {
        Analytics.trackEvent(this, "category", "action ", "navigateselected", menuItem);

        switch (menuItem) {
            case 1:
                Analytics.trackEvent(this, "NAVIGATIONITEM_CLICK", "START_ACTIVITY", SettingsActivity.class.getSimpleName(), menuItem);
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 2:
                BrowserUtil.openUrl(this, getString(R.string.url_help));
                Analytics.trackEvent(this, "NAVIGATIONITEM_CLICK", "START_ACTIVITY", getString(R.string.help_feedback), menuItem);
                break;
            case 3:
                BrowserUtil.openUrl(this, getString(R.string.url_terms_and_conds));
                Analytics.trackEvent(this, "NAVIGATIONITEM_CLICK", "START_ACTIVITY", getString(R.string.terms_conditions), menuItem);
                break;
        }
        // The drawer closes after every choice, including unmatched ones.
        this.drawerLayout.closeDrawer(this.drawerView);
    }

    @Override
    public final void onRestoreTypeSelected(String restoreType) {
        try {
            onBackPressed();
            HomeFragment fragment = (HomeFragment) getFragmentManager().findFragmentById(R.id.content_frame);
            // Clears a cancel flag left over from an earlier run, so that cancel does not carry
            // into the new task.
            fragment.backupState.cancelled = false;
            // An unknown type leaves backupTask as it was, but the runnable still starts.
            if (restoreType.equals("type_contacts_restore")) {
                // Each task gets the fragment's own backupState and handler, so the task and the
                // fragment share one state object.
                fragment.backupTask = VCardBackupTask.getInstance(fragment.backupState, fragment.handler);
            } else if (restoreType.equals("type_sms_restore")) {
                fragment.backupTask = SmsBackupTask.getInstance(fragment.backupState, fragment.handler);
            } else if (restoreType.equals("type_restore_all")) {
                fragment.backupTask = AllBackupTask.getInstance(fragment.backupState, fragment.handler);
            }
            // runs the selected task off the UI thread
            new Thread(new RestoreRunnable(fragment)).start();
        } catch (Exception e) {
            // Any exception, such as a null restoreType, is logged and shown, and no task starts.
            Log.e("HomePage", e.getMessage(), e);
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void forwardData(String destination, Map<Integer, String> selectedList) {
        try {
            onBackPressed();

            contentFragment = (HomeFragment) getFragmentManager().findFragmentById(R.id.content_frame);
            contentFragment.startBackup(destination, selectedList);
        } catch (Exception e) {
            Log.e("HomePage", e.getMessage(), e);
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void populateDrawer() {

        boolean isLoggedIn;
        String username = null;
        // An absent logged_in key defaults to false, which leaves username null.
        isLoggedIn = BackupPreferences.getInstance(this).preferences.getBoolean("logged_in", false);
        if (isLoggedIn) {
            BackupPreferences backupPreferences = BackupPreferences.getInstance(this);
            username = backupPreferences.preferences.getString(
                    backupPreferences.context.getString(R.string.edit_profile_loginned_email_key), "");
        }
        this.drawerItems = new ArrayList();
        this.drawerItems.add(new NavigationDrawerItem(username, isLoggedIn));
        this.drawerItems.add(new NavigationDrawerItem(R.string.action_settings));
        this.drawerItems.add(new NavigationDrawerItem(R.string.help_feedback));
        this.drawerItems.add(new NavigationDrawerItem(R.string.terms_conditions));
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call runs setupView in BackupNavigationActivity before the permission checks
        // below.
        super.onCreate(savedInstanceState);
        Analytics.trackScreen(this, "HomePage");


        int permissionSMS = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_SMS);
       int permissionContact = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.READ_CONTACTS);
        int permissionWriteStorage = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // All three must be granted. If any one is missing, a single request for all three is made
        // with code 200, and the fragment is added later in onRequestPermissionsResult.
        if (permissionSMS == PackageManager.PERMISSION_GRANTED &&
                permissionContact == PackageManager.PERMISSION_GRANTED &&
                permissionWriteStorage == PackageManager.PERMISSION_GRANTED) {

            // After recreation the fragment manager restores the fragment, so it is not added a
            // second time.
            if (savedInstanceState == null) {
                contentFragment = new HomeFragment();
                fragmentTag = contentFragment.getClass().getName();
                getFragmentManager().beginTransaction().add(R.id.content_frame, contentFragment).commit();

            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_SMS,
                            android.Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    200);
        }

    }

    /**
     * The rationale checks below read entries 0 to 2, and the Grant button passes the whole array
     * to the new request, so it must keep three entries.
     */
    String[] permissions = new String[]{
            android.Manifest.permission.READ_SMS,
            android.Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only code 200 is handled; it comes from onCreate or from the Grant button. Any other
            // code gets only the super call.
            case 200:

                // an empty result counts as not granted
                boolean allowed = grantResults.length > 0;

                // For results granted, denied, granted, allowed becomes false at the second entry
                // and stays false.
                for (int res : grantResults) {
                    allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
                }

                if (allowed){
                    //user has allowed all permissions
                    contentFragment = new HomeFragment();
                    fragmentTag = contentFragment.getClass().getName();
                    // onCreate skipped this add while permissions were missing, so this is where
                    // the fragment first appears.
                    getFragmentManager().beginTransaction().add(R.id.content_frame, contentFragment).commit();
                }else if ( ActivityCompat.shouldShowRequestPermissionRationale( this, this.permissions[0] ) ||
                        ActivityCompat.shouldShowRequestPermissionRationale( this, this.permissions[1] ) ||
                        ActivityCompat.shouldShowRequestPermissionRationale( this, this.permissions[2])
                        ) {

                    //permission denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("Need Multiple Permissions");
                    alertDialogBuilder.setMessage("This app needs SMS,Contacts and Storage permissions.");
                    DialogInterface.OnClickListener grantClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // The new request uses code 200 again, so its result comes back into
                            // this same method.
                            ActivityCompat.requestPermissions(HomeActivity.this, HomeActivity.this.permissions,
                                    200);
                        }
                    };
                    alertDialogBuilder.setPositiveButton("Grant", grantClickListener);
                    DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {

                            // Cancel only closes the dialog; no fragment is added and no new
                            // request is made.
                            dialog.cancel();
                        }
                    };
                    alertDialogBuilder.setNegativeButton("Cancel", cancelClickListener);
                    alertDialogBuilder.show();

                }
                else {
                    // Reached when every rationale check is false, for example after "never ask
                    // again". No HomeFragment is added.
                    Toast.makeText(getBaseContext(),"Please provide SMS,Contacts and Storage permission",Toast.LENGTH_LONG).show();
                }
                break;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // The theme colors are applied again each time the screen resumes.
        this.setThemeColors(R.color.primary_blue, R.color.primary_blue_dark);
    }

    @Override
    public void onToolbarItemClicked(View v) {
    }
}
