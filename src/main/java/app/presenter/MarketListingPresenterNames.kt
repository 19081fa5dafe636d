package app.presenter

/** A world picked on the listing screen (or its retry): that world's listings are loaded. */
fun MarketListingPresenter.selectWorld(worldId: Int, worldName: String) = loadWorldListings(worldId, worldName)
