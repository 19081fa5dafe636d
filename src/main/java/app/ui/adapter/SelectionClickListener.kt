/*
 * Handles a click on either a character-select dialog row or an address book row. The constructor
 * used sets kind, and onClick casts the Any-typed fields back to that constructor's types. Dialog
 * rows act as one single selection tracked on the dialog, while address book rows toggle their own
 * checkbox and report the change through the adapter's callbacks.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import animation.AnimationHelper
import app.chatlog.AgendaItems
import app.dto.AddressBookCharacterDto
import com.square_enix.android_googleplay.ffxivcomapp_j.R.id as ResourceIds
import viewholder.AddressBookViewHolder
import java.io.Serializable

/**
 * The clicked view is ignored, and the stored row is used instead.
 */
@Suppress("UNUSED_PARAMETER")
class SelectionClickListener : View.OnClickListener
{
	private val holder: Any
	private val container: Any?
	private val position: Int
	private val item: Serializable

	// 1 is set by the address book constructor and 0 by the dialog constructor.
	private val kind: Int

	constructor(holder: AddressBookViewHolder, container: AddressBookAdapter, position: Int, item: AddressBookCharacterDto)
	{
		kind = 1

		this.holder = holder
		this.container = container
		this.position = position
		this.item = item
	}

	constructor(holder: CharacterSelectDialog, position: Int, container: View?, item: AgendaItems.Item)
	{
		kind = 0

		this.holder = holder
		this.container = container
		this.position = position
		this.item = item
	}

	override fun onClick(v: View)
	{
		when (kind) {
			0 -> { // CharacterSelectDialog Handler
				@Suppress("NAME_SHADOWING")
				val holder = this.holder as CharacterSelectDialog
				@Suppress("NAME_SHADOWING")
				val container = this.container as View?
				@Suppress("NAME_SHADOWING")
				val data = item as AgendaItems.Item

				// Removes checkmark from previously selected cell
				if (holder.selectedPosition != -1 && position != holder.selectedPosition) {
					holder.selectedView!!.findViewById<ImageView>(ResourceIds.img_check).visibility = View.GONE

					holder.selectedView!!.isSelected = false
				}

				val check: ImageView? = container?.findViewById(ResourceIds.img_check)

				// Toggle the selection of this cell
				val select = position != holder.selectedPosition

				if (select) {
					holder.selectedPosition = position
					holder.selectedView = container
				}
				else {
					holder.selectedPosition = -1
					holder.selectedView = null
				}

				check?.visibility = if (select) View.VISIBLE else View.GONE
				AnimationHelper.pulse(container, null, null, null, !select)
				// The listener is told on both select and deselect, with the item cast to
				// ScheduleItem for its schedule.
				holder.listener?.onCharacterSelected((data as AgendaItems.ScheduleItem).schedule)
			}
			1 -> { // Selection Handler
				@Suppress("NAME_SHADOWING")
				val holder = this.holder as AddressBookViewHolder
				@Suppress("NAME_SHADOWING")
				val container = this.container as AddressBookAdapter
				@Suppress("NAME_SHADOWING")
				val data = item as AddressBookCharacterDto

				// Select the row
				val checkBox = holder.checkBox
				checkBox.isChecked = !checkBox.isChecked
				val selected = checkBox.isChecked

				@Suppress("NAME_SHADOWING")
				val callbacks = container.callbacks

				// The new state is reported first and then the finish is signalled, after which
				// the adapter refreshes its selection.
				callbacks?.onSelectionChanged(data.cid, selected)
				callbacks?.onSelectionFinished()

				container.updateSelection(null)
			}
		}
	}
}
