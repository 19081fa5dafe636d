package app.ui.handlers

import app.blocklist.AddressBookViewModelBase
import app.presenter.Analytics
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.SoundEffectSettingActivity

// The names the settings, home and address book listeners of this package use for the screens' members.

/** The address book screen's presenter, as the error dialog's retry reads it. */
val AddressBookBaseFragment.presenter: AddressBookViewModelBase? get() = getPresenter()

/** Takes the characters off the favourites (see syncFavorites). */
fun AddressBookViewModelBase.request(
    cids: List<String>, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?
) = syncFavorites(cids, onSuccess, onError)

/** Reloads the home data without showing loading first (the retry that shows it is trackOpen). */
fun Analytics.trackClose() = reload()

/** The listings filter switch. */
var ItemMarketListingActivity.filterChecked: Boolean
    get() = filterEnabled
    set(value) { setFilterEnabled(value) }

/** Shows the stored sound effect names again. */
fun SoundEffectSettingActivity.updateViews() = updateSoundLabels()

/** The Lodestone page of the member's character, by its cached Lodestone id; empty while none is cached. */
val app.ui.adapter.MemberListHolder.MemberListItem.characterUrl: String
    get() {
        val lodestoneId = app.db.repo.DataCache.get(character.cid)?.lodestonecid ?: return ""
        return com.quanefen.sight.common.util.ResourceHelper.ResourceLookup.resolveString(
            com.quanefen.sight.SightApplication.instance,
            app.common.data.SightRepository.getZoneName("LINK_LDST_CHARACTER"),
            listOf(lodestoneId)
        )
    }
