/*
 * Static helpers for device facts: a display name built from the build manufacturer and model, the
 * default SMS app (read on KitKat and later, or changed there through a system prompt), and
 * data-partition storage given as formatted gigabyte strings or a used percentage. The percentage
 * parses two of the formatted strings back into numbers, so it depends on formatGigabytes' output
 * layout.
 */
package com.alvinix.cisme.backup.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Telephony;
import android.util.Log;

public final class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    private DeviceInfo() {
    }

    /**
     * Example: manufacturer "acme" and model "X1" give "Acme X1"; a model that already starts with
     * the exact manufacturer text is used alone.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so a model prefixed with the manufacturer in a different
        // case still gets the manufacturer added in front.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is uppercased; the rest keeps its case, and null or empty input
     * gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns null below KitKat or when the lookup throws.
     */
    public static String getDefaultSmsPackage(Context context) {
        String defaultSmsPackage = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return defaultSmsPackage;
    }

    /**
     * Only starts the system's change-default request; the user decides, and any failure is just
     * logged.
     */
    public static void setDefaultSmsPackage(Context context, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packageName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Output is the count of 100 MiB units with a comma before its last digit. For example,
     * 3,355,443,200 bytes are 32 units, shown as "3,2GB".
     */
    private static String formatGigabytes(long storageInBytes) {
        // units of 100 MiB, shown with one decimal place as GB
        long storageInTenthGigabytes = storageInBytes / 104857600L;

        // A single-digit value gets a leading zero so a comma can still go before the last digit:
        // 0 units become "0,0GB", and 7 become "0,7GB".
        StringBuilder sb = new StringBuilder(Long.toString(storageInTenthGigabytes));
        if (sb.length() <= 1) {
            sb.insert(0, "0");
        }
        int pos = sb.length() - 1;
        if (pos > 0) {
            sb.insert(pos, ',');
        }
        sb.append("GB");
        return sb.toString();
    }

    /**
     * Strips the "GB" and comma from both strings to get whole 100 MiB units, then returns the
     * truncated share that is not available. For example, a total of 640 and an available 160 give
     * (640 − 160) × 100 / 640 = 75.
     */
    public static int getStorageUsedPercent() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Both factors are widened to long before multiplying so large partitions do not overflow
        // int.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        // used is parsed from the formatted available space, not from getUsedStorage.
        float used = Float.parseFloat(
                formatGigabytes(bytesAvailable)
                        .replace("GB", "")
                        .replace(",", ""));
        float total = Float.parseFloat(
                getTotalStorage()
                        .replace("GB", "")
                        .replace(",", ""));
        // A fraction of a percent is dropped by the cast.
        return (int) (((total - used) * 100) / total);
    }

    /**
     * Used space is taken as all blocks minus the blocks available to the app, times the block
     * size.
     */
    public static String getUsedStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long totalBlocks = stat.getBlockCount();
        long usedBlocks = totalBlocks - availableBlocks;

        // convert to byte
        long usedStorage = usedBlocks * blockSize;

        return formatGigabytes(usedStorage);
    }

    /**
     * Total partition size, including space reserved from app use.
     */
    public static String getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());

        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        // convert to byte
        long totalStorage = totalBlocks * blockSize;

        return formatGigabytes(totalStorage);
    }
}
