/*
 * Fills a storage-move summary row that shows an origin icon, a right arrow, and the destination's
 * icon and name. The constructor inflates the announce011 layout and caches its views, and
 * setStorageInfo then sets them. The storage key "armoryChest" is handled specially on either
 * side; otherwise the icon and text are read from the Inventory entries. The gil and transaction
 * parts are always hidden by this call.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.dto2.ItemListDto.Inventory

class Announce011 : LinearLayout {

    var originIcon: QUANEFENAppIcon? = null
    var directionIcon: QUANEFENAppIcon? = null
    var destinationIcon: QUANEFENAppIcon? = null
    var destinationText: TextView? = null
    var gilText: TextView? = null
    var transactionView: LinearLayout? = null
    var transactionText: TextView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.announce011, this)

        originIcon = findViewById(R.id.icon_origin)
        directionIcon = findViewById(R.id.icon_direction)
        destinationIcon = findViewById(R.id.icon_destination)
        destinationText = findViewById(R.id.txt_destination)
        gilText = findViewById(R.id.txt_gil)
        transactionView = findViewById(R.id.view_transaction)
        transactionText = findViewById(R.id.txt_transaction)
    }

    fun setStorageInfo(fromStorage: String, originData: Inventory?, toStorage: String, destinationData: Inventory?) {
        // origin
        if (fromStorage == "armoryChest") {
            originIcon?.setText(R.string.ICON_item_storage_ac)
        } else {
            // For other origins the Inventory icon value is converted to an int and passed to
            // setText like the R.string icon ids; a null entry or icon leaves the previous origin
            // icon in place.
            originData?.icon?.let {
                originIcon?.setText(it.toInt())
            }
        }

        // arrow
        directionIcon?.setText(R.string.ICON_app_action_right)

        // destination
        if (toStorage == "armoryChest") {
            // The destination icon is hidden for the armory chest and shown again for other
            // destinations.
            destinationIcon?.visibility = GONE
            destinationText?.setText(R.string.storage_name_armory)
        } else {
            // A null destinationData leaves the destination icon, its visibility and the text from
            // any earlier call unchanged.
            destinationData?.let {
                destinationIcon?.visibility = VISIBLE
                destinationIcon?.setText(it.icon.toInt())
                destinationText?.setText(it.text)
            }
        }

        // gil transaction view
        gilText?.visibility = GONE
        transactionView?.visibility = GONE
    }
}
