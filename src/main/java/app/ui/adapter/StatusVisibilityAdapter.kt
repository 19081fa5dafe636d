/*
 * Spinner adapter that shows each row's alert icon only when the item, read as a SelectionLabel,
 * matches itemIndex. Both the dropdown rows and the selected view apply the same rule. Items that
 * are not SelectionLabels leave the icon as it was.
 */
package app.ui.adapter

import android.content.Context
import android.view.View
import selection.SelectionLabel
import app.ui.binding.SpinnerDropdownItemBinding
import app.ui.binding.SpinnerSelectedItemBinding

class StatusVisibilityAdapter(
    context: Context,
    list: ArrayList<*>
) : IconSpinnerAdapter(context, list as ArrayList<DateTimeHolder>) {

    /**
     * The value that every label is compared against. It starts at 0, and changing it only takes
     * effect when rows are redrawn.
     */
    var itemIndex = 0

    override fun hideDropDownAlert(
        binding: SpinnerDropdownItemBinding,
        item: DateTimeHolder
    ) {
        val label = item as? SelectionLabel ?: return
        val matches = label.matchesValue(itemIndex)
        binding.alertIcon.visibility = if (!matches) View.GONE else View.VISIBLE
    }

    override fun hideSelectedAlert(
        binding: SpinnerSelectedItemBinding,
        item: DateTimeHolder
    ) {
        val label = item as? SelectionLabel ?: return
        val matches = label.matchesValue(itemIndex)
        binding.alertIcon.visibility = if (!matches) View.GONE else View.VISIBLE
    }
}
