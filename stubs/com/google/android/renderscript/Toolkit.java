// Stands in for the RenderScript Intrinsics Replacement Toolkit (not on Maven Central): its blur, done by the androidx.renderscript stand-in.
package com.google.android.renderscript;

import android.graphics.Bitmap;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public final class Toolkit {
    private Toolkit() {
    }

    /** Returns a blurred copy of an ARGB_8888 bitmap; radius 1 to 25. */
    public static Bitmap blur(Bitmap inputBitmap, int radius) {
        if (radius < 1 || radius > 25) {
            throw new IllegalArgumentException("blur. The radius should be between 1 and 25. " + radius + " provided.");
        }
        RenderScript rs = RenderScript.create(null);
        Allocation input = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);
        Bitmap result = Bitmap.createBitmap(inputBitmap.getWidth(), inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        output.copyTo(result);
        return result;
    }
}
