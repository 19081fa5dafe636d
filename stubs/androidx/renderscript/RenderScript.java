// Stands in for androidx.renderscript.RenderScript (the support library's native RenderScript does not run on the JVM): a context for the blur below.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context ctx) {
        return new RenderScript();
    }
}
