package app.market.category

import app.common.data.SightRepository
import app.dto2.EntryData
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper

// Names the helpers of the character sheet and the Lodestone topics give to the
// classes and members that do their steps.

/** The Lodestone topics sheet, whose timer posts its pending pager step (DelayedPostTask). */
typealias ItemDetailFragment = LodestoneNewsFragment

/** The character's Lodestone id, as the cached character data holds it. */
val EntryData.Payload.lodestoneCid: String? get() = lodestonecid

/** A Lodestone id found for a picked character: its Lodestone page opens, as the sheet links it. */
fun ItemComparator.onIdFetched(lodestoneId: String?) {
    if (lodestoneId.isNullOrEmpty()) return
    val template = SightRepository.getNameByKey("LINK_LDST_CHARACTER").ifEmpty { SightRepository.getZoneName("LINK_LDST_CHARACTER") }
    CharacterImageOwner.openCharacterPage(
        ResourceHelper.ResourceLookup.resolveString(SightApplication.instance, template, listOf(lodestoneId))
    )
}

/** The character screen shown now, whose unknown-character placeholder CharacterImageFadeIn fades in. */
val CharacterImageOwner.characterBinding: com.quanefen.sight.view.CharacterActivity?
    get() = SightApplication.instance.activityTracker.currentActivity as? com.quanefen.sight.view.CharacterActivity

val com.quanefen.sight.view.CharacterActivity.imgCharacterUnknown: android.view.View
    get() = findViewById(com.square_enix.android_googleplay.ffxivcomapp_j.R.id.img_character_unknown)
