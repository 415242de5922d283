package com.alvinix.cisme.comodolib.util;

import android.content.Context;

public final class BrowserUtil {

    /** Opens the address in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(StoreLauncher.viewIntent(url));
    }
}
