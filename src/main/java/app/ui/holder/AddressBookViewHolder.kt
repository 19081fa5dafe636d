package app.ui.holder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Views of one row_address_book row (a character in an address book list). */
class AddressBookViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val checkBox: CheckBox = view.findViewById(R.id.checkbox)
    val portrait: ImageView = view.findViewById(R.id.img_character)
    val nameText: TextView = view.findViewById(R.id.txt_name)
    val worldText: TextView = view.findViewById(R.id.txt_world_name)
    val masterLabel: TextView = view.findViewById(R.id.txt_label)
    /** Block / black-list icon. */
    val icon: TextView = view.findViewById(R.id.icon_status)
    val blockIcon: TextView get() = icon
    val divider: View = view.findViewById(R.id.divider)

    /** Dims or restores the portrait and the texts. */
    fun setRowAlpha(alpha: Float) {
        portrait.alpha = alpha
        nameText.alpha = alpha
        worldText.alpha = alpha
    }

    fun setAlpha(alpha: Float) = setRowAlpha(alpha)

    fun setItemAlpha(alpha: Float) = setRowAlpha(alpha)

    /** Shows or hides the selection check box. */
    fun setVisibility(visibility: Int) {
        checkBox.visibility = visibility
    }
}
