/*
 * Shows the item-merge dialog list as three row kinds, each chosen by the viewType stored in its
 * ItemMergeDialogListData: 0 is a storage header, 1 a storage section and 2 an item element.
 * getItemViewType reports that value, onCreateViewHolder turns it into a layout, and
 * onBindViewHolder finds child views by id inside the holder's layout_row view and fills them from
 * the row's storage or item. Element rows show the item name with an HQ marker and its stack
 * count. Unless hideIcon is set, they also get a status glyph and text colors picked from the
 * item's mergeStatus.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.UtilityHelpers
import androidx.recyclerview.widget.RecyclerView
import app.dto2.ItemListDto
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import util001.framework.init.SharedConstants

/**
 * When hideIcon is true, element rows hide the status icon and skip the whole mergeStatus branch,
 * so the bind sets no text colors.
 */
class ItemMergeDialogListAdapter(val context: Context, val hideIcon: Boolean) : ItemListAdapter(UtilityHelpers.createEmptyList(context, "context")) {

    override fun getItemViewType(position: Int): Int {
        // Every entry must be an ItemMergeDialogListData, or this cast throws; the same cast is
        // repeated in onBindViewHolder.
        val data = items!![position] as ItemMergeDialogListData
        return data.viewType
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType outside 0 to 2 gets the element layout, yet onBindViewHolder has no branch
        // for it, so such a row is shown as inflated, with nothing bound.
        val layoutResId = when (viewType) {
            0 -> R.layout.header_dialog_item_merge_list
            1 -> R.layout.row_dialog_item_merge_list_section
            2 -> R.layout.row_dialog_item_merge_list_element
            else -> R.layout.row_dialog_item_merge_list_element
        }
        // Each of the three layouts needs a view with id layout_row, since the holder looks it up
        // at construction and every bind searches from it.
        return ItemMergeDialogViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ItemMergeDialogViewHolder
        val data = items!![position] as ItemMergeDialogListData

        val viewType = getItemViewType(position)
        val layout = vh.rowView

        // Both names read the same storage value; the header branch goes through storageSection
        // and the section branch through storage.
        val storage = data.storage
        val storageSection = data.storage

        when(viewType) {
            0 -> {
                //インベントリゾーン
                if(storage == null) {
                    return
                }
                // ゾーン名
                val header = layout.findViewById<TextView>(R.id.text_header_storage)
                // Lookups are null-checked, so a layout lacking this id just skips the name.
                if (header != null) {
                    header.text = storageSection!!.name
                }
                // ゾーンアイコン
                val icon = layout.findViewById<QUANEFENAppIcon>(R.id.icon_header_storage)
                // A null icon ends the bind here, after the name is already set, so the header
                // shows a name with no icon.
                val iconValue = storageSection!!.icon?.toInt() ?: return
                if (icon != null) {
                    icon.setText(iconValue)
                }
            }
            1 -> {
                //インベントリゾーンの種類
                if(storage == null) {
                    return
                }
                // ゾーン名
                val txtSection = layout.findViewById<TextView>(R.id.text_storage_name)
                if (txtSection != null) {
                    txtSection.text = storage.name
                }

                // ゾーンアイコン
                val iconSection = layout.findViewById<TextView>(R.id.text_storage_icon)
                // As in the header, a null icon returns after the name is set. The Int is passed
                // to TextView.setText(Int), which treats it as a string resource id, not as digits
                // to show.
                val iconValue = storage.icon?.toInt() ?: return
                if (iconSection != null) {
                    iconSection.setText(iconValue)
                }
            }
            2 -> {
                //アイテム情報（所持数、品質、名前）
                if(data.item == null) {
                    // An element row without a MergeItem is left unbound.
                    return
                }
                val txtItemName = layout.findViewById<QUANEFENTextView>(R.id.text_item_name)
                val txtItemCount = layout.findViewById<QUANEFENTextView>(R.id.text_item_count)
                val icon = layout.findViewById<QUANEFENAppIcon>(R.id.text_item_icon)

                // The element's data comes in two parts: item carries the hq flag and stack count,
                // and info carries the name, which may be null.
                val itemInfoDto = data.item!!.item

                var itemName = ""
                val quality = itemInfoDto.item.hq
                if (quality != null) {
                    // Only quality 1 adds the HQ marker after the name. SharedConstants.SPACE is always inserted,
                    // so a normal item becomes name + SharedConstants.SPACE with nothing after it.
                    if ((quality.toInt()) == 1) {
                        itemName = context.getString(R.string.ICON_hq)
                    }
                }
                // Example: name Potion with hq 1 gives Potion, then SharedConstants.SPACE, then
                // the HQ glyph; a null info leaves only the space and the marker.
                itemName = (itemInfoDto.info?.name ?: "") + SharedConstants.SPACE + itemName
                txtItemName.text = itemName
                // The stack count is shown as its plain decimal string.
                txtItemCount.text = itemInfoDto.item.stack.toString()
                if (hideIcon) {
                    icon.visibility = View.GONE
                }
                else {
                    icon.visibility = View.VISIBLE
                    // Statuses 1 to 4 each set a glyph and its color, and dim the name and count
                    // to the 30 percent white color. Status 0 clears the glyph and restores full
                    // white text. Any other value changes nothing.
                    when (data.item!!.mergeStatus) {
                        0 -> {
                            // Status 0 clears the glyph but leaves the icon's text color as it
                            // was.
                            icon.text = ""
                            txtItemName.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "ThemeWhiteColor"
                                    )
                            )
                            txtItemCount.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "ThemeWhiteColor"
                                    )
                            )
                        }
                        // Status 1 marks the merge as finished, shown in the success color.
                        1 ->  {
                            icon.setText(R.string.ICON_app_progress_finished)
                            icon.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "Dialog110StatusSuccessColor"
                                    )
                            )
                            txtItemName.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "ThemeWhitePer30Color"
                                    )
                            )
                            txtItemCount.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "ThemeWhitePer30Color"
                                    )
                            )
                        }
                        // Statuses 2 and 3 share the failed glyph and the error color.
                        2, 3 -> {
                            icon.setText(R.string.ICON_app_progress_failed)
                            icon.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "Dialog110StatusErrorColor"
                                    )
                            )
                            txtItemName.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "ThemeWhitePer30Color"
                                    )
                            )
                            txtItemCount.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "ThemeWhitePer30Color"
                                    )
                            )
                        }
                        // Status 4 shows the cancelled glyph in the abort color.
                        4 -> {
                            icon.setText(R.string.ICON_app_progress_cancelled)
                            icon.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "Dialog110StatusAbortColor"
                                    )
                            )
                            txtItemName.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "ThemeWhitePer30Color"
                                    )
                            )
                            txtItemCount.setTextColor(
                                    ResourceHelper.ResourceLookup.getColorValue(
                                            context,
                                            "ThemeWhitePer30Color"
                                    )
                            )
                        }
                    }
                }
            }
        }
    }

    //==================================================================================================================================================================================
    // ViewHolderクラス
    //==================================================================================================================================================================================
    class ItemMergeDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every bind works through this row view, so child lookups only see views inside it.
         */
        val rowView: View = itemView.findViewById(R.id.layout_row)
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
     * リスト行のデータクラス
     */
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    internal data class ItemMergeDialogListData(
            val viewType:Int,
            val storage: ItemListDto.Inventory? = null,
            val item: MergeItem? = null
    )
}
