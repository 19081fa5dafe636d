/*
 * Popup menu for a schedule message, anchored to a RelativeLayout. The constructor inflates the
 * menu resource and keeps the copy, unmute, mute and others items in fields for callers.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScheduleMessageMenu(context: Context, anchor: RelativeLayout) : PopupMenu(context, anchor) {
    var copyItem: MenuItem
    var unmuteItem: MenuItem
    var muteItem: MenuItem
    var othersItem: MenuItem

    init {
        menuInflater.inflate(R.menu.schedule_message_menu, menu)
        // These lookups only work after inflation; an id missing from the resource gives null, and
        // the non-null fields reject it.
        copyItem = menu.findItem(R.id.copy)
        unmuteItem = menu.findItem(R.id.unmute)
        muteItem = menu.findItem(R.id.mute)
        othersItem = menu.findItem(R.id.others)
    }
}
