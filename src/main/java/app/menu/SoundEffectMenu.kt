/*
 * Popup menu for sound effect settings whose anchor icon may be null.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class SoundEffectMenu (context: Context, anchor: QUANEFENAppIcon?):
    PopupMenu(context, anchor) {

        lateinit var initSettingItem: MenuItem

    init {
        this.menuInflater.inflate(R.menu.sound_effect_setting_menu, menu)
        // Assigned during construction, so the property is ready before any caller reads it.
        initSettingItem = menu.findItem(R.id.init_setting)


    }
}
