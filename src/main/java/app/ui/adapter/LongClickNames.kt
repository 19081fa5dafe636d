package app.ui.adapter

import app.dto.AddressBookCharacterDto
import app.dto2.ItemListDto
import app.menu.CharacterPopupMenu
import app.menu.ItemPopupMenu

// The names the merged long-click listeners of this package use for the lists' members.

val EquipItemAdapter.listener: EquipItemAdapter.ItemSelectionListener? get() = clickListener

/** An item's menu on the grid; a press on no item opens nothing. */
fun EquipItemAdapter.ItemSelectionListener.showItemMenu(menu: ItemPopupMenu, item: ItemListDto.ItemEntry?) {
    if (item != null) onCrystalMenuRequested(menu, item)
}

/** A member row's menu. */
fun MemberListHolder.MemberClickListener.select(menu: CharacterPopupMenu, character: AddressBookCharacterDto) =
    onCharacterMenu(menu, character)

/** No flags are kept for member rows; the long press only reads this. */
val MemberListHolder.Companion.stableFlags: Int get() = 0

fun KindFilterAdapter.updateSelection() = refreshSelection()
