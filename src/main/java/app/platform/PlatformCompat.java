/*
 * Wraps single platform calls, each in its own static method. The calls cover process exit
 * records, SDK extension versions, window metrics and insets, insets animations, system bar
 * appearance, canvas path rejection and toast callbacks. No method checks Build.VERSION itself, so
 * a caller must only invoke one on a device whose platform has that API.
 */
package app.platform;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Path;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 플랫폼 API 호출을 한 줄씩 감싸는 정적 래퍼 모음.
 */
public final class PlatformCompat {

    public static int getSdkExtensionVersion30() {
        // Build.VERSION_CODES.R is 30, so this reads the extension level layered on that platform
        // release.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static InputStream getTraceInputStream(ApplicationExitInfo info) throws IOException {
        // Any IOException from the platform is passed on unchanged, and the caller must close the
        // stream it gets.
        return info.getTraceInputStream();
    }

    public static List getHistoricalProcessExitReasons(ActivityManager am) {
        // A null package, pid 0 and max 0 ask for the calling app's records from any process, with
        // no count limit.
        return am.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static WindowMetrics getCurrentWindowMetrics(WindowManager wm) {
        return wm.getCurrentWindowMetrics();
    }

    public static int getAdServicesExtensionVersion() {
        // Takes a fixed extension id instead of a release code, unlike getSdkExtensionVersion30.
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static int getImportance(ApplicationExitInfo info) {
        return info.getImportance();
    }

    public static int getReason(ApplicationExitInfo info) {
        return info.getReason();
    }

    public static int getPid(ApplicationExitInfo info) {
        return info.getPid();
    }

    public static long getRss(ApplicationExitInfo info) {
        return info.getRss();
    }

    public static long getDurationMillis(WindowInsetsAnimation animation) {
        return animation.getDurationMillis();
    }

    public static Insets getInsetsIgnoringVisibility(WindowInsets insets, int typeMask) {
        // Unlike getInsets, the result does not depend on whether the bars are currently shown.
        // Passing the IME type here throws IllegalArgumentException.
        return insets.getInsetsIgnoringVisibility(typeMask);
    }

    public static Insets getInsets(WindowInsets insets, int typeMask) {
        return insets.getInsets(typeMask);
    }

    public static Insets getLowerBound(WindowInsetsAnimation.Bounds bounds) {
        return bounds.getLowerBound();
    }

    public static WindowInsets getWindowInsets(WindowMetrics metrics) {
        return metrics.getWindowInsets();
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static WindowInsetsAnimation castToWindowInsetsAnimation(Object obj) {
        // Any other type throws ClassCastException, while null passes through as null.
        return (WindowInsetsAnimation) obj;
    }

    public static int getImeType() {
        // The type getters return bit flags that can be OR-ed. For example, getImeType() |
        // getNavigationBarsType() asks for both in one insets call.
        return WindowInsets.Type.ime();
    }

    public static int getNavigationBarsType() {
        return WindowInsets.Type.navigationBars();
    }

    public static int getSystemGesturesType() {
        return WindowInsets.Type.systemGestures();
    }

    public static int getTappableElementType() {
        return WindowInsets.Type.tappableElement();
    }

    public static boolean isQuickReject(Canvas canvas, Path path) {
        // True means the path's bounds lie wholly outside the current clip, so drawing the path
        // can be skipped.
        return canvas.quickReject(path);
    }

    public static WindowInsetsController getInsetsController(Window window) {
        return window.getInsetsController();
    }

    public static void clearSystemBarsAppearance(WindowInsetsController controller) {
        // Appearance 0 with only the light navigation bars bit as the mask clears that one flag
        // and leaves the other appearance flags as they were.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void setWindowInsetsAnimationCallback(
            View view, WindowInsetsAnimation.Callback callback) {
        view.setWindowInsetsAnimationCallback(callback);
    }

    public static int getSystemBarsAppearance(WindowInsetsController controller) {
        return controller.getSystemBarsAppearance();
    }

    public static void setSystemBarsAppearance(
            WindowInsetsController controller, int appearance, int mask) {
        // Only the bits set in mask change, and each takes its value from appearance.
        controller.setSystemBarsAppearance(appearance, mask);
    }

    public static void setFraction(WindowInsetsAnimation animation, float fraction) {
        // fraction is the animation's progress, from 0 at the start to 1 at the end.
        animation.setFraction(fraction);
    }

    public static void addToastCallback(Toast toast, Toast.Callback callback) {
        // The callback is told when the toast is shown and when it is hidden.
        toast.addCallback(callback);
    }
}
