/*
 * Draws face icons in a ListAdapter, which diffs each new list against the shown one. A row is the
 * same item when its cid matches, and it is redrawn when the dto's equals reports a change. The
 * three entry points all end in submitList. Each holder is a bare ImageView built in code at a
 * fixed 40dp square, with no layout file.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import animation.ChatIconBinder
import app.dto.AddressBookCharacterDto

/**
 * Schedule members as one face icon each in a horizontal row: the participants of the schedule
 * being edited, and the member strip of the detail screen.
 */
class ParticipantAdapter(private val context: Context) :
    ListAdapter<AddressBookCharacterDto, ParticipantAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val icon: ImageView) : RecyclerView.ViewHolder(icon)

    fun setItems(items: List<AddressBookCharacterDto>) = submitList(items)

    // The detail screen's names for the same
    fun setCharacters(characters: List<AddressBookCharacterDto>) = submitList(characters)

    /**
     * Elements that are not AddressBookCharacterDto are dropped. For example, a list of three
     * holding one String yields two icons.
     */
    fun submitMembers(members: List<*>) = submitList(members.filterIsInstance<AddressBookCharacterDto>())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * 40dp converted to pixels and truncated: density 2.0 gives 80 px, and density 1.5 gives
         * 60.
         */
        val size = (40 * context.resources.displayMetrics.density).toInt()
        val icon = ImageView(context)
        icon.layoutParams = RecyclerView.LayoutParams(size, size)
        return ViewHolder(icon)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ChatIconBinder.bindCharacterFace(context, holder.icon, getItem(position))
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<AddressBookCharacterDto>() {
            override fun areItemsTheSame(oldItem: AddressBookCharacterDto, newItem: AddressBookCharacterDto) =
                oldItem.cid == newItem.cid

            // A row whose cid is unchanged is rebound only when equals sees a difference between
            // the old and new dto.
            override fun areContentsTheSame(oldItem: AddressBookCharacterDto, newItem: AddressBookCharacterDto) =
                oldItem == newItem
        }
    }
}
