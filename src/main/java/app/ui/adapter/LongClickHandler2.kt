/*
 * Handles long presses for four kinds of rows, using mode to decide how to cast its three untyped
 * fields and which callback to call. Mode 0 passes on a character and popup, mode 1 toggles
 * selection or selects a character, mode 2 passes on a filter, and any other mode passes on a
 * venture task. Every branch returns true, so the long press is consumed and no click follows it.
 */
package app.ui.adapter

import android.view.View
import android.view.View.GONE
import app.dto.AddressBookCharacterDto
import app.dto2.CategoryFilter
import app.menu.CharacterPopupMenu
import app.menu.ItemPopupMenu
import app.menu.SearchTaskListMenu
import app.ui.holder.AddressBookViewHolder
import com.quanefen.sight.dto.response.RetainerVentureTask

/**
 * The three fields must hold the types that the chosen mode casts them to; a mismatch throws
 * ClassCastException on the first long press.
 */
class LongClickHandler2(
    val mode: Int,
    val handlerA: Any?,
    val handlerB: Any?,
    val data: Any?
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (mode) {
            0 -> {
                val holder = handlerA as ActionHolder
                val popup = handlerB as CharacterPopupMenu
                val character = data as AddressBookCharacterDto?

                holder.listener.onCharacterLongClick(popup, character)
                return true
            }
            1 -> {
                val holder = handlerA as AddressBookViewHolder
                val dialog = handlerB as ReactionDialog
                val character = data as AddressBookCharacterDto?
                val listener = dialog.listener
                val checkBox = holder.checkBox

                // A visible check box means selection mode: toggle the row instead of opening it
                if (checkBox.visibility != GONE) {
                    // A checked row leaves the dialog's selected set and an unchecked row joins
                    // it, which keeps the box and the set in step.
                    if (checkBox.isChecked) {
                        checkBox.isChecked = false
                        dialog.selected.remove(character)
                    } else {
                        checkBox.isChecked = true
                        // The !! makes a null character throw in selection mode instead of adding
                        // null to the set.
                        dialog.selected.add(character!!)
                    }

                    listener.onSelectionChanged()
                    return true
                } else {
                    listener.onItemSelected(character)
                }

                return true
            }
            2 -> {
                val holder = handlerA as FilterOwner
                val popup = handlerB as ItemPopupMenu
                val item = data as CategoryFilter

                holder.listener.onFilterLongPress(popup, item)
                return true
            }
            else -> {
                val holder = handlerA as RetainerVentureTaskAdapter
                val popup = handlerB as SearchTaskListMenu
                val task = data as RetainerVentureTask

                // If no listener is set, the press is still consumed but does nothing.
                holder.listener?.let { listener ->
                    listener.onTaskLongPress(popup, task)
                }

                return true
            }
        }
    }
}
