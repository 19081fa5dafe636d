package com.quanefen.sight.view

// The names the purchase result handler (EventDispatcher kind 13) uses for the listing screen.

/** A purchase made from a later screen: passed back to the caller as "PURCHASE". */
var ItemMarketListingActivity.listingChanged: Boolean
    get() = purchased
    set(value) {
        purchased = value
    }

/** The first page of listings is still being requested. */
var ItemMarketListingActivity.loading: Boolean
    get() = listingsLoading
    set(value) {
        listingsLoading = value
    }

/** Every listing has been loaded. */
var ItemMarketListingActivity.loaded: Boolean
    get() = allListingsLoaded
    set(value) {
        allListingsLoaded = value
    }

/** The request for all listings has been sent and not yet answered. */
var ItemMarketListingActivity.reachedEnd: Boolean
    get() = allListingsRequested
    set(value) {
        allListingsRequested = value
    }

/** The character's gil. */
val ItemMarketListingActivity.gil: Int
    get() = gilAmount

fun ItemMarketListingActivity.reloadListings() = loadListings()
