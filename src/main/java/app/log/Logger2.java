/*
 * Builds prefixed log tags and writes debug messages only when that tag is loggable.
 */
package app.log;

import android.os.Build;
import android.util.Log;

public final class Logger2 {
    public static String tagFor(String logTag) {
        // For example "Scheduler" becomes "TRuntime.Scheduler", 18 characters, which is left
        // whole.
        String storagePermissionGroup = "TRuntime.".concat(logTag);
        int length = storagePermissionGroup.length();
        // Before API 26 log tags are limited to 23 characters.
        if (Build.VERSION.SDK_INT < 26 && length > 23) {
            storagePermissionGroup = storagePermissionGroup.substring(0, 23);
        }
        return storagePermissionGroup;
    }

    public static void logFormatted(String logTag, String format, Object arg) {
        // Level 3 is Log.DEBUG, and the check keeps String.format from running when debug output
        // is off.
        if (Log.isLoggable(tagFor(logTag), 3)) {
            Log.d(tagFor(logTag), String.format(format, arg));
        }
    }
}
