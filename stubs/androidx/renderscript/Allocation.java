// Stands in for androidx.renderscript.Allocation: a bitmap's pixels held as premultiplied ARGB ints.
package androidx.renderscript;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Allocation {
    final Type type;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.pixels = new int[type.x * type.y];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation allocation = new Allocation(new Type(b.getWidth(), b.getHeight()));
        b.getPixels(allocation.pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Bitmap memory is premultiplied, so the blur works on premultiplied values as RenderScript does
        for (int i = 0; i < allocation.pixels.length; i++) {
            int c = allocation.pixels[i];
            int a = Color.alpha(c);
            allocation.pixels[i] = Color.argb(a, Color.red(c) * a / 255, Color.green(c) * a / 255, Color.blue(c) * a / 255);
        }
        return allocation;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    public void copyTo(Bitmap b) {
        int[] colors = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = Color.alpha(c);
            colors[i] = a == 0 ? 0 : Color.argb(a, Math.min(255, Color.red(c) * 255 / a),
                    Math.min(255, Color.green(c) * 255 / a), Math.min(255, Color.blue(c) * 255 / a));
        }
        // Nothing checks that the bitmap matches the allocation's size, unlike RenderScript's
        // copyTo, which throws on a mismatch; here only Bitmap.setPixels throws, and only when the
        // bitmap is too small.
        b.setPixels(colors, 0, type.x, 0, 0, type.x, type.y);
    }
}
