/*
 * Runs one of several screen actions from a single click listener, chosen by the integer mode. The
 * owner, param1 and param2 fields are untyped and are cast inside each branch to the types that
 * mode expects, so a mode paired with the wrong arguments throws ClassCastException only when the
 * view is clicked. Modes 0, 1, 2, 3 and 8 have their own branches, and every other value falls
 * through to the address-book row toggle.
 */
package app.ui.handlers

import android.app.AlertDialog
import android.view.View
import app.dto.AddressBookCharacterDto
import app.ui.adapter.AddressBookAdapter
import app.ui.adapter.NewsSettingAdapter
import app.ui.holder.AddressBookViewHolder
import app.util.CollectionUtil
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.VentureSummaryActivity

class ActionClickListener(
    private val mode: Int,
    private val owner: Any?,
    private val param1: Any?,
    private val param2: Any?
) : View.OnClickListener {
    /**
     * Leaves param1 and param2 null, so it suits only mode 8, the one branch that never reads
     * them.
     */
    constructor(owner: Any?, mode: Int) : this(mode, owner, null, null)

    override fun onClick(view: View?) {
        when (mode) {
            // Venture request without coins or items: ask the birth date, then on to the shop or
            // to age verification
            8 -> {
                val activity = owner as com.quanefen.sight.view.VentureRequestConfirmActivity
                app.request.PaymentProvider.getInstance().getBirthDate(
                    onSuccess = { activity.handleNavigation(it) },
                    disablePresetErrorDialog = false
                )
            }
            0 -> {
                (owner as WebViewDialog).showUrl(param1 as String, param2 as String)
            }

            1 -> {
                val activity = owner as CurrencyShopActivity
                val url = param1 as String
                // Reuses the activity's webHelper and builds one from param1's URL only when none
                // exists yet, so on later clicks param1 is ignored and only param2 reaches
                // showUrl.
                var dialog = activity.webHelper
                if (dialog == null) {
                    dialog = WebViewDialog(activity, url)
                    activity.webHelper = dialog
                }
                dialog.showUrl(param2 as String, "")
            }

            2 -> {
                val activity = owner as NewsNotificationSettingActivity
                val adapter = param1 as NewsSettingAdapter
                val dialog = param2 as AlertDialog
                val settings = activity.settings
                // With no settings loaded the selection is cleared; otherwise it becomes the first
                // language option accepted by the predicate, or null when none matches, hence the
                // nullable cast.
                adapter.selected = if (settings == null) null
                else CollectionUtil.findFirst(
                    activity.languageOptions,
                    StringMatchPredicate(
                        activity,
                        1
                    )
                ) as NewsSettingAdapter.SettingOption?
                adapter.submitItems(adapter.items)
                dialog.show()
            }

            3 -> {
                val activity = owner as VentureSummaryActivity
                val retainer = param1 as Retainer
                val task = param2 as RetainerVentureTask
                val retainerId = retainer.retainerId
                val catalogId = task.reward.catalogId
                val taskName = task.taskName
                val taskTitle = activity.buildTaskTitle(task.taskLevel, taskName)
                val pushStatus = retainer.pushStatus
                // With no presenter the click does nothing, even though the title and ids above
                // were already computed.
                val presenter = activity.presenter ?: return
                // Carries the built title and the retainer's push status to the completion
                // handling.
                val callback = VentureCompleteCallback(activity, taskTitle, pushStatus)
                presenter.completeVenture(retainerId, catalogId, callback)
            }

            else -> {
                val viewHolder = owner as AddressBookViewHolder
                val adapter = param1 as AddressBookAdapter
                val character = param2 as AddressBookCharacterDto
                val checkBox = viewHolder.checkBox
                val listener = adapter.listener
                // A hidden check box means the row is not in selection mode, so the click opens
                // the character instead of toggling it.
                if (checkBox.visibility == View.GONE) {
                    listener.onItemClicked(character)
                } else if (checkBox.isChecked) {
                    // The box, the adapter's selected set and the listener notification change
                    // together, in that order, so the listener always sees the updated set.
                    checkBox.isChecked = false
                    adapter.selected.remove(character)
                    listener.onSelectionChanged()
                } else {
                    checkBox.isChecked = true
                    adapter.selected.add(character)
                    listener.onSelectionChanged()
                }
            }
        }
    }
}
