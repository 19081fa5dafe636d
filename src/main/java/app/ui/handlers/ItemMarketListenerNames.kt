package app.ui.handlers

import app.menu.ConfirmDialog
import app.presenter.ItemMarketListingPresenter
import com.quanefen.sight.view.ItemMarketListingActivity

// The names the market listing screen's listeners (ItemMarketClickListener, ItemMarketReloadClickListener,
// ItemMarketListingClickListener) use for the screen's members.

/** The login-kick loading dialog; [backend] picks the backend message. */
internal fun ItemMarketListingActivity.showLoading(backend: Boolean) = showLoginKickLoading(backend)

/** The listing presenter; its migrateDatabase fetches the character's bag again. */
internal val ItemMarketListingActivity.presenter: ItemMarketListingPresenter?
    get() = listingPresenter

/** The login-kick loading dialog has been shown; cleared, the next retry shows it again. */
internal var ItemMarketListingActivity.isLoadStopped: Boolean
    get() = loginKickShown
    set(value) {
        loginKickShown = value
    }

/** The backend load goes on without its dialog: loaded counts wait and errors show none. */
internal var ItemMarketListingActivity.isLoadRequested: Boolean
    get() = sessionSwitching
    set(value) {
        sessionSwitching = value
    }

/** The dialog on screen, closed before the listings are read again. */
internal val ItemMarketListingActivity.sortDialog: ConfirmDialog?
    get() = dialog

internal fun ConfirmDialog.close() = dismiss()

internal fun ItemMarketListingActivity.reloadListing() = loadListings()

// The favourite dialog's state, cleared when the dialog is left: the action, the HQ and
// notification switches and the entered price.
internal var ItemMarketListingActivity.selectedIndex: Int
    get() = favoriteAction
    set(value) {
        favoriteAction = value
    }

internal var ItemMarketListingActivity.isSearching: Boolean
    get() = favoriteEditing
    set(value) {
        favoriteEditing = value
    }

internal var ItemMarketListingActivity.isFiltered: Boolean
    get() = favoriteSaving
    set(value) {
        favoriteSaving = value
    }

internal var ItemMarketListingActivity.keyword: String
    get() = favoriteText
    set(value) {
        favoriteText = value
    }
