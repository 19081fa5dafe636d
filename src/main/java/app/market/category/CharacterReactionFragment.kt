/*
 * Shows characters together with their reaction emojis in a vertical RecyclerView. It follows the
 * same lifecycle as the plain character list. The adapter is created in onCreate. The layout is
 * inflated in onCreateView. onStart binds the RecyclerView, attaches a one-shot layout listener
 * and pushes the stored list.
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
import app.ui.adapter.CharacterReactionAdapter
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class CharacterReactionFragment(private val context: Context, fragmentListener: AdapterListener, private val adapterListener: CharacterReactionAdapter.ReactionListener, list: ArrayList<CharacterReactionData>) : Fragment() {

    interface AdapterListener {
    }

    /**
     * One row: a character paired with the reaction emoji objects shown for it.
     */
    data class CharacterReactionData(val character: AddressBookCharacterDto, val reactionList: List<ReactionEmojiRealmObject>)

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: CharacterReactionAdapter
    /**
     * Assigning only stores the value. The adapter gets it in the next onStart.
     */
    var list: List<CharacterReactionData> = list
        set(value) {
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = CharacterReactionAdapter(context, adapterListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_reaction_character, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Without a view, nothing is wired.
        val view = view ?: return

        recyclerView = view.findViewById(R.id.recycler_reaction_character)
        recyclerView.layoutManager = LinearLayoutManager(getContext())
        recyclerView.adapter = adapter
        // The listener removes itself after the first layout change. recyclerView must be assigned
        // before this line, as RecyclerLayoutListener reads it.
        recyclerView.addOnLayoutChangeListener(RecyclerLayoutListener(this))
        adapter.setItems(this.list)
    }
}
