package app.menu

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class RetainerMenu(context: Context, anchor: View?) : PopupMenu(context, anchor) {

    val salesNotificationOnItem: MenuItem?
    val salesNotificationOffItem: MenuItem?

    init {
        inflate(R.menu.retainer_menu)
        // Both are null if retainer_menu lacks the id, so callers must null-check.
        salesNotificationOnItem = menu.findItem(R.id.sales_notification_on)
        salesNotificationOffItem = menu.findItem(R.id.sales_notification_off)
    }
}
