/*
 * Clamps a typed value against the activity's gil limit, a stack cap and the held stack. It then
 * tints the count field and sets its text color, rewrites the field when the value changed, and
 * shows the product as the formatted total. Last, it sets the confirm button's appearance and runs
 * the gil warning check. All of this runs once per edit, after the text changes. The number read
 * from priceInput acts as the multiplier throughout, and empty text on either side counts as 0.
 */
package app.ui.handlers

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.widget.TextView
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberFormatter
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.MarketListingSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.content.ContextCompat

class PriceInputWatcher(marketListingSettingsActivity: MarketListingSettingsActivity, textView: TextView, lastSumPrice: Long) : TextInput.OnTextChangedListener {

    // メンバ変数：MarketListingSettingsActivity
    @JvmField
    val mActivity: MarketListingSettingsActivity
    @JvmField
    val mTotalPriceView: TextView
    /**
     * Sum supplied at construction; it stays the same across edits.
     */
    @JvmField
    val mLastSumPrice: Long

    /**
     * コンストラクタ

     * @param activity MarketListingSettingsActivity
     */
    init {
        mActivity = marketListingSettingsActivity
        mTotalPriceView = textView
        mLastSumPrice = lastSumPrice
    }

    /**
     * Does nothing; every update happens in afterTextChanged.
     */
    override fun onTextChanged(s: String) {

    }

    override fun afterTextChanged(input: Editable) {
        val lastCount = if (mActivity.priceInput?.text?.isNotEmpty() == true) mActivity.priceInput?.text?.toLong() ?: 0L else 0L
        val adjustedPrice0 = if (input.isNotEmpty() == true) input.toString().toLong() else 0L
        val calculatedCost = lastCount * adjustedPrice0
        var adjustedPrice: Long = 0
        // Example: priceInput 300 and typed 50 cost 15000; with maxGil 10000 the value becomes
        // 10000 / 300 = 33 by integer division.
        when {
            calculatedCost <= mActivity.maxGil -> adjustedPrice = adjustedPrice0
            else -> {
                val maxAffordableCount = mActivity.maxGil / lastCount
                adjustedPrice = maxAffordableCount
            }
        }

        val itm = mActivity.item

        // 所持数と上限数を超えないように数量を制限
        if (itm != null) {
            // The cap is mBasicMaxStock unless useItemMaxStack is set. Both branches below give
            // min(value, cap, held stack); for example 33 with cap 99 and stack 20 gives 20.
            val maxStock: Long = if (!mActivity.useItemMaxStack) mActivity.mBasicMaxStock.toLong() else itm.detail.maxStack!!.toLong()
            when {
                adjustedPrice <= maxStock -> {
                    val stack = itm.entry.stack.toLong()
                    if (stack <= adjustedPrice) {
                        adjustedPrice = stack
                    }
                }
                else -> adjustedPrice = Math.min(itm.entry.stack.toLong(), maxStock)
            }
        }

        //調整背景顏色
        val txt = mActivity.mTextCount
        val colorId = if (adjustedPrice != 0L) ResourceHelper.getAttrId(mActivity, "InputPriceBgEnableColor") else ResourceHelper.getAttrId(mActivity, "InputPriceBgEmptyColor")
        val drawable = txt?.background
        if (txt != null && drawable != null) {
            // mutate() keeps the tint from reaching other drawables that share this one's state;
            // for a LayerDrawable only the item_tint layer is tinted, when it exists.
            var drawable2: Drawable = drawable.mutate()
            if (drawable is LayerDrawable) {
                val drawable3 = drawable2 as? LayerDrawable
                val drawable4 = drawable3?.findDrawableByLayerId(R.id.item_tint)
                if (drawable4 != null) {
                    drawable2 = drawable4
                }
            }
            DrawableCompat.setTint(drawable2, ContextCompat.getColor(mActivity, colorId))
            txt.invalidate()
        }

        //調整文字顏色
        if (txt != null) {
            val textColor = if (adjustedPrice != 0L) ResourceHelper.getColorValue(mActivity, "InputPriceTxtEnableColor") else ResourceHelper.getColorValue(mActivity, "InputPriceTxtEmptyColor")
            txt.setTextColor(textColor)
        }


        val strAdjustedPrice = adjustedPrice.toInt().toString()
        // Rewrites the field only when clamping changed the value or the text differs from its
        // plain form, such as "007" becoming "7".
        if (adjustedPrice != adjustedPrice0 || strAdjustedPrice != input.toString()) {
            txt?.text = strAdjustedPrice
            txt?.setSelection(strAdjustedPrice.length)// カーソルを最後に設定
        }


        // The total uses the clamped value, and a zero total passes false to updateAppearance.
        val sumPrice = (lastCount * adjustedPrice).toInt()
        mTotalPriceView.setText(NumberFormatter.format(sumPrice))

        val commandButton = mActivity.confirmButton!!
        commandButton.updateAppearance(sumPrice != 0)
        // The warning check gets the sum captured at construction, not the total just computed.
        mActivity.updateGilOverWarning(mLastSumPrice)
    }
}
