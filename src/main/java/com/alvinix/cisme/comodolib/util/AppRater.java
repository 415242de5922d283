package com.alvinix.cisme.comodolib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class AppRater {

    /** Opens the store page of the package, where the user can rate it. */
    public static void rateApp(Context context, String packageName) {
        StoreLauncher.launch(context, packageName, "");
    }

    /** Offers the text to the apps that share plain text. */
    public static void shareApp(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
