package app.chat.ui

import android.content.Context
import android.view.View
import animation.ImageUtil
import app.common.data.SightRepository
import app.dto.AddressBookCharacterDto
import app.ui.holder.AddressBookViewHolder
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil

/**
 * Fills one address book row: portrait, name and world, the check box state, and the divider,
 * which the last row of the list hides. Block marks and dimming are left to the list.
 */
class AddressBookRowBinder(
    val context: Context?,
    val character: AddressBookCharacterDto,
    val holder: AddressBookViewHolder?,
    val position: Int,
    val count: Int,
    val selected: Boolean = false
) {
    /** [showCheckBox] shows the selection check box, checked when the row is selected. */
    fun bind(showCheckBox: Boolean) {
        val holder = holder ?: return
        holder.nameText.text = character.characterName
        holder.worldText.text = character.world
        var format = SightRepository.getNameByKey("IMG_CHARACTER_FACE")
        if (format.isEmpty()) {
            format = SightRepository.getZoneName("IMG_CHARACTER_FACE")
        }
        ImageUtil.loadCharacterImage(holder.portrait, ResourceHelper.ResourceLookup.resolveString(context, format,
            listOf(character.portrait, SettingUtil.getCharacterImageUpdatedTime().toString())))
        holder.checkBox.visibility = if (showCheckBox) View.VISIBLE else View.GONE
        holder.checkBox.isChecked = selected
        holder.itemView.isSelected = selected
        holder.divider.visibility = if (position == count - 1) View.GONE else View.VISIBLE
    }
}
