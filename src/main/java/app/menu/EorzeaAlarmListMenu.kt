/*
 * Popup menu anchored to the given view, filled from the alarm list menu resource when
 * constructed.
 */
package app.menu

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class EorzeaAlarmListMenu(context: Context, anchor: View) : PopupMenu(context, anchor) {
    init {
        menuInflater.inflate(R.menu.menu_eorzea_alarm_list, menu)
    }
}
