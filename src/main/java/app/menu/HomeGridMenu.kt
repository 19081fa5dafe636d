/*
 * Popup menu anchored to a home grid icon; the constructor inflates its items and keeps the init
 * setting item for callers.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class HomeGridMenu(context: Context, iconView: QUANEFENAppIcon) : PopupMenu(context, iconView) {
    var initSettingItem: MenuItem

    init {
        menuInflater.inflate(R.menu.edit_home_grid_menu, menu)
        // The lookup must come after inflation, because findItem only finds items already added to
        // the menu.
        initSettingItem = menu.findItem(R.id.init_setting)
    }
}
