/*
 * Loads fonts from the assets "font/" folder and caches each one by file name. A font that fails
 * to load returns null and is not cached, so later calls try again.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache {
    public static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    public static Typeface loadTypeface(Context context, String fileName) {
        Typeface typeface = typefaceCache.get(fileName);
        if (typeface != null) {
            return typeface;
        }

        try {
            Typeface fontTypeface = Typeface.createFromAsset(context.getAssets(), "font/" + fileName);
            typefaceCache.put(fileName, fontTypeface);
            return fontTypeface;
        } catch (Exception exception) {
            return null;
        }
    }
}
