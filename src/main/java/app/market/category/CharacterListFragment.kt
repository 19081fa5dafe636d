/*
 * Shows a list of address book characters in a vertical RecyclerView. The adapter is built in
 * onCreate from the constructor's context and listener. The view is inflated in onCreateView.
 * onStart then wires the RecyclerView and pushes the current list.
 */
package app.market.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dto.AddressBookCharacterDto
import app.ui.adapter.AddressBookCharacterAdapter
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class CharacterListFragment(private val context: Context, fragmentListener: FragmentListener, private val adapterListener: AddressBookCharacterAdapter.CharacterListener, list: ArrayList<AddressBookCharacterDto>) : Fragment() {

    interface FragmentListener

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: AddressBookCharacterAdapter
    /**
     * Assigning only stores the value. The adapter receives it at the next onStart.
     */
    var list: List<AddressBookCharacterDto> = list
        set(value) {
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = AddressBookCharacterAdapter(context, adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_reaction_character, container, false)
    }

    override fun onStart() {
        super.onStart()

        // If there is no view, the fragment starts without wiring or filling the list.
        val view = view ?: return

        // These steps run on every start, so the layout manager and adapter are set again each
        // time, and another SectionAdapter listener is added each time.
        recyclerView = view.findViewById(R.id.recycler_reaction_character)
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        recyclerView.adapter = adapter
        recyclerView.addOnLayoutChangeListener(SectionAdapter(this))
        adapter.setItems(this.list)
    }
}
