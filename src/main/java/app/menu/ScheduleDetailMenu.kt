/*
 * Popup menu filled from a menu resource; init then looks up four of its items so callers can
 * reach them directly.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.RelativeLayout
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScheduleDetailMenu constructor(context: Context, textView: RelativeLayout) : PopupMenu(context, textView) {
    /**
     * Each field is null if the inflated menu has no item with that id, since findItem returns
     * null then.
     */
    var muteItem: MenuItem?
    var unmuteItem: MenuItem?
    var copyItem: MenuItem?
    var othersItem: MenuItem?

    init {
        menuInflater.inflate(R.menu.schedule_detail_menu, menu)
        copyItem = menu.findItem(R.id.copy)
        unmuteItem = menu.findItem(R.id.unmute)
        muteItem = menu.findItem(R.id.mute)
        othersItem = menu.findItem(R.id.others)
    }
}
