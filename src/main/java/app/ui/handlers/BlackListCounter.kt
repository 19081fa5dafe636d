/*
 * Reduces a map of sections keyed by list type to one number, the character count of the first
 * black-list section, and hands it to the wrapped callback.
 */
package app.ui.handlers

import app.data.AddressBookSectionData
import app.model.ListType
import app.util.Callback2
import kotlin.jvm.internal.Lambda

class BlackListCounter(
    callback: BlackListCountHandler,
) : Lambda<Unit>(1), Callback2<Any?, Unit> {

    val callback: Callback2<Int, Unit> = callback

    override fun invoke(sections: Any?) {
        // A non-map input throws here; a missing black-list key yields null and so a count of 0.
        val panels = sections as Map<*, *>
        val blackListSections = panels[ListType.BLACK_LIST] as List<AddressBookSectionData>?
        // Size of the first black-list section, 0 when there is none
        var total = 0
        if (blackListSections != null && blackListSections.isNotEmpty()) {
            // Sections holding 3 and 5 characters give 3, not 8.
            total = blackListSections.first().characters.size
        }
        callback(total)
    }
}
