/*
 * Declares summary calls: one ItemSummary with a label, a titled list, opening, closing, and a
 * load-finished signal.
 */
package app.listener

import model.ItemSummary

interface SummaryView : BaseView {
    fun showSummary(summary: ItemSummary, label: String)

    fun openSummary()

    fun onLoaded()

    fun showSummaryList(title: String, items: List<Any?>)

    fun closeSummary()
}
