package app.ui.adapter

import app.dto2.CategoryFilter
import app.market.category.FellowshipDetailFragment
import app.market.category.ItemMarketListingFragment

// The names ClickDispatcher's fellowship (7) and market favourite (8) cases use for the members
// that do the work.

/** The leader's row opens the leader's character like a member row does. */
fun FellowshipDetailFragment.Callback.onLeaderClick(characterId: String) = onCircleSelected(characterId)

/** Action 0 adds the item to the favourites (1 edits, 2 removes). */
fun ItemMarketListingFragment.ListingCallbacks.onPostSelected(action: Int, filter: CategoryFilter?) =
    setFavoriteAction(action, filter)

/** A tap on a storage row of the storage list. */
fun InventorySelectListAdapter.InventoryActionListener.onInventoryClick(inventory: app.dto2.ItemListDto.Inventory) =
    onInventoryTapped(inventory)

/** The venture retainer list's callback, as ClickHandler's venture case names it. */
val adapter.RetainerAdapter.listener: adapter.RetainerAdapter.RetainerVentureCallback? get() = callback

/** A tap on a retainer's venture opens its detail. */
fun adapter.RetainerAdapter.RetainerVentureCallback.showDetail(detail: com.quanefen.sight.dto.response.RetainerVentureDetail) =
    onRetainerSelected(detail)
