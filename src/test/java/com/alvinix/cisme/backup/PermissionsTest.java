/*
 * Checks the home screen's permission flow. With all three permissions granted it shows the home
 * fragment without asking; otherwise it requests them with code 200. A denial is answered either
 * by a rationale dialog or by a toast, and home shows only once the permissions are granted.
 */
package com.alvinix.cisme.backup;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PermissionsTest extends AppTest {

    private static final String[] PERMS = {READ_SMS, READ_CONTACTS, WRITE_EXTERNAL_STORAGE};

    /**
     * Feeds the same result for all three permissions back into the activity, as if the system
     * dialog had closed, then idles so the follow-up runs.
     */
    private static void answer(HomeActivity home, int result) {
        home.onRequestPermissionsResult(200, PERMS, new int[]{result, result, result});
        idle();
    }

    @Test
    public void grantedPermissionsShowHome() {
        HomeActivity home = startHome();
        assertTrue(homeFragment(home) instanceof HomeFragment);
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedAndAnswered() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        assertNull(homeFragment(home));

        // With a rationale due for contacts, a denial shows the explaining dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        answer(home, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Multiple Permissions", shadowOf(dialog).getTitle().toString());
        assertEquals("This app needs SMS,Contacts and Storage permissions.", shadowOf(dialog).getMessage().toString());
        // The positive button closes the dialog and issues a new request, a distinct object with
        // the same code and permissions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        assertNotSame(request, again);
        assertEquals(200, again.requestCode);
        assertArrayEquals(PERMS, again.requestedPermissions);

        answer(home, PackageManager.PERMISSION_DENIED);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog without asking again, so the last request stays
        // the same object and home stays hidden.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertSame(again, shadowOf(home).getLastRequestedPermission());
        assertNull(homeFragment(home));

        // Without a rationale, a denial shows only a toast; the latest dialog is still the earlier
        // one, so no new dialog opened.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, false);
        answer(home, PackageManager.PERMISSION_DENIED);
        assertEquals("Please provide SMS,Contacts and Storage permission", ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(homeFragment(home));

        grantPermissions();
        answer(home, PackageManager.PERMISSION_GRANTED);
        assertTrue(homeFragment(home) instanceof HomeFragment);
    }
}
