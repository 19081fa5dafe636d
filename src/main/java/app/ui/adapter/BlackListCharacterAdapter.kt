/*
 * Shows characters as address-book rows that AddressBookRowBinder fills with bind(false); the
 * holder's setVisibility(View.GONE) then hides part of each row, and a tap goes to ProfileFragment
 * with the character and 0.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.activity.UtilityHelpers
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.AddressBookRowBinder
import app.dto.AddressBookCharacterDto
import app.ui.holder.AddressBookViewHolder
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class BlackListCharacterAdapter(
    val context: Context
) : ItemListAdapter(UtilityHelpers.createEmptyList(context, "context")) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? AddressBookViewHolder
        // A position whose item is not an AddressBookCharacterDto is left unbound; a holder that
        // is not an AddressBookViewHolder reaches the binder as null, and the safe calls below
        // then do nothing.
        val item = items[position] as? AddressBookCharacterDto ?: return

        AddressBookRowBinder(
            context,
            item,
            viewHolder,
            position,
            items.size
        ).bind(false)

        viewHolder?.setVisibility(View.GONE)
        viewHolder?.itemView?.setOnClickListener(ProfileFragment(item, 0))
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.row_address_book, parent, false)
        return AddressBookViewHolder(view)
    }
}
