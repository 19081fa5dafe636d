/*
 * Builds the list of social groups a character belongs to and draws one icon-and-label row per
 * group. The constructor reads the character record and queues rows in a fixed order: friend, free
 * company, cross-world linkshells sorted by BelongCWLSComparator, then linkshells in stored order.
 * Each row is a CharacterAddressBookGroupModel whose type code picks the icon, colour and label
 * format when the row is bound.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dto.AddressBookCharacterDto
import app.dto.BelongCWLS
import app.dto.BelongCWLSComparator
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.model.CharacterAddressBookGroupModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class CharacterAddressGroupAdapter(context: Context, dto: AddressBookCharacterDto) : ItemListAdapter(ArrayList()) {

    val context = context

    /**
     * Nullable flags are compared with true, so a null flag adds no row, just like false.
     */
    init {
        var items = ArrayList<CharacterAddressBookGroupModel>()

        if (dto.isFriend == true) {
            // The friend row is built with the model's defaults and carries no name, unlike the
            // explicit-type rows below.
            items.add(CharacterAddressBookGroupModel())
        }
        if (dto.isFreeCompanyMember == true) {
            items.add(CharacterAddressBookGroupModel(2, dto.freeCompanyName, ""))
        }

        // The cross-world list is stored as JSON text. An empty string skips parsing and adds no
        // rows.
        val cwlsMembers = if (dto.belongCWLSList.isEmpty()) {
            emptyList<BelongCWLS>()
        } else {
            // Gson needs the TypeToken to keep the element type BelongCWLS at runtime. The parsed
            // list is sorted before rows are added, so the comparator alone sets the order of
            // these rows.
            Gson().fromJson<List<BelongCWLS>>(
                dto.belongCWLSList,
                object : TypeToken<List<BelongCWLS>>() {}.type
            ).sortedWith(BelongCWLSComparator())
        }
        cwlsMembers.forEach() {
            items.add(CharacterAddressBookGroupModel(5, it.name, it.dcName))
        }

        // The linkshell list is a JSON array of plain names, decoded with kotlinx serialization
        // rather than Gson. The names keep their stored order.
        val slsMembers = if (dto.belongLinkShellList.isEmpty()) {
            emptyList<String>()
        } else {
            Json.decodeFromString<List<String>>(dto.belongLinkShellList).toList()
        }
        slsMembers.forEach() {
            items.add(CharacterAddressBookGroupModel(3, it, ""))
        }

        // The whole list is handed over once, after every group has been added.
        submitList(items)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as GroupViewHolder
        val model = items[position] as CharacterAddressBookGroupModel
        val icon = holder.icon
        val label = holder.label
        val category = holder.category
        // The category view is hidden in every branch. The label text is looked up by resource
        // name and filled with the group name.
        when (model.type) {
            // フレンド
            1 -> {
                icon.setText(R.string.ICON_app_friend)
                icon.setTextColor(ResourceHelper.getColorValue(context, "AddressSymbolIconFriendColor"))
                label.setText(R.string.a101_d_friend)
                category.setVisibility(View.GONE)
            }

            // フリーカンパニー
            2 -> {
                icon.setText(R.string.ICON_app_fc)
                icon.setTextColor(ResourceHelper.getColorValue(context, "AddressSymbolIconFcColor"))
                category.setVisibility(View.GONE)
                label.setText(ResourceHelper.ResourceLookup.resolveString(context, "a101_d_fc", listOf(model.name)))
            }

            // リンクシェル
            3 -> {
                icon.setText(R.string.ICON_app_ls)
                icon.setTextColor(ResourceHelper.getColorValue(context, "AddressSymbolIconLsColor"))
                category.setVisibility(View.GONE)
                label.setText(ResourceHelper.ResourceLookup.resolveString(context, "a101_d_ls", listOf(model.name)))
            }

            // クロスワールドリンクシェル
            5 -> {
                icon.setText(R.string.ICON_app_ls)
                icon.setTextColor(ResourceHelper.getColorValue(context, "AddressSymbolIconLsColor"))
                category.setVisibility(View.GONE)

                // For example, a data center name of "" gives the label from a101_d_cwls with the
                // name only; any other value uses a101_d_cwls_dc with both the name and the data
                // center name.
                if (model.dcName.isEmpty()) {
                    label.setText(ResourceHelper.ResourceLookup.resolveString(context, "a101_d_cwls", listOf(model.name)))
                } else {
                    label.setText(ResourceHelper.ResourceLookup.resolveString(context, "a101_d_cwls_dc", listOf(model.name, model.dcName)))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_character_address_group_list, parent, false)
        return GroupViewHolder(view)
    }

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = itemView.findViewById<View>(R.id.icon_social) as QUANEFENAppIcon
        val category: TextView = itemView.findViewById<View>(R.id.txt_category) as TextView
        val label: TextView = itemView.findViewById<View>(R.id.txt_label) as TextView
    }
}
