/*
 * Draws one listing entry through the ItemComparator binding, which observes an ObservableField
 * that this view fills. The view mode set by setViewState decides how setItemIconData rewrites the
 * entry before it is bound. setViewState therefore has to come before the data; changing the mode
 * afterwards does not redraw the icon.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.ObservableField
import app.ui.binding.ItemComparator
import market.MarketListingConstants

/**
 * An item's icon with its HQ mark, stack count, stain marks and watched badge (common_item_icon).
 */
class CommonItemIcon(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: ItemComparator = ItemComparator.inflate(LayoutInflater.from(context), this, true)
    private val listing = ObservableField<MarketListingConstants.ListingEntry>()
    /**
     * Defaults to user-item mode, in which entries are bound unchanged.
     */
    private var viewMode = MarketListingConstants.ListingViewMode.VIEW_MODE_USER_ITEM

    init {
        binding.setListing(listing)
    }

    fun setViewState(mode: MarketListingConstants.ListingViewMode) {
        viewMode = mode
    }

    /** Catalog items show neither the HQ mark nor a stack count. */
    fun setItemIconData(data: MarketListingConstants.ListingEntry) {
        // Builds a new entry rather than changing data, so the caller's object keeps its own
        // values.
        val entry = if (viewMode == MarketListingConstants.ListingViewMode.VIEW_MODE_CATALOG_ITEM) {
            MarketListingConstants.ListingEntry(
                data.imageUrl, false, false, data.stackable, null, data.stainOne, data.stainTwo, data.showBadge
            )
        } else {
            data
        }
        listing.set(entry)
        // Applies the binding now instead of on the next frame, so the icon is updated by the time
        // this call returns.
        binding.executePendingBindings()
    }
}
