/*
 * Routes a click to one of three owners according to kind. For an item row, it hands the chosen
 * entry and its position to the host. For an address-book group, it sets every character to the
 * checkbox state and then refreshes that group. For a time range, it reports the range's end time
 * to the fragment's listener. Owner and entry are cast only when a click arrives, so a mismatched
 * pair compiles and fails only at that point.
 */
package app.ui.adapter

import app.data.AddressBookSectionData
import app.blocklist.TimeRange
import app.dto2.ItemListDto

/**
 * kind decides the casts: 1 is ItemSelectionHost/ItemEntry, 0 is MemberListAdapter/CheckBox, and
 * any other value is TimeRangeFragment/TimeRange.
 */
class ActionClickListener2 : android.view.View.OnClickListener {
    val kind: Int
    val owner: Any
    val position: Int
    val entry: Any

    constructor(
        owner: Any,
        position: Int,
        kind: Int,
        entry: Any
    ) {
        this.owner = owner
        this.position = position
        this.kind = kind
        this.entry = entry
    }

    /**
     * Item-row shortcut: kind is fixed at 1, so onClick always takes the item branch.
     */
    constructor(owner: ItemSelectionHost, item: app.dto2.ItemListDto.ItemEntry, position: Int) {

        this.owner = owner
        this.entry = item
        this.position = position
        this.kind = 1
    }

    override fun onClick(arg: android.view.View) {
        when (kind) {
            1 -> {
                val owner = this.owner as ItemSelectionHost
                val entry = this.entry as ItemListDto.ItemEntry
                val parent = owner.host
                parent.onItemChosen(entry, this.position)
                return
            }
            0 -> {
                val adapter = this.owner as MemberListAdapter
                // The box's state is read when the click happens, and every character in the group
                // receives that same value.
                val checked = (this.entry as android.widget.CheckBox).isChecked
                val group = adapter.getGroup(this.position) as AddressBookSectionData
                val callback = adapter.callbacks
                (0..(group.characters.size - 1)).forEach { index ->
                    callback?.onCharacterChecked(group.characters[index].characterId, checked)
                }
                // With a null callbacks object, no notification is sent at all, yet the group row
                // is still refreshed.
                callback?.onSelectionFinished()
                adapter.refreshGroup(this.position)
                return
            }
            else -> {
                val fragment = this.owner as TimeRangeFragment
                val entry = this.entry as TimeRange
                val handler = fragment.listener
                // Only the position and the end time are passed on, and nothing happens when the
                // fragment has no listener.
                handler?.onAlertChanged(this.position, entry.endTime)
                return
            }
        }
    }
}
