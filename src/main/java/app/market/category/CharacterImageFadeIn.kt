/*
 * Makes the owner's unknown-character image visible and fades it in over 200 ms; it does nothing
 * once the binding is gone.
 */
package app.market.category

import android.view.View

internal class CharacterImageFadeIn(private val owner: CharacterImageOwner) : () -> Unit {
    override fun invoke() {
        val b = owner.characterBinding ?: return
        val iv = b.imgCharacterUnknown
        iv.visibility = View.VISIBLE
        iv.animate().alpha(1f).setDuration(200).start()
    }
}
