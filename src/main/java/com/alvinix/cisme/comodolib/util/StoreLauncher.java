package com.alvinix.cisme.comodolib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class StoreLauncher {

    /**
     * Opens the store page of the package; the web page when no store app handles it. The tag
     * names the caller for tracking and is not part of the address.
     */
    public static void launch(Context context, String packageName, String tag) {
        try {
            context.startActivity(viewIntent("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            context.startActivity(viewIntent("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    static Intent viewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
