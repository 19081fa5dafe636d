/*
 * Popup menu anchored to an app icon view, with its items inflated from the alarm menu resource at
 * construction.
 */
package app.menu

import android.content.Context
import android.widget.PopupMenu
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class EorzeaAlarmMenu(context: Context, iconView: QUANEFENAppIcon?) : PopupMenu(context, iconView) {
    init {
        menuInflater.inflate(R.menu.menu_eorzea_alarm, menu)
    }
}
