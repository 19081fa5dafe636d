/*
 * Sizes a single-item widget preview using the same design table as ScripWidgetLayout. It fills
 * the one item view only when the layout contains it. Layouts without view_tomestone_1 get only
 * the size and the centering.
 */
package app.market.category

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class TomestoneWidgetLayout : WidgetPreviewFragment() {

    companion object {
        const val NONE = 0
    }

    override fun bindPreview(view: View, designIndex: Int) {
        val density = resources.displayMetrics
        val layoutParams = FrameLayout.LayoutParams(view.layoutParams)

        // For example, design 3 (240 by 200 dp) at density 3.0 gives 720 by 600 pixels. Any other
        // index leaves the copied size untouched.
        val defaultSize = when (designIndex) {
            0 -> {
                160f to 200f
            }
            1 -> {
                200f to 200f
            }
            2 -> {
                160f to 100f
            }
            3 -> {
                240f to 200f
            }
            // 未知のデザインでは元のサイズのまま
            else -> null
        }

        if (defaultSize != null) {
            val widthDimen = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                defaultSize.first,
                density
            )
            layoutParams.width = widthDimen.toInt()

            val heightDimen = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                defaultSize.second,
                density
            )
            layoutParams.height = heightDimen.toInt()
        }

        // This lookup lets designs whose layout lacks the item view skip the icon and count calls.
        if (view.findViewById<View?>(R.id.view_tomestone_1) == null) {
            // 何もしない
        } else {
            setItemIcon(view, R.id.view_tomestone_1, R.drawable.widget_tomestone_icon_28)
            setItemCount(view, R.id.view_tomestone_1, R.id.txt_count, -1)
            setItemCount(view, R.id.view_tomestone_1, R.id.txt_max, 2000)
        }

        layoutParams.gravity = Gravity.CENTER

        view.layoutParams = layoutParams
    }
}
