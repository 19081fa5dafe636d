package app.ui.adapter

import app.dto.AddressBookCharacterDto
import app.dto2.ItemListDto
import app.chatlog.AgendaItems
import app.menu.ItemPopupMenu

// The names ActionClickListener2 and the long-click dispatchers use.

/** A section's check box (ActionClickListener2 kind 0) sets each of its characters. */
fun MemberListAdapter.AddressBookCallbacks.onCharacterChecked(cid: String, checked: Boolean) = onSelectChanged(cid, checked)

fun MemberListAdapter.AddressBookCallbacks.onSelectionFinished() = updateFooterState()

/** Redraws the rows after a section's characters changed. */
fun MemberListAdapter.refreshGroup(groupPosition: Int) = notifyDataSetChanged()

val AddressBookCharacterDto.characterId: String
    get() = cid

/** An item list whose picks (ActionClickListener2 kind 1) go to [host]. */
interface ItemSelectionHost {
    val host: Host

    interface Host {
        fun onItemChosen(item: ItemListDto.ItemEntry, position: Int)
    }
}

/** A schedule list whose long presses (LongClickDispatcher kind 0) open a row's menu. */
interface ViewPagerViewImpl {
    val listener: Listener?

    interface Listener {
        fun onScheduleLongClick(menu: ItemPopupMenu, schedule: ItemListDto.ItemEntry)
    }
}

/** The schedule of a row; a date row has none and the cast throws. */
val AgendaItems.Item.schedule: ItemListDto.ItemEntry
    get() = (this as AgendaItems.ScheduleItem).schedule

/**
 * An address-book list with check boxes (LongClickHandler kind 0): a long press checks a row into
 * [characters] while the boxes show, else asks [callback] to remove it.
 */
interface CheckableAddressBookList {
    val callback: Callback
    val characters: MutableList<AddressBookCharacterDto>

    interface Callback {
        fun onSelectionChanged()
        fun onRemoveRequested(character: AddressBookCharacterDto)
    }
}
