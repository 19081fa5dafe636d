package com.quanefen.sight.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quanefen.sight.SightApplication;

import java.util.List;

public final class ToastUtil {
    /**
     * Offset is the y distance in pixels from the bottom edge.
     */
    public static void showToastWithOffset(int offset, String text) {
        Toast toast = Toast.makeText(SightApplication.instance.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, offset);
        toast.show();
    }


    /**
     * Prefers the tracked current activity so the text resolves with its context, and falls back
     * to the application context when none is tracked.
     */
    public static void showFormattedToast(String text, int duration, List<Object> objects) {
        Context context = SightApplication.instance.activityTracker.currentActivity;
        if (context != null) {
            context = SightApplication.instance.activityTracker.currentActivity;
        } else {
            context = SightApplication.instance.getApplicationContext();
        }
        Toast.makeText(context, ResourceHelper.resolveText(context, text, objects), duration).show();
    }


    public static void showToast(int duration, String text) {
        Context context = SightApplication.instance.getApplicationContext();
        Toast.makeText(context, text, duration).show();
    }

    // The names the screens call: show and showText are showToast, show(name, ...) and
    // showMessage are showFormattedToast.
    public static void show(int duration, String text) {
        showToast(duration, text);
    }

    public static void showText(int duration, String text) {
        showToast(duration, text);
    }

    public static void showMessage(String text, int duration, List<Object> objects) {
        showFormattedToast(text, duration, objects);
    }

    public static void show(String text, int duration, List<Object> objects) {
        showFormattedToast(text, duration, objects);
    }
}
