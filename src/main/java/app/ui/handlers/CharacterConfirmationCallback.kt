/*
 * Shows the character image on the confirmation activity when the image load succeeds, and hides
 * it when the load fails.
 */
package app.ui.handlers

import animation.ImageUtil
import com.quanefen.sight.view.CharacterConfirmationActivity

class CharacterConfirmationCallback(private val activity: CharacterConfirmationActivity) : ImageUtil.ImageLoadListener {

    override fun onError() {
        CharacterConfirmationActivity.setCharacterImageVisible(activity, false)
    }

    override fun onSuccess() {
        CharacterConfirmationActivity.setCharacterImageVisible(activity, true)
    }
}
