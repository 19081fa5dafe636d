/*
 * Lists FellowshipMember rows in a RecyclerView through ItemListAdapter. For each member it asks
 * the listener for a loaded character by characterId. When one is found, AddressBookRowBinder
 * draws the full row; otherwise only the member's own name and world are written. A tap passes the
 * member's characterId back to the listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AddressBookRowBinder
import app.dto2.FellowshipMember
import app.market.category.FellowshipDetailFragment
import app.ui.holder.AddressBookViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** Members of a fellowship; a tap opens the member's character. */
class MemberAdapter(
    val context: Context?,
    val listener: FellowshipDetailFragment.Callback?
) : ItemListAdapter(ArrayList<FellowshipMember>()) {

    /**
     * The inflater comes from parent.context because the adapter's context may be null.
     */
    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder =
        AddressBookViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_address_book, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as AddressBookViewHolder
        val member = items[position] as FellowshipMember
        // With no listener, the lookup yields null and the fallback branch is taken.
        val character = listener?.findCircle(member.characterId)
        if (character != null) {
            AddressBookRowBinder(context, character, vh, position, items.size).bind(false)
        } else {
            vh.nameText.text = member.name
            vh.worldText.text = member.world
        }
        // With no listener, a tap does nothing.
        vh.itemView.setOnClickListener { listener?.onCircleSelected(member.characterId) }
    }
}
