// Stands in for androidx.renderscript.Element: the one element kind used, 8-bit RGBA pixels.
package androidx.renderscript;

public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
