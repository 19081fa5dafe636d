/*
 * Thin static wrappers that each forward one call to a newer Android framework API: content-info
 * flags and builders, rounded display corners, the default vibrator, expedited jobs, nine-patch
 * drawing and the exact-alarm check. None of them adds logic, and calling one on an API level that
 * lacks its member fails, so the caller has to gate it by version.
 */
package com.quanefen.sight.common.util;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class PlatformApiUtil {
    public static int getClipFlags(ContentInfo contentInfo) {
        return contentInfo.getFlags();
    }

    public static int getCornerRadius(RoundedCorner corner) {
        return corner.getRadius();
    }

    public static Vibrator getDefaultVibrator(VibratorManager manager) {
        return manager.getDefaultVibrator();
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // Reads only the top-left corner; the framework returns null when the display reports no
        // corner there.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static void makeExpedited(JobInfo.Builder jobInfo) {
        // Changes the builder in place and returns nothing, so the caller keeps building on the
        // same object.
        jobInfo.setExpedited(true);
    }

    public static void drawNinePatch(Canvas canvas, NinePatch patch, Rect dst, Paint paint) {
        canvas.drawPatch(patch, dst, paint);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    /**
     * Delegates to canScheduleExact, so both names always give the same answer.
     */
    public static boolean canScheduleExactAlarms(AlarmManager alarmManager) {
        return canScheduleExact(alarmManager);
    }

    public static boolean canScheduleExact(AlarmManager alarmManager) {
        return alarmManager.canScheduleExactAlarms();
    }
}
