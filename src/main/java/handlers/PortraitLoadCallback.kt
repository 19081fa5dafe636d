package handlers

import animation.ImageUtil
import com.quanefen.sight.view.CharacterConfirmationActivity

/**
 * Shows the loaded portrait, or the unknown-character picture when it could not be loaded.
 */
class PortraitLoadCallback(private val activity: CharacterConfirmationActivity) : ImageUtil.ImageLoadListener {
    override fun onSuccess() {
        CharacterConfirmationActivity.setCharacterImageVisible(activity, true)
    }

    override fun onError() {
        CharacterConfirmationActivity.setCharacterImageVisible(activity, false)
    }

    fun onFailed() = onError()
}
