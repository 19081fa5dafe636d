package app.ui.handlers

import android.content.Intent
import android.net.Uri
import android.view.View
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.CharacterConfirmationActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * Unified click listener for [CharacterConfirmationActivity].
 *
 * @param activity The host [CharacterConfirmationActivity].
 * @param mode 0 closes the screen; any other value opens the character's Lodestone page.
 */
class CharacterConfirmClickListener(
    private val activity: CharacterConfirmationActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (mode == 0) {
            activity.finish()
            // The exit animation is applied right after finish() so that it plays as this screen
            // closes.
            activity.applyTransition(R.anim.hold, R.anim.slide_to_bottom)
            return
        }

        // Opens the character's Lodestone page
        val character = activity.characterData ?: return
        // Without character data or a Lodestone ID, the click does nothing.
        val imageRegister = character.lodestoneId ?: return

        val baseUrl = activity.getString(R.string.LANG_lodestone)
        val template = activity.lodestoneUrlTemplate

        // The template is filled in list order: the base URL first, then the Lodestone ID.
        val params = listOf(baseUrl, imageRegister)
        val resolvedUrl = ResourceHelper.ResourceLookup.resolveString(
            activity, template, ArrayList(params)
        )

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(resolvedUrl))
        activity.startChooserIntent(intent)
    }

}
