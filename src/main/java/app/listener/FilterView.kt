/*
 * Declares a screen's filter calls: a status line of three strings with a group flag, a name,
 * clearing, and three filter lists.
 */
package app.listener

import java.util.ArrayList

interface FilterView : BaseView {
    fun showFilterStatus(name: String, state: String, flag: String, isGroup: Boolean)

    fun showFilterName(name: String)

    fun clearFilters()

    fun showFilters(first: ArrayList<Any?>, second: ArrayList<Any?>, third: ArrayList<Any?>)
}
