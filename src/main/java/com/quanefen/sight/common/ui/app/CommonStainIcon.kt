package com.quanefen.sight.common.ui.app

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import util001.framework.init.StringPool

/**
 * The stain mark beside an item icon, drawn in the stain's colour. Hidden for a slot the item
 * doesn't have.
 */
class CommonStainIcon(context: Context, attrs: AttributeSet?) : QUANEFENAppIcon(context, attrs) {
    private val undyedColors = textColors

    /**
     * One stain slot of an item: its number (1 or 2), the colour number ("" when undyed), whether
     * the item has this slot, whether the mark is hidden anyway, and whether stains are shown
     * enabled (dimmed otherwise).
     */
    open class StainData(
        @JvmField val slot: Int,
        @JvmField val color: String,
        @JvmField val available: Boolean,
        @JvmField val hidden: Boolean,
        @JvmField val enabled: Boolean
    )

    class StainSlot(slot: Int, color: String, available: Boolean, hidden: Boolean, enabled: Boolean) :
        StainData(slot, color, available, hidden, enabled)

    fun setStainData(data: StainData?) {
        if (data == null || !data.available || data.hidden) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // The colour number keeps its low 24 bits; an undyed slot shows in the text's own colour.
        val number = data.color.toIntOrNull()
        if (number != null) {
            setTextColor(Color.parseColor(String.format(StringPool.STAIN_COLOR_FORMAT, number and 0xffffff)))
        } else {
            setTextColor(undyedColors)
        }
        alpha = if (data.enabled) 1.0f else 0.3f
    }
}
