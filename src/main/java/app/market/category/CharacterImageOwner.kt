package app.market.category

import androidx.fragment.app.FragmentActivity
import app.dto.AddressBookCharacterDto
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.BaseDrawerActivity

/**
 * Opens a character from a list: its detail sheet over the current screen, or its page on the
 * web.
 */
class CharacterImageOwner {

    /** The character last opened; its detail sheet is shown over the current screen. */
    object CharacterSettingsStore {
        var character: AddressBookCharacterDto? = null

        fun save(character: AddressBookCharacterDto) {
            this.character = character
            val activity = SightApplication.instance.activityTracker.currentActivity as? FragmentActivity ?: return
            val fm = activity.supportFragmentManager
            // One sheet at a time, under the tag ShowDetailSheetAction uses.
            if (fm.findFragmentByTag(SHEET_TAG) != null) return
            CharacterDetailSheet(character.cid).show(fm, SHEET_TAG)
        }

        fun open(character: AddressBookCharacterDto) = save(character)

        fun show(character: AddressBookCharacterDto) = save(character)
    }

    companion object {
        const val SHEET_TAG = "CharacterDetailBottomSheetFragment"

        fun save(character: AddressBookCharacterDto) = CharacterSettingsStore.save(character)

        fun store(character: AddressBookCharacterDto) = CharacterSettingsStore.save(character)

        /** Opens the page as the screen opens links (in the app or the browser, by setting). */
        fun openCharacterPage(url: String) {
            (SightApplication.instance.activityTracker.currentActivity as? BaseDrawerActivity)?.openLink(url)
        }
    }
}
