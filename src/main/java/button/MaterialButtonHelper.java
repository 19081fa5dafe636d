package button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;

import d9.f_2;
import d9.i_2;
import d9.m_2;

import java.util.WeakHashMap;

import app.compat3.k0_2;
import app.compat3.w0_2;

import app.addressbook.sync.f0_2;

/**
 * Helper class that manages the visual styling and behavior of a {@link MaterialButton}.
 */
public final class MaterialButtonHelper {

    public boolean checkable;

    public boolean pendingUpdate = true;

    /**
     * Whether the surface layer's stroke takes the theme's colorSurface instead of staying transparent.
     */
    public boolean surfaceEnabled = false;

    /**
     * Insets of the background layers inside the ripple drawable.
     */
    public int insetLeft, insetTop, insetRight;

    /**
     * Bottom inset of the background layers inside the ripple drawable.
     */
    public int insetBottom;

    public int cornerRadius;

    /**
     * When set, inset changes only shift the padding and the background is not rebuilt.
     */
    public boolean paddingEnabled = false;

    public boolean stateful = false;

    /**
     * Shape appearance applied to every shape drawable of the background.
     */
    public i_2 shapeAppearance;

    /**
     * The color of the button's stroke (border) in all possible button states.
     */
    public ColorStateList strokeColor;

    /**
     * The width of the button's stroke.
     */
    public int strokeWidth;

    /**
     * The color of the button's background in all possible button states.
     */
    public ColorStateList backgroundTint;

    /**
     * The Porter-Duff blending mode used to blend the background color of this button.
     */
    public PorterDuff.Mode tintMode;

    /**
     * The color of the button's ripple (how color changes when the user clicks the button).
     */
    public ColorStateList rippleColor;

    /**
     * The shape drawable used as the mask of the ripple.
     */
    public f_2 rippleMask;

    /**
     * The ripple drawable set as the button's internal background.
     */
    public RippleDrawable rippleDrawable;

    /**
     * Elevation applied to the background layer on each rebuild.
     */
    public int elevation;

    public final MaterialButton button;

    /**
     * Constructs a helper for the provided {@link MaterialButton}.
     *
     * @param button          The button this helper controls.
     * @param shapeAppearance The default shape appearance of the button.
     */
    public MaterialButtonHelper(MaterialButton button, i_2 shapeAppearance) {
        // No background is built here, so the layer getters return null until updateBackground
        // runs.
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    /**
     * Returns the last shape layer of the current {@code rippleDrawable}, or {@code null}
     * if there is no ripple drawable or it has fewer than two layers.
     */
    public m_2 getInnerShapeDrawable() {
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        // With three or more layers, index 2 is taken; with exactly two, index 1.
        if (rippleDrawable.getNumberOfLayers() > 2) {
            return (m_2) rippleDrawable.getDrawable(2);
        }
        return (m_2) rippleDrawable.getDrawable(1);
    }

    /**
     * Returns one of the shape layers inside the current {@code rippleDrawable}, or {@code
     * null} if there is no ripple drawable or it has no layers.
     *
     * @param forceDefault {@code true} for the surface layer, {@code false} for the background layer.
     */
    public f_2 getShapeDrawable(boolean forceDefault) {
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // Relies on the structure from updateBackground: layer 0 is an InsetDrawable around a
        // LayerDrawable of surface (0) and background (1). Any other internal background throws
        // ClassCastException.
        LayerDrawable layerDrawable = (LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable();
        return (f_2) layerDrawable.getDrawable(forceDefault ? 0 : 1);
    }

    /**
     * Updates the shape appearance of the button.
     */
    public void updateShapeAppearance(i_2 shapeAppearance) {
        // Before the first rebuild the getters return null, so only the field changes and the next
        // updateBackground picks it up.
        this.shapeAppearance = shapeAppearance;
        // Updates all possible drawables
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearance);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearance);
        }
        if (getInnerShapeDrawable() != null) {
            getInnerShapeDrawable().setShapeAppearanceModel(shapeAppearance);
        }
    }

    /**
     * Sets the insets and shifts the vertical padding by how much they changed.
     */
    public void updateInsets(int left, int top) {
        // Static read kept for its class initialisation.
        WeakHashMap<View, w0_2> viewMap = k0_2.a;
        View view = button;
        // Padding is read before any rebuild and reapplied afterwards, so the shift is measured
        // from the current padding.
        int startPadding = view.getPaddingStart();
        int padingTop = view.getPaddingTop();
        int endPadding = view.getPaddingEnd();
        int paddingBottom = view.getPaddingBottom();
        // left is stored in insetRight and top in insetBottom, which updateBackground uses as the
        // top and bottom insets. Example: insetRight 4, left 10 and top padding 12 give top
        // padding 18.
        int oldLeft = insetRight;
        int oldTop = insetBottom;
        insetBottom = top;
        this.insetRight = left;

        // Here the insets are stored, but the background keeps its old insets until the next
        // updateBackground.
        if (paddingEnabled) {
            view.setPaddingRelative(startPadding, padingTop + left - oldLeft, endPadding, paddingBottom + top - oldTop);
            return;
        }

        // Rebuild the background with the new insets.
        updateBackground();
        view.setPaddingRelative(startPadding, padingTop + left - oldLeft, endPadding, paddingBottom + top - oldTop);
    }

    /**
     * Rebuilds the ripple background from the current shape, tint, stroke and insets and sets it
     * as the button's internal background.
     */
    public void updateBackground() {
        f_2 backgroundDrawable = new f_2(shapeAppearance);
        backgroundDrawable.i(button.getContext());
        l2.a_2.a_3.h(backgroundDrawable, backgroundTint);
        if (tintMode != null) {
            l2.a_2.a_3.i(backgroundDrawable, tintMode);
        }
        backgroundDrawable.a.k = strokeWidth;
        backgroundDrawable.invalidateSelf();
        f_2.b_2 backgroundState = backgroundDrawable.a;
        // Compared by reference. onStateChange runs only when a different list is set, so the
        // stroke is recolored for the current state.
        if (backgroundState.d != strokeColor) {
            backgroundState.d = strokeColor;
            backgroundDrawable.onStateChange(backgroundDrawable.getState());
        }
        f_2 surfaceDrawable = new f_2(shapeAppearance);
        // The surface fill is transparent, so only its stroke shows, in colorSurface when
        // surfaceEnabled is set.
        surfaceDrawable.setTint(Color.TRANSPARENT);
        int elevationOverlayColor = surfaceEnabled ? f0_2.j(button, R.attr.colorSurface) : Color.TRANSPARENT;
        surfaceDrawable.a.k = strokeWidth;
        surfaceDrawable.invalidateSelf();
        ColorStateList surfaceStroke = ColorStateList.valueOf(elevationOverlayColor);
        f_2.b_2 surfaceState = surfaceDrawable.a;
        if (surfaceState.d != surfaceStroke) {
            surfaceState.d = surfaceStroke;
            surfaceDrawable.onStateChange(surfaceDrawable.getState());
        }

        rippleMask = new f_2(shapeAppearance);
        // The mask bounds the ripple to the button's shape.
        l2.a_2.a_3.g(rippleMask, Color.WHITE);

        ColorStateList rippleColorStateList = a9.a_2.b(rippleColor);
        // This order fixes the indices that getShapeDrawable reads: 0 is the surface, 1 the
        // background.
        Drawable[] layers = new Drawable[]{surfaceDrawable, backgroundDrawable};
        Drawable rippleDrawable = new LayerDrawable(layers);
        // InsetDrawable takes left, top, right, bottom, so insetRight sets the top inset and
        // insetTop the right one.
        this.rippleDrawable = new RippleDrawable(rippleColorStateList,
                new InsetDrawable(rippleDrawable, insetLeft, insetRight, insetTop, insetBottom),
                rippleMask);
        button.setInternalBackground(this.rippleDrawable);
        // Elevation and the button's drawable state go to the background layer only, after it is
        // installed.
        f_2 materialShapeDrawable = getShapeDrawable(false);
        if (materialShapeDrawable != null) {
            materialShapeDrawable.j(elevation);
            materialShapeDrawable.setState(button.getDrawableState());
        }
    }

    /**
     * Updates the stroke of the background and surface drawables.
     */
    public void updateTint() {
        f_2 backgroundDrawable = getShapeDrawable(false);
        f_2 surfaceDrawable = getShapeDrawable(true);

        // Both layers are null before the first updateBackground, and the surface is updated only
        // when the background layer exists. Unlike updateBackground, this leaves the fill and tint
        // as they are.
        if (backgroundDrawable != null) {
            backgroundDrawable.a.k = strokeWidth;
            backgroundDrawable.invalidateSelf();
            f_2.b_2 backgroundState = backgroundDrawable.a;
            if (backgroundState.d != strokeColor) {
                backgroundState.d = strokeColor;
                backgroundDrawable.onStateChange(backgroundDrawable.getState());
            }
            if (surfaceDrawable != null) {
                int elevationOverlayColor = this.surfaceEnabled
                        ? f0_2.j(button, R.attr.colorSurface)
                        : Color.TRANSPARENT;
                surfaceDrawable.a.k = strokeWidth;
                surfaceDrawable.invalidateSelf();
                ColorStateList surfaceStroke = ColorStateList.valueOf(elevationOverlayColor);
                f_2.b_2 surfaceState = surfaceDrawable.a;
                if (surfaceState.d != surfaceStroke) {
                    surfaceState.d = surfaceStroke;
                    surfaceDrawable.onStateChange(surfaceDrawable.getState());
                }
            }
        }
    }
}
