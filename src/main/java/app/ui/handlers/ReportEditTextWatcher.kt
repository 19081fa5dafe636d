/*
 * Keeps the report input's character counter in step with the typed text. On each change it picks
 * enable or alert colors, tints the counter background and colors the counter text. It also writes
 * the count against the activity's maximum length. Colors come from the resource helper, by theme
 * attribute for the background and by color name for the text.
 */
package app.ui.handlers

import android.graphics.drawable.LayerDrawable
import android.text.Editable
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Text change listener for the report edit input.
 * Updates the character count text and background tint based on input length.
 */
class ReportEditTextWatcher(
    private val activity: ReportEditActivity
) : TextInput.OnTextChangedListener {

    override fun onTextChanged(text: String) {
        // Alert styling starts once the length reaches the maximum: with a maximum of 500, 499
        // characters keep the enable colors and 500 switch to alert.
        val colorResName = if (text.length < activity.maxLength) {
            "InputCountBgEnableColor"
        } else {
            "InputCountBgAlertColor"
        }
        val bgColorId = ResourceHelper.ResourceLookup.getAttrId(activity, colorResName)

        val bg = activity.countView.background
        if (bg != null) {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views that share the same background.
            var drawable = bg.mutate()
            // For a layered background only the layer with the item_tint id is tinted; if that
            // layer is missing, the whole drawable is tinted instead.
            if (bg is LayerDrawable) {
                val itemDrawable = (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (itemDrawable != null) drawable = itemDrawable
            }
            DrawableCompat.setTint(
                drawable,
                ContextCompat.getColor(activity, bgColorId)
            )
            activity.countView.invalidate()
        }

        val txtResName = if (text.length < activity.maxLength) {
            "InputCountTxtEnableColor"
        } else {
            "InputCountTxtAlertColor"
        }
        val txtColorId = ResourceHelper.ResourceLookup.getColorValue(activity, txtResName)
        activity.countTextView.setTextColor(txtColorId)

        val countText = "${text.length} / ${activity.maxLength}"
        activity.countTextView.text = countText
    }

    override fun afterTextChanged(editable: Editable) {
    }
}
