/*
 * Routes a long press to one of several item or character menu handlers, chosen by the integer
 * tag. The three untyped slots are cast differently for each tag, so the caller must supply the
 * pairing that tag expects. The method always returns true, so the long press counts as handled
 * even when a branch stops early because a menu or listener is null. Any tag outside 0–4 goes to
 * the market listing branch, which asserts non-null values instead of returning.
 */
package app.ui.adapter

import android.view.View

import adapter.AlarmListAdapter
import app.menu.CharacterPopupMenu
import app.menu.EorzeaAlarmListMenu
import app.menu.ItemPopupMenu
import app.dto.AddressBookCharacterDto
import app.dto.EorzeaAlarmDto
import app.dto2.ItemListDto
import app.chatlog.AgendaItems

/**
 * For most tags, the listener slot holds the adapter and the adapter slot holds the menu. Tags 2
 * and 3 swap these.
 */
class LongClickDispatcher(val tag: Int, val listener: Any?, val adapter: Any?, val options: Any?) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        when (tag) {
            0 -> {
                val pagerView = listener as ViewPagerViewImpl
                val menu = adapter as ItemPopupMenu
                val entry = options as AgendaItems.Item?
                val scheduleListener = pagerView.listener ?: return true
                // The entry is read as nullable, but this cast to non-null throws when no entry
                // was given.
                scheduleListener.onScheduleLongClick(menu, (entry as AgendaItems.Item).schedule)
            }
            1 -> {
                val alarmAdapter = listener as AlarmListAdapter
                val menu = adapter as EorzeaAlarmListMenu
                val dto = options as EorzeaAlarmDto
                val alarmListener = alarmAdapter.listener ?: return true
                alarmListener.onAlarmLongClick(menu, dto)
            }
            2 -> {
                val menu = listener as CharacterPopupMenu?
                val addressBookAdapter = adapter as FcChatMemberListAdapter
                val characterDto = options as AddressBookCharacterDto
                if (menu == null) return true
                val entryListener = addressBookAdapter.listener ?: return true
                entryListener.onEntryLongClick(menu, characterDto)
            }
            3 -> {
                val menu = listener as CharacterPopupMenu?
                val addressBookAdapter = adapter as AddressBookAdapter
                val characterDto = options as AddressBookCharacterDto
                if (menu == null) return true
                // Unlike tag 2, there is no null check on this adapter's listener.
                addressBookAdapter.listener.onEntryLongClick(menu, characterDto)
            }
            4 -> {
                val equipAdapter = listener as EquipItemAdapter
                val menu = adapter as ItemPopupMenu
                val equipItem = options as ItemListDto.ItemEntry?
                val itemListener = equipAdapter.listener ?: return true
                // The item is passed on even when it is null.
                itemListener.showItemMenu(menu, equipItem)
            }
            else -> {
                // A null listener or a null item throws in this branch because of the !!
                // assertions.
                val marketAdapter = listener as MarketListingAdapter
                val menu = adapter as ItemPopupMenu
                val itemEntry = options as ItemListDto.ItemEntry?
                marketAdapter.listener!!.showItemMenu(menu, itemEntry!!)
            }
        }
        // Returning true consumes the long press, so the view does not also deliver a normal click
        // for it.
        return true
    }
}
