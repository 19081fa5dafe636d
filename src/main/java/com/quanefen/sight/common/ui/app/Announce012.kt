/*
 * Shows one inventory item as a row with its icon, its name with a quality mark, and a stack
 * count. setup builds the icon URL from a stored format and loads it with Picasso into the image
 * view. It then sets the name text, the quantity and the visibility of the stack label from the
 * ItemEntry's item and stack data.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import animation.ImageUtil
import animation.PortraitLoadAction
import animation.PortraitSuccessAction
import androidx.activity.UtilityHelpers
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.dto2.ItemListDto.ItemEntry
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class Announce012 : LinearLayout {

    var itemImage: ImageView? = null
    var itemText: TextView? = null
    var stackView: LinearLayout? = null
    var stackText: TextView? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.announce012, this)

        itemImage = findViewById(R.id.img_item)
        itemText = findViewById(R.id.txt_item)
        stackView = findViewById(R.id.view_stack)
        stackText = findViewById(R.id.txt_stack)
    }

    fun setup(item: ItemEntry) {
        // Load item icon.
        val imageView = itemImage
        val iconContext = context
        val iconId = item.item.iconId
        val repository = SightRepository.instance
        var urlFormat = repository.findValue("IMG_ITEM_ICON")
        // Fall back to the default format when no value is stored.
        if (urlFormat.isEmpty()) {
            urlFormat = repository.defaultValue("IMG_ITEM_ICON")
        }
        val setting = SettingUtil.getCurrentSetting()
        val settingCode = if (setting == null) "" else setting.code.toString()
        // The format is resolved with two arguments, the icon id and then the setting code; when
        // there is no current setting, the code is an empty string.
        val url = ResourceHelper.ResourceLookup.resolveString(iconContext, urlFormat, listOf(iconId, settingCode))
        try {
            val request = Picasso.get().load(url)
            // The request neither reads from nor writes to Picasso's memory cache, so each setup
            // loads the image anew rather than from memory; common_null shows until the load
            // finishes.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            request.placeholder(R.drawable.common_null)
            request.into(
                imageView,
                ImageUtil.Companion.LoadCallback(
                    PortraitSuccessAction(null),
                    PortraitLoadAction(url, R.drawable.common_null, imageView, null)
                )
            )
        } catch (e: Exception) {
            // If building or starting the request throws, the placeholder drawable is set directly
            // instead.
            if (imageView != null) {
                imageView.setImageResource(R.drawable.common_null)
            }
        }

        // Build item name text.
        val isHq: Boolean = item.item.quality == 1
        val isCollectable: Boolean = item.item.collectability == 1
        var quality: String = ""
        // HQ takes precedence, so an item with quality 1 gets the HQ mark even when collectability
        // is also 1; with neither, an empty mark is passed to the concatenation.
        if (isHq) {
            quality = context.getString(R.string.ICON_hq)
        } else if (isCollectable) {
            quality = context.getString(R.string.ICON_masterpiece)
        }
        val outputTxt = UtilityHelpers.concatStrings(item.stack.name, " ", quality)
        itemText?.setText(outputTxt)

        // Show stack count.
        stackText?.setText(item.item.quantity.toString())

        // If the item cannot be stacked, hide the stack label; collectables hide it too, otherwise show it.
        stackView?.let {
            val maxStack = item.stack.maxStack.toInt()
            // For example, maxStack 1 hides the label, while maxStack 99 shows it unless the item
            // is collectable.
            if (maxStack <= 1) {
                it.visibility = GONE
            } else {
                it.visibility = if (isCollectable) GONE else VISIBLE
            }
        }
    }
}
