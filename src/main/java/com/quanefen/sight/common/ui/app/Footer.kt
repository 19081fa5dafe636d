package com.quanefen.sight.common.ui.app

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The bar at the bottom of selection screens: an icon and a text (footer_icon, footer_txt) on the
 * left, the action button (footer_btn) on the right.
 */
class Footer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val info = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val icon = QUANEFENAppIcon(context, null).apply { id = R.id.footer_icon }
    private val text = TextView(context).apply { id = R.id.footer_txt }
    private val button = Button(context).apply { id = R.id.footer_btn }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        info.addView(icon)
        info.addView(text)
        addView(info, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(button)
    }

    /** Sets the icon glyph (a string resource of the icon font) and its colour value. */
    fun setIcon(iconRes: Int, color: Int) {
        icon.setText(iconRes)
        icon.setTextColor(color)
    }

    fun setIconVisibility(visibility: Int) {
        icon.visibility = visibility
    }

    /** Shows the icon as a plain disc of [color] instead of a glyph. */
    fun setIconAsImage(color: Int) {
        icon.text = ""
        icon.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
        icon.visibility = VISIBLE
    }

    /** Shows or hides the icon and text together. */
    fun setInfoVisibility(visibility: Int) {
        info.visibility = visibility
    }

    fun setText(textRes: Int) {
        text.setText(textRes)
    }

    fun setText(value: CharSequence) {
        text.text = value
    }

    fun setTextVisibility(visibility: Int) {
        text.visibility = visibility
    }

    fun setTextColor(color: Int) {
        text.setTextColor(color)
    }

    fun setButtonLabel(labelRes: Int) {
        button.setText(labelRes)
    }

    fun setButtonBackground(drawableRes: Int) {
        button.setBackgroundResource(drawableRes)
    }

    /** Tints the button with the colour resource [colorRes]. */
    fun setButtonTint(colorRes: Int) {
        button.backgroundTintList = ContextCompat.getColorStateList(context, colorRes)
    }

    fun setButtonEnabled(enabled: Boolean) {
        button.isEnabled = enabled
    }

    fun setButtonOnClickListener(listener: View.OnClickListener?) {
        button.setOnClickListener(listener)
    }

    /** Keeps the footer clear of the navigation bar. */
    fun arrangeFooterPadding() {
        setPadding(paddingLeft, paddingTop, paddingRight, SightApplication.instance.navigationBarHeight)
    }
}
