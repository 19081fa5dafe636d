/*
 * Routes dialog button choices to the item market listing presenter; positive refreshes bag state
 * first, and neutral is ignored.
 */
package app.presenter

import animation.ActionCallback

class ActionListener(private val owner: ItemMarketListingPresenter) : ActionCallback {
    override fun onPositive() {
        owner.refreshBagState()
        owner.view.onAnalyticsEvent(false)
    }

    override fun onNegative() {
        owner.migrateDatabase()
    }

    override fun onNeutral() = Unit
}
