/*
 * Asks the fragment's characterProvider to refresh on each click; nothing happens while the
 * provider is null.
 */
package app.market.category

import android.view.View

internal class NavigationClickListener(private val fragment: ScheduleDetailInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.characterProvider?.refresh()
    }
}
