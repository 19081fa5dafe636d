/*
 * Static helpers: one makes the alarm notification activity turn the screen on when it is shown,
 * and the other wraps a path and parent loader in a DelegateLastClassLoader.
 */
package app.ui.handlers;

import com.quanefen.sight.view.EorzeaAlarmNotificationActivity;

import dalvik.system.DelegateLastClassLoader;

public final class ActivityDisplayHelper {
    public static void keepScreenOn(EorzeaAlarmNotificationActivity activity) {
        activity.setTurnScreenOn(true);
    }

    public static DelegateLastClassLoader createClassLoader(String path, ClassLoader parent) {
        return new DelegateLastClassLoader(path, parent);
    }
}
