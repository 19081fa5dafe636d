/*
 * Builds a reaction picker inside the given layout. Construction reads the reaction categories
 * from the app database and adds one header tab per category. It then fills the adapter with each
 * category's reactions, keyed by the category's position in the list. getDefault queries either
 * the fixed emoji set or the most-used reactions. updateFrequentReaction later re-queries the
 * most-used reactions and redraws the list. Reactions the adapter reports are passed to the
 * listener together with the target's uuid.
 */
package app.reaction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.UtilityHelpers
import androidx.recyclerview.widget.LinearLayoutManager

import app.dao.ReactionCategoryReader
import app.chat.message.AppDatabase
import app.message.Message
import app.message.Reaction
import app.model.ReactionGroup
import app.query.ReactionQueries
import app.ui.adapter.ReactionAdapter
import app.ui.handlers.SettingClickListener2

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SmoothScrollingRecyclerView
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import io.realm.Sort

class ReactionPanel(
    private val context: Context,
    private val listener: ReactionListener,
    layout: FrameLayout
) : ReactionAdapter.ReactionSelectionListener {

    interface ReactionListener {
        fun onReactionClicked(postId: String, reaction: Reaction)
    }

    private val _reactionQueries = ReactionQueries()

    /**
     * Message that selected reactions apply to; while null, onReactionSelected drops every
     * selection.
     */
    var target: Message? = null

    private val _postView: View
    private lateinit var characterImage: ImageView
    private lateinit var characterName: TextView
    private lateinit var messageText: QUANEFENTextView

    public lateinit var reactionView: SmoothScrollingRecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: ReactionAdapter
    private lateinit var reactionGroups: List<ReactionGroup>
    private lateinit var reactionHeader: LinearLayout
    /**
     * Index in reactionGroups of the last group whose category is 1, or 0 if there is none;
     * updateFrequentReaction writes into this slot of the adapter map.
     */
    private var selectedCategory = 0

    init {
        _postView = layout.findViewById(R.id.layout_post)
        characterImage = layout.findViewById(R.id.img_character)
        characterName = layout.findViewById(R.id.txt_character_name)
        messageText = layout.findViewById(R.id.txt_message)

        val appContext = SightApplication.instance.applicationContext
        val reaction = ReactionCategoryReader()
        val helper = AppDatabase.getInstance(appContext, "sight.sqlite")
        // Reads the categories inside a transaction on the app database
        val categories = if (helper == null) {
            null
        } else {
            // The finally block ends the transaction whether or not the reads succeed. It is
            // marked successful only when both readCategories and storeEmojis return.
            val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                val result = reaction.readCategories(database)
                reaction.storeEmojis(database)
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        // Construction needs the categories; if the database helper was null, the !! throws
        // NullPointerException here.
        reactionGroups = categories!!

        reactionHeader = layout.findViewById(R.id.layout_reaction_header)

        // Tabs are added in list order, so child i of reactionHeader belongs to reactionGroups[i],
        // which updateHeaderSelection2 relies on.
        reactionGroups.forEachIndexed { index, element ->
            val header_unit =
                LayoutInflater.from(context).inflate(R.layout.column_reaction_header, null)

            val icon = header_unit.findViewById<QUANEFENAppIcon>(R.id.icon_reaction_header)
            // For example, an iconName of "smile" resolves the string named "ICON_smile" and shows
            // it as the icon text.
            val name = "ICON_${element.iconName}"
            icon.text = ResourceHelper.ResourceLookup.resolveString(context, name, null)

            header_unit.setOnClickListener(SettingClickListener2(index, 2, this))
            reactionHeader.addView(header_unit)
        }

        // Highlights tab 0 even if the frequent-reaction group found below sits at another index.
        updateHeaderSelection2(0)

        reactionView = layout.findViewById(R.id.expandable_reaction_list)
        layoutManager = LinearLayoutManager(context)
        reactionView.layoutManager = layoutManager
        // The adapter must be assigned before the loop below, because getDefault(1) reads
        // adapter.spanCount and an unset lateinit would throw.
        adapter = ReactionAdapter(context, this)
        reactionView.adapter = adapter

        val data = mutableMapOf<Int, ArrayList<Reaction>>()

        // Keys are list positions, not category values; for example, categories [3, 1] give 0 →
        // category 3 emojis and 1 → frequent reactions, with selectedCategory = 1.
        reactionGroups.forEachIndexed { index, element ->
            if (element.category == 1) selectedCategory = index
            data[index] = getDefault(element.category)
        }

        reactionView.addOnLayoutChangeListener(ReactionLayoutListener(this))

        // Clearing first means entries from any earlier data are replaced rather than merged.
        adapter.reactionsByCategory.clear()
        adapter.reactionsByCategory.putAll(data)
        adapter.groups = reactionGroups
        adapter.submitGroups(reactionGroups)
    }

    override fun onReactionSelected(reaction: Reaction) {
        val post = target
        if (post != null) {
            listener.onReactionClicked(post.uuid, reaction)
        }
    }

    public fun getMessageText(): QUANEFENTextView {
        return messageText;
    }

    // Category 1 lists the most frequently used reactions instead of a fixed set
    fun getDefault(category: Int): ArrayList<Reaction> {
        // Stays empty when fetch returns null; each fetched element must be the cast type or a
        // ClassCastException is thrown.
        var reactions = ArrayList<Reaction>()
        if (category != 1) {
            val helper1 = _reactionQueries.categoryHelper
            helper1.query =
                helper1.baseQuery()
                    .equalTo("category", category)
                    .sort("displayOrder", Sort.ASCENDING)

            helper1.fetch()?.forEach {
                reactions.add(Reaction(it as ReactionEmojiRealmObject))
            }
        } else {
            // Two rows of the grid; for example, a spanCount of 4 fetches up to 8 reactions,
            // highest count first.
            val limit = adapter.spanCount * 2
            val helper2 = _reactionQueries.frequentHelper
            helper2.query =
                helper2.baseQuery()
                    .sort("count", Sort.DESCENDING)
                    .limit(limit.toLong())

            helper2.fetch()?.forEach {
                reactions.add(Reaction(it as FrequentlyReactionEmojiRealmObject))
            }
        }

        return reactions
    }

    /**
     * Must run after construction; it overwrites only the frequent group's slot, then resubmits
     * the unchanged groups and refreshes so the new order is shown.
     */
    public fun updateFrequentReaction() {
        val data = getDefault(1)

        adapter.apply { 
            reactionsByCategory[selectedCategory] = data
            submitGroups(groups)
            refresh()
        }
    }

    fun updateHeaderSelection2(selected: Int) {
        for (i in 0 until reactionHeader.childCount) {
            val line = reactionHeader.getChildAt(i).findViewById<LinearLayout>(R.id.layout_select_line)
            // INVISIBLE keeps each hidden line's space; a selected value outside the tab range
            // hides every line.
            line.visibility = if (i != selected) View.INVISIBLE else View.VISIBLE
        }
    }

    // The list's layout and header selection under the names the header taps use.
    val listManager: LinearLayoutManager
        get() = layoutManager

    fun updateHeaderSelection(selected: Int) = updateHeaderSelection2(selected)
}
