/*
 * Holds the notification sound's raw resource id as a boxed Integer.
 */
package app.ui;

import com.square_enix.android_googleplay.ffxivcomapp_j.R;

public final class NotificationSound {
    public static final Integer notificationSound;

    static {
        notificationSound = R.raw.a02_se_notification_01;
    }

}
