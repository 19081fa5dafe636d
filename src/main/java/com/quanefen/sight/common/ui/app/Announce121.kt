/*
 * Builds a confirmation panel from the announce121 layout. The constructor inflates it, caches the
 * item and price panels, and applies the subpage named Item_Buyback_Buy_Ok to the Announce child.
 * Callers then pass an item entry to setup. setup writes fixed icon and label strings and a
 * negated sell price into the item panel, then hands the same entry to the price panel.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.quanefen.sight.common.util.NumberFormatter
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.dto2.ItemListDto

public class Announce121(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    var itemPanel: Announce011? = null
    var pricePanel: Announce012? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.announce121, this)

        itemPanel = (findViewById<Announce011>(R.id.announce011))
        pricePanel = (findViewById<Announce012>(R.id.announce012))
        findViewById<Announce>(R.id.announce).applyAnnouncement(
            SightRepository.findSubpageByName("Item_Buyback_Buy_Ok"),
            null
        )
    }

    fun setup(item: ItemListDto.ItemEntry) {
        itemPanel?.also {
            it.originIcon?.setText(R.string.ICON_item_storage_buyback)
            it.directionIcon?.setText(R.string.ICON_app_action_right)
            it.destinationText?.setText(R.string.storage_name_bag)
            // item.info must be non-null here; the !! throws a NullPointerException otherwise.
            val sellPrice = item.info!!.sellPrice
            // The price is narrowed with toInt(), formatted, and given a leading minus; a sell
            // price of 1500 shows as "-" followed by the formatted 1500.
            val priceText = "-${NumberFormatter.format(sellPrice.toInt())}"
            it.transactionText?.setText(priceText)

            it.destinationIcon?.visibility = View.GONE
            it.gilText?.visibility = View.GONE
        }

        pricePanel?.setup(item)
    }
}
