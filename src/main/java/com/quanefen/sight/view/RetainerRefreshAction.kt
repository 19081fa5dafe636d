/*
 * Fills the host activity's announce banner with one retainer's venture data and then animates the
 * banner in. It runs as a no-argument callback. It reads state the activity shares with it: the
 * isLeaving and isNavigating flags, the adapter's item list and the banner view. The banner is
 * touched only when every guard passes.
 */
package com.quanefen.sight.view

import animation.AnimationHelper
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.response.RetainerVentureDetail
import util.ListUtils

class RetainerRefreshAction(
    private val shouldRefresh: Boolean,
    private val retainerId: String?,
    private val activity: VentureRetainerListActivity
) : Function0<Unit> {
    override fun invoke() {
        // Each guard returns before any view is touched: when the flag is off, when the id is null
        // or empty, or when the activity is leaving or handling a selection.
        if (!shouldRefresh) return
        retainerId ?: return
        if (retainerId.isEmpty()) return
        if (activity.isLeaving) return
        if (activity.isNavigating) return

        val recyclerAdapter = activity.adapter ?: return
        // The retainer's position in the adapter list picks the icon key, so position 0 gives
        // "ICON_storage_retainer1" and position 2 gives "ICON_storage_retainer3". A retainer
        // absent from the list yields -1 and stops here.
        val index = recyclerAdapter.items.indexOfFirst { item ->
            item is RetainerVentureDetail && item.retainerId == retainerId
        }
        if (index < 0) return

        // Without venture data for this id, neither the banner nor the animation is updated.
        val detail = ListUtils.dataManager().findVenture(retainerId) ?: return
        val announceView = activity.announceView5

        // A missing banner only skips the fill-in; the animation call below still runs.
        if (announceView != null) {
            val retainer = detail.retainer
            val task = detail.requestedTask

            // Update slot panel in the announce banner with the retainer's info
            val slotPanel = announceView.slotPanel
            if (slotPanel != null) {
                val taskEndAt = task.taskEndAt
                slotPanel.iconView?.setText(
                    ResourceHelper.ResourceLookup.resolveString(slotPanel.context, "ICON_storage_retainer${index + 1}", null)
                )
                slotPanel.nameText?.setText(retainer.retainerName)
                slotPanel.endTimeText?.setText(
                    ResourceHelper.ResourceLookup.resolveWithDates(
                        slotPanel.context,
                        "venture_task_list_duration",
                        null,
                        listOf(taskEndAt)
                    )
                )
            }

            // Show the task details
            val detailPanelView = announceView.detailPanel
            detailPanelView?.setup(task)
        }

        // Reached whenever the guards above pass, whether or not a banner was found.
        AnimationHelper.slideInWithFade(activity, activity.announceView5, 0)
    }
}
