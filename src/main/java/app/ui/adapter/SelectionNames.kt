package app.ui.adapter

import android.view.View
import app.dto.AddressBookCharacterDto
import app.dto2.CategoryFilter
import app.dto2.ItemListDto
import app.menu.CharacterPopupMenu
import app.menu.ItemPopupMenu

// The names LongClickHandler2 and SelectionClickListener use for the lists they serve.

/** A character row's long press (LongClickHandler2 kind 0) opens its menu; no character, no menu. */
fun ActionHolder.AddressBookListener.onCharacterLongClick(menu: CharacterPopupMenu, character: AddressBookCharacterDto?) {
    if (character != null) onItemMenu(menu, character)
}

/** The favourite characters' list (LongClickHandler2 kind 1). */
typealias ReactionDialog = adapter.ReactionDialog

fun adapter.ReactionDialog.ReactionDialogListener.onSelectionChanged() = onRefresh()

/** Outside selection mode a long press opens the character, as the list's own long press does. */
fun adapter.ReactionDialog.ReactionDialogListener.onItemSelected(character: AddressBookCharacterDto?) {
    if (character != null) onItemLongClick(character)
}

/** The market favourites' list (LongClickHandler2 kind 2): a favourite's long press opens its menu. */
typealias FilterOwner = FavoriteAdapter

fun FavoriteAdapter.ItemListener.onFilterLongPress(menu: ItemPopupMenu, favorite: CategoryFilter) =
    loadCategoryData(menu, favorite)

/** A list of schedules to pick one from (SelectionClickListener kind 0): the picked row and who hears of it. */
interface CharacterSelectDialog {
    var selectedPosition: Int
    var selectedView: View?
    val listener: Listener?

    interface Listener {
        fun onCharacterSelected(schedule: ItemListDto.ItemEntry)
    }
}

/** The member rows with check boxes (SelectionClickListener kind 1) report to the list's listener. */
val AddressBookAdapter.callbacks: AddressBookAdapter.Listener get() = listener

/** Marks the rows of these cids when given, then draws the rows again. */
fun AddressBookAdapter.updateSelection(cids: List<String>?) {
    if (cids != null) setAnimationFavorite(cids)
    notifyDataSetChanged()
}
