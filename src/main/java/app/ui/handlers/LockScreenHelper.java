/*
 * Static helpers: one lets the alarm notification activity show over the lock screen, and the
 * other does nothing.
 */
package app.ui.handlers;

import com.quanefen.sight.view.EorzeaAlarmNotificationActivity;

public final class LockScreenHelper {
    public static void showWhenLocked(EorzeaAlarmNotificationActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void doNothing() {
    }
}
