/*
 * Reacts to edits of a market listing's unit price: it caps the price so price times amount stays
 * within the activity's gil limit, recolours the price field for zero or non-zero, writes back a
 * changed price, shows the total, and updates the confirm button and gil warning. Amount and price
 * fields are read from the activity.
 */
package app.ui.handlers

import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.widget.TextView
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class MarketPriceWatcher(
    val activity: MarketListingSettingsActivity,
    val priceView: TextView,
    val listingId: Long
) : TextInput.OnTextChangedListener {
    override fun onTextChanged(text: String) {}

    override fun afterTextChanged(s: Editable) {
        // Empty text counts as price 0.
        val pricePerUnit = if (s.toString().isEmpty()) 0L else s.toString().toLong()
        val amountText = activity.countInput?.text
        val amount = if (amountText.isNullOrEmpty()) 0L else amountText.toLong()
        val totalPrice = pricePerUnit * amount

        // Lower the unit price when the total would go over the gil limit
        val effectivePrice: Long
        if (totalPrice <= activity.maxGil) {
            effectivePrice = pricePerUnit
        } else {
            // Integer division rounds down, e.g. maxGil 1000, amount 3, price 400 gives total
            // 1200, so the price becomes 333 and the total 999. Amount 0 gives total 0, so this
            // branch needs a non-zero amount when maxGil is at least 0.
            effectivePrice = activity.maxGil / amount
        }

        val c = ResourceHelper.ResourceLookup.getAttrId(
            activity,
            if (effectivePrice != 0L) "InputPriceBgEnableColor" else "InputPriceBgEmptyColor"
        )

        activity.priceInput?.let { view ->
            view.background?.let { background ->
                var d = background.mutate()
                // For a layered background only the item_tint layer is tinted, falling back to the
                // whole mutated drawable when that layer is absent.
                if (background is LayerDrawable) {
                    d = (d as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint) ?: d
                }
                DrawableCompat.setTint(d, ContextCompat.getColor(activity, c))
                view.invalidate()
            }
        }

        val color = ResourceHelper.ResourceLookup.getColorValue(
            activity,
            if (effectivePrice != 0L) "InputPriceTxtEnableColor" else "InputPriceTxtEmptyColor"
        )
        activity.priceInput?.setTextColor(color)

        val newPrice = effectivePrice.toInt().toString()
        // Rewrites the field when the price was capped or the text differs from its number form,
        // e.g. "007" becomes "7", then puts the cursor at the end.
        if (effectivePrice != pricePerUnit || newPrice != s.toString()) {
            activity.priceInput?.setText(newPrice)
            activity.priceInput?.setSelection(newPrice.length)
        }

        val totalGil = (amount * effectivePrice).toInt()
        priceView.text = NumberFormatter.format(totalGil)

        val btn = activity.confirmButton
        // The gil warning is updated on both paths.
        if (btn == null) {
            activity.updateGilOverWarning(listingId)
            return
        }
        // Shows as changed only for a non-zero total whose unit price differs from the activity's
        // totalPrice.
        val isChanged = totalGil != 0 && effectivePrice != activity.totalPrice
        btn.updateAppearance(isChanged)
        activity.updateGilOverWarning(listingId)
    }
}
