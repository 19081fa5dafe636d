/*
 * Thin static wrappers over Android graphics, font, notification, autofill, vibration and canvas
 * calls, and over java.lang.invoke and java.nio.file. Each method forwards straight to one
 * platform call or constant. No state is kept, so the calls need no order.
 */
package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.fonts.FontVariationAxis;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextPaint;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.Path;

public final class AndroidCompat {

    public static ColorSpace.Named getSrgbColorSpace() {
        return ColorSpace.Named.SRGB;
    }

    public static ColorSpace.Named getAdobeRgbColorSpace() {
        return ColorSpace.Named.ADOBE_RGB;
    }

    public static ColorSpace.Named getDisplayP3ColorSpace() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    public static ColorSpace.Named getBt709ColorSpace() {
        return ColorSpace.Named.BT709;
    }

    public static ColorSpace.Named getCieXyzColorSpace() {
        return ColorSpace.Named.CIE_XYZ;
    }

    public static ColorSpace.Named getLinearExtendedSrgbColorSpace() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB;
    }

    public static Typeface.Builder newTypefaceBuilder(File file) {
        return new Typeface.Builder(file);
    }

    public static Typeface.Builder newTypefaceBuilderFromDescriptor(FileDescriptor fd) {
        return new Typeface.Builder(fd);
    }

    public static Typeface.Builder withVariationAxes(Typeface.Builder builder, FontVariationAxis[] fontProfile) {
        // Returns the same builder, so calls can be chained before build().
        return builder.setFontVariationSettings(fontProfile);
    }

    public static NotificationChannel createSilentChannel(String name) {
        // Every call uses the same fixed channel id, so creating it again targets the same
        // channel; IMPORTANCE_LOW shows it without sound.
        return new NotificationChannel("silent_channel_id", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Bitmap.Config getRgbaF16Config() {
        // Each pixel holds four 16-bit half-float channels, 8 bytes per pixel.
        return Bitmap.Config.RGBA_F16;
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
        // The null fills the DisplayMetrics parameter of this createBitmap overload.
        return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
    }

    public static FontVariationAxis newFontVariationAxis(String tag, float value) {
        return new FontVariationAxis(tag, value);
    }

    public static AutofillManager.AutofillCallback asAutofillCallback(Object callback) {
        // Unchecked cast: a non-null argument of another type throws ClassCastException, while
        // null passes through as null.
        return (AutofillManager.AutofillCallback) callback;
    }

    public static AutofillManager asAutofillManager(Object manager) {
        return (AutofillManager) manager;
    }

    public static AutofillValue asAutofillValue(Object value) {
        return (AutofillValue) value;
    }

    public static boolean isDateValue(AutofillValue v) {
        return v.isDate();
    }

    public static CharSequence getTextValue(AutofillValue v) {
        // Expects a text-typed value; check with isText before calling.
        return v.getTextValue();
    }

    public static String getTextPaintVariationSettings(TextPaint paint) {
        return paint.getFontVariationSettings();
    }

    public static MethodHandle bindMethodHandle(MethodHandle methodHandle, Object value) {
        // The result takes one fewer argument, with value fixed as the first; value must fit the
        // handle's first parameter type.
        return methodHandle.bindTo(value);
    }

    public static MethodHandles.Lookup lookupMethodHandles() {
        // lookup() is caller-sensitive, so the returned Lookup has this class's access rights, not
        // those of the code calling this method.
        return MethodHandles.lookup();
    }

    public static DirectoryStream newDirectoryStream(Path path, String syntaxAndPattern) throws IOException {
        // The pattern string is read as a glob; the returned stream holds an open directory and
        // must be closed.
        return Files.newDirectoryStream(path, syntaxAndPattern);
    }

    public static Path getPath(FileSystem fileSystem, String first, String[] more) {
        // Joins first and more with the file system's separator.
        return fileSystem.getPath(first, more);
    }

    public static void vibrate(Vibrator vibrator, VibrationEffect vibrationEffect) {
        vibrator.vibrate(vibrationEffect);
    }

    public static void setAutofillType(ViewStructure viewStructure, int autofillType) {
        viewStructure.setAutofillType(autofillType);
    }

    public static void setAutofillId(ViewStructure viewStructure, AutofillId autofillId, int flags) {
        viewStructure.setAutofillId(autofillId, flags);
    }

    public static void registerAutofillCallback(AutofillManager autofillManager, AutofillManager.AutofillCallback autofillCallback) {
        autofillManager.registerCallback(autofillCallback);
    }

    public static boolean clipOutRect(Canvas canvas, Rect rect) {
        // Removes the rect from the clip; the result is true when the remaining clip is not empty.
        // The next two methods do the same for a RectF and for four float edges.
        return canvas.clipOutRect(rect);
    }

    public static boolean clipOutRectF(Canvas canvas, RectF rect) {
        return canvas.clipOutRect(rect);
    }

    public static boolean clipOutRectFloats(Canvas canvas, float l, float t, float r, float b) {
        return canvas.clipOutRect(l, t, r, b);
    }
}
