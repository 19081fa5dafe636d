/*
 * Turns the design index into a width and height in dp, converts them to pixels with the screen
 * density, and centres the preview inside its FrameLayout parent.
 */
package app.market.category

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/** The satisfaction widget's size previews: vertical S (design 0) and horizontal S (design 1). */
class SatisfactionPreview : WidgetPreviewFragment() {

    override fun bindPreview(view: View, designIndex: Int) {
        val density = resources.displayMetrics
        // The new params copy the view's current ones, so an unknown design keeps its size and
        // only gains centre gravity.
        val layoutParams = FrameLayout.LayoutParams(view.layoutParams)
        val size = when (designIndex) {
            0 -> 160f to 200f
            1 -> 160f to 100f
            else -> null
        }
        if (size != null) {
            // At density 2, 160 dp becomes 320 px; toInt drops any fraction.
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.first, density).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.second, density).toInt()
        }
        layoutParams.gravity = Gravity.CENTER
        view.layoutParams = layoutParams
    }
}
