/*
 * Sizes a widget preview by design index and fills its four item views with icons and counts.
 * Designs 0 to 3 get fixed dp sizes. Any other index keeps the width and height copied from the
 * view's own layout params.
 */
package app.market.category

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScripWidgetLayout : WidgetPreviewFragment() {

    companion object {
        const val NONE = 0
    }

    override fun bindPreview(view: View, designIndex: Int) {
        val density = resources.displayMetrics

        val layoutParams = FrameLayout.LayoutParams(view.layoutParams)

        // Each pair is width to height in dp. For example, on a density-2.0 screen design 2 (160
        // by 100 dp) becomes 320 by 200 pixels. toInt drops any fraction of a pixel.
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
        // Centering applies to every design, including unknown ones.
        layoutParams.gravity = Gravity.CENTER

        view.layoutParams = layoutParams

        // Each item view first gets its icon. Then its txt_count and txt_max children are set,
        // with the four views handled in the same order in each group.
        setItemIcon(view, R.id.view_scrip_crafter_1, R.drawable.widget_scrip_icon_33914)
        setItemIcon(view, R.id.view_scrip_crafter_2, R.drawable.widget_scrip_icon_41785)
        setItemIcon(view, R.id.view_scrip_gatherer_1, R.drawable.widget_scrip_icon_33913)
        setItemIcon(view, R.id.view_scrip_gatherer_2, R.drawable.widget_scrip_icon_41784)

        setItemCount(view, R.id.view_scrip_crafter_1, R.id.txt_count, -1)
        setItemCount(view, R.id.view_scrip_crafter_2, R.id.txt_count, -1)
        setItemCount(view, R.id.view_scrip_gatherer_1, R.id.txt_count, -1)
        setItemCount(view, R.id.view_scrip_gatherer_2, R.id.txt_count, -1)

        setItemCount(view, R.id.view_scrip_crafter_1, R.id.txt_max, 4000)
        setItemCount(view, R.id.view_scrip_crafter_2, R.id.txt_max, 4000)
        setItemCount(view, R.id.view_scrip_gatherer_1, R.id.txt_max, 4000)
        setItemCount(view, R.id.view_scrip_gatherer_2, R.id.txt_max, 4000)
    }
}
