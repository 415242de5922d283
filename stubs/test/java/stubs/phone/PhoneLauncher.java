package stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvinix.cisme.backup.R;
import com.alvinix.cisme.backup.ui.activity.EntranceActivity;
import com.alvinix.cisme.backup.ui.activity.HomeActivity;
import com.alvinix.cisme.backup.ui.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Plays the phone's launcher and the system around the app, and no more: the phone has a few
 * contacts and messages, the launcher opens EntranceActivity, the system opens each activity the
 * app starts, and the user taps Start and grants the permissions asked for. Each screen reached
 * is printed with its visible texts. Not one of mvn test's tests; the README's start command runs
 * it with -Dtest=PhoneLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ContactsProvider.register();
        SmsProvider.register();
        ContentResolver resolver = application.getContentResolver();
        ContactsProvider.addContact(resolver, "Alice Martin", "+15550101");
        ContactsProvider.addContact(resolver, "Bob Chen", "+15550102");
        ContactsProvider.addContact(resolver, "Carla Diaz", "+15550103");
        long now = System.currentTimeMillis();
        SmsProvider.addSms(resolver, "+15550101", "See you at noon", now - TimeUnit.HOURS.toMillis(3));
        SmsProvider.addSms(resolver, "+15550102", "Call me back, please", now - TimeUnit.HOURS.toMillis(2));
        SmsProvider.addSms(resolver, "+15550199", "Your code is 4821", now - TimeUnit.HOURS.toMillis(1));

        Activity screen = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        print(screen);
        // The splash waits before it opens the next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        screen = open(screen);

        if (screen instanceof IntroActivity) {
            print(screen);
            screen.findViewById(R.id.start_button).performClick();
            ShadowLooper.idleMainLooper();
            screen = open(screen);
        }

        if (screen instanceof HomeActivity) {
            grantRequestedPermissions(screen);
        }
        print(screen);
    }

    /** Opens the activity that the given screen started last, as the system would. */
    private static Activity open(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started no activity");
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the screen's last permission request as a user who grants everything asked. */
    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("-- Permission request: " + Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName() + " ==");
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            System.out.println("[action bar] " + actionBar.getTitle());
        }
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim().replaceAll("\\s*\\n\\s*", " "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
