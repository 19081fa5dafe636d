package app.presenter

import app.listener.ItemMarketListingView

/** The retry shows the plain loading dialog again while the bag state is read. */
fun ItemMarketListingView.onAnalyticsEvent(backend: Boolean) = showLoginKickLoading(backend)
