package app.ui.handlers

import com.quanefen.sight.view.VentureSummaryActivity

/**
 * The notification setting was saved: the switch keeps the sent value and the retainer list
 * reloads when the summary closes.
 */
class RetainerVentureSuccessHandler(private val activity: VentureSummaryActivity, private val checked: Boolean) : () -> Unit {
    override fun invoke() {
        activity.toggle?.isChecked = checked
        activity.flag = true
        activity.hideLoading()
    }
}
