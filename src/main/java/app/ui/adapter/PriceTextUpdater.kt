/*
 * Sets a payment panel holder's label when invoked as a callback with a Boolean.
 */
package app.ui.adapter

import app.ui.handlers.WallpaperCategoryData
import app.ui.adapter.HomeBackgroundCategoryAdapter as PaymentPanel
import com.quanefen.sight.common.util.ResourceHelper

class PriceTextUpdater(
    val model: WallpaperCategoryData,
    val holder: PaymentPanel.PaymentPanelHolder,
    val parentView: PaymentPanel
) : (Boolean) -> Unit {

    /**
     * The label gets text only when the model is not marked isMyCharacter and the argument is
     * true. In that case it shows the string resource named by displayName, formatted with
     * displayVersion. Every other combination clears the label.
     */
    override fun invoke(isMyCharacter: Boolean) {
        if (!model.isMyCharacter) {
            if (!isMyCharacter) {
                holder.binding.labelView.text = ""
            } else {
                holder.binding.labelView.text = ResourceHelper.ResourceLookup.resolveString(
                    parentView.context,
                    model.displayName,
                    listOf(model.displayVersion)
                )
            }
        } else {
            holder.binding.labelView.text = ""
        }
    }
}
