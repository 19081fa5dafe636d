/*
 * Confirms the character chosen on the confirmation screen, and asks first when that would replace
 * a different saved character. Type 0 is the screen's own button. When a dialog is needed, it
 * builds a second listener of type 1 as the dialog's confirm action, and that listener confirms
 * directly without the check. Both types return silently when no character data or cid is loaded.
 */
package app.ui.handlers

import android.view.View
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterConfirmationActivity
import app.menu.ConfirmDialog
import app.common.data.SightRepository

class CharacterOverwriteConfirmClickListener(
    private val activity: CharacterConfirmationActivity,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val data = activity.characterData ?: return
                val id = data.cid ?: return
                // With no saved app character, savedCid is empty and the chosen character is
                // confirmed at once, without a dialog.
                val savedCid = SettingUtil.getAppCharacter()?.character?.characterId ?: ""

                // Ask before overwriting a different, already saved character
                if (savedCid.isEmpty() || savedCid == data.cid) {
                    activity.presenter?.confirmCharacter(id)
                } else {
                    val message = SightRepository.findMenuEntry("Boot_CharacterList_Overwrite")
                    val dialog = ConfirmDialog(activity, message, null)
                    dialog.listener = CharacterOverwriteConfirmClickListener(activity, 1)
                    dialog.show()
                }
            }
            else -> {
                val data = activity.characterData ?: return
                val id = data.cid ?: return
                activity.presenter?.confirmCharacter(id)
            }
        }
    }
}
