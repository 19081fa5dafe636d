/*
 * Builds a popup menu from a list of row descriptions. The constructor inflates a base menu
 * resource, then adds each row as a plain item or, for rows of type 1, as a submenu of its visible
 * children. Titles pass through localizeTitle, and each added row is stored in rowsById so a
 * chosen item's id leads back to its row.
 */
package app.menu

import android.content.Context
import android.view.MenuItem
import android.view.SubMenu
import android.widget.FrameLayout
import androidx.appcompat.widget.PopupMenu
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

open class CommonMenuPopup(val context: Context, anchorViewGroup: FrameLayout, commonMenuRows: ArrayList<CommonMenuRow>) :
    PopupMenu(context, anchorViewGroup) {

    /**
     * Only id, title and visible come from the constructor; type, titleType, icon and subMenu are
     * fixed at 0, 0, -1 and an empty list.
     */
    class CommonMenuRow(val id: Int, val title: String, val visible: Boolean) {
        val type: Int = 0
        val titleType: Int = 0
        val icon: Int = -1
        val subMenu: List<CommonMenuRow> = ArrayList()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CommonMenuRow) return false
            // Every field is compared, with subMenu compared element by element, so nested rows
            // must also be equal.
            return type == other.type &&
                id == other.id &&
                title == other.title &&
                visible == other.visible &&
                titleType == other.titleType &&
                icon == other.icon &&
                subMenu == other.subMenu
        }

        override fun hashCode(): Int {
            // Fields are folded in with multiplier 31; for example, type 0 and id 5 give (0 * 31 +
            // 5) * 31 = 155 before the title is added.
            var result = (type * 31 + id) * 31
            result = (result + title.hashCode()) * 31
            result = (result + (if (visible) 1 else 0)) * 31 + titleType
            // The event is always null and contributes 0
            result = (result * 31 + 0) * 31 + icon
            return result * 31 + subMenu.hashCode()
        }

        override fun toString(): String {
            return "CommonMenuRow(type=" + type + ", id=" + id + ", title=" + title + ", visible=" + visible +
                ", titleType=" + titleType + ", event=null, icon=" + icon + ", subMenu=" + subMenu + ")"
        }
    }

    /**
     * Maps item id to row for top-level rows and visible children alike; a repeated id replaces
     * the earlier row but keeps its first insertion position.
     */
    val rowsById = LinkedHashMap<Int, CommonMenuRow>()

    init {
        menuInflater.inflate(R.menu.common_menu, menu)
        for (row in commonMenuRows) {
            val type = row.type
            val id = row.id
            val title = row.title
            val visible = row.visible
            val titleType = row.titleType
            val icon = row.icon
            if (type != 1) {
                // The id is the group id, item id and order, so items are sorted by id rather than
                // by list position.
                val menuItem = menu.add(id, id, id, localizeTitle(titleType, title))
                menuItem.setVisible(visible)
                if (icon != -1) {
                    menuItem.setIcon(icon)
                }
                rowsById.put(id, row)
            } else {
                // A submenu row: only its visible children are added
                val subMenu: SubMenu = menu.addSubMenu(id, id, id, localizeTitle(titleType, title))
                subMenu.item.setVisible(visible)
                if (icon != -1) {
                    subMenu.item.setIcon(icon)
                }
                for (subRow in row.subMenu) {
                    // A skipped child also gets no rowsById entry, so its id cannot be looked up
                    // later.
                    if (!subRow.visible) continue
                    val subTitleType = subRow.titleType
                    val subTitle: String = subRow.title
                    val subItem: MenuItem = subMenu.add(
                        subRow.id, subRow.id, subRow.id, localizeTitle(subTitleType, subTitle)
                    )
                    rowsById.put(subRow.id, subRow)
                    if (subRow.icon != -1) {
                        subItem.setIcon(subRow.icon)
                    }
                }
                // The parent is stored after its children, so a child with the parent's id is
                // overwritten by the parent row.
                rowsById.put(id, row)
            }
        }
    }

    /**
     * titleType 0 treats title as a key for ResourceHelper.ResourceLookup.resolveString; any other value shows
     * title unchanged.
     */
    fun localizeTitle(titleType: Int, title: String): String {
        val localizedTitle = when {
            titleType != 0 -> title
            else -> ResourceHelper.ResourceLookup.resolveString(context, title, null)
        }
        return localizedTitle
    }
}
