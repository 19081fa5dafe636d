/*
 * Shows one item being sold: its icon loaded from a URL template, its name with an HQ or
 * masterpiece mark, its unit sell price, its stack count and the stack's total price. setup does
 * all of this in one pass on the views found in init. Both prices go through the same number
 * formatter and the same price template.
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
import app.common.data.SightRepository
import app.dto2.ItemListDto
import app.image.ImageLoader
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

/**
 * アイテム売却サブ画面（アイテム情報部分）.
 */
@Suppress("unused")
class Announce022(context: Context?, attrs: AttributeSet?) : RoundedCornersRelativeLayout(context, attrs) {

    var imageView: ImageView? = null
    var nameText: TextView? = null
    var unitPriceText: TextView? = null
    var countText: TextView? = null
    var totalPriceText: TextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.announce022, this)
        imageView = findViewById(R.id.img_item)
        nameText = findViewById(R.id.txt_item)
        findViewById<LinearLayout>(R.id.view_settings)
        unitPriceText = findViewById(R.id.txt_unit_price)
        countText = findViewById(R.id.txt_count)
        totalPriceText = findViewById(R.id.txt_total_price)
    }

    fun setup(item: ItemListDto.ItemEntry)
    {
        // アイテムアイコン表示
        val target = imageView
        // The template is looked up by name first, and the fallback lookup is used only when the
        // first gives an empty string.
        var imgUrl = SightRepository.findImageUrlByName("IMG_ITEM_ICON")
        if (imgUrl.isEmpty()) {
            imgUrl = SightRepository.findFallbackImageUrlByName("IMG_ITEM_ICON")
        }
        // The template is filled with the item's icon id and the Lodestone version value as text,
        // or an empty string when no version is set.
        val iconUrl = ResourceHelper.ResourceLookup.resolveString(
            context,
            imgUrl,
            listOf(item.data.iconId, (SettingUtil.getLodestoneVersion()?.let { it.value.toString() } ?: ""))
        )
        try {
            val request = ImageLoader.getInstance().load(iconUrl)
            request.setPolicy(3)
            request.setPlaceholder(R.drawable.common_null)
            request.into(
                target,
                ImageUtil.Companion.LoadCallback(
                    PortraitSuccessAction(null),
                    PortraitLoadAction(iconUrl, R.drawable.common_null, target, null)
                )
            )
        } catch (e: Exception) {
            // 読み込みに失敗した場合は空画像を表示
            if (target != null) {
                // Any exception while building or starting the request shows the blank image in
                // place of the icon, and the rest of setup still runs.
                target.setImageResource(R.drawable.common_null)
            }
        }

        // アイテム名表示
        val hqStr = if (item.data.hq == 1) context.getString(R.string.ICON_hq)
        else if (item.data.masterpiece == 1) context.getString(R.string.ICON_masterpiece)
        else ""
        // The HQ mark wins over the masterpiece mark when both flags are 1; with neither flag set,
        // the third part passed is an empty string.
        var nameStr = androidx.activity.UtilityHelpers.concatStrings(item.master.name, SharedConstants.SPACE, hqStr)
        nameText?.text = nameStr

        // 単価表示
        val unitPrice = item.data.sellPrice!!.toInt()
        // sellPrice must be non-null, or the !! throws before any price is shown. The price is
        // formatted and put into the format_price_gil template, and the label gets an empty string
        // when the let yields null.
        unitPriceText?.text = context?.let {
            ResourceHelper.ResourceLookup.resolveString(
                it,
                "format_price_gil",
                listOf(NumberFormatter.format(unitPrice))
            )
        } ?: ""
        // The stack count is shown as raw text, without the number formatting used for the prices.
        countText?.text = "${item.data.stack}"

        // 総額表示
        val totalPrice = item.data.stack.toInt() * unitPrice
        // The total is stack times unit price in Int arithmetic, so a stack of 12 at 350 each
        // gives 4200. A product above Int.MAX_VALUE wraps around.
        totalPriceText?.text = context?.let {
            ResourceHelper.ResourceLookup.resolveString(
                it,
                "format_price_gil",
                listOf(NumberFormatter.format(totalPrice))
            )
        } ?: ""
    }
}
