/*
 * Inflates the announce122 layout, caches its item and price panels, and applies the subpage named
 * Item_Buyback_Get_Ok to the Announce child. setup fills the item panel with fixed icon and label
 * strings, hides three of its views, and passes the entry to the price panel.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.dto2.ItemListDto

public class Announce122(context: Context?, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    var itemPanel: Announce011? = null
    var pricePanel: Announce012? = null

    init {
        LayoutInflater.from(this.context).inflate(R.layout.announce122, this)

        itemPanel = (findViewById<Announce011?>(R.id.announce011))
        pricePanel = (findViewById<Announce012?>(R.id.announce012))
        findViewById<Announce>(R.id.announce).applyAnnouncement(
            SightRepository.findSubpageByName("Item_Buyback_Get_Ok"),
            null
        )
    }

    fun setup(item: ItemListDto.ItemEntry) {
        itemPanel?.also {
            it.originIcon?.setText(R.string.ICON_item_storage_buyback)
            it.directionIcon?.setText(R.string.ICON_app_action_right)
            it.destinationText?.setText(R.string.storage_name_bag)

            it.destinationIcon?.visibility = View.GONE
            it.gilText?.visibility = View.GONE
            // Unlike the buy panel, no price text is written and the whole transaction view is
            // hidden. This method itself never reads item.info, so the !! check there has no
            // counterpart here.
            it.transactionView?.visibility = View.GONE
        }

        pricePanel?.setup(item)
    }
}
