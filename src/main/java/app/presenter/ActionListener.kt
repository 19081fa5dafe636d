package app.presenter

import animation.ActionCallback

class ActionListener(private val owner: ItemMarketListingPresenter) : ActionCallback {
    /**
     * The bag state is refreshed before the analytics event is sent with false.
     */
    override fun onStart() {
        owner.refreshBagState()
        owner.view.onAnalyticsEvent(false)
    }

    override fun onStop() {
        owner.migrateDatabase()
    }

    override fun onResume() = Unit
}
