/*
 * Feeds an ExpandableListView from groups, which callers fill directly; nothing here calls
 * notifyDataSetChanged, so a change shows only once the caller does. Group headers are blank
 * views, and each child reuses the address book row with its check box hidden, showing name, world
 * with data center, and a Picasso portrait. A tap goes through ClickDispatcher kind 1 with an
 * Entry that wraps the character.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import app.dto2.CharacterConfirmData
import com.squareup.picasso.Picasso
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The character selection list: one group per group of the response, one row per character. A
 * null character is an empty slot that can't be picked.
 */
class ItemIntentFactory(private val context: Context, val listener: CharacterSelectListener) :
    BaseExpandableListAdapter() {

    /**
     * Implementers need only onCharacterSelected, because the default onCharacterClick forwards to
     * it.
     */
    interface CharacterSelectListener {
        fun onCharacterSelected(character: CharacterConfirmData.CharacterInfo)

        /** A row tap, as ClickDispatcher kind 1 passes it on. */
        fun onCharacterClick(character: CharacterConfirmData.CharacterInfo) = onCharacterSelected(character)
    }

    /** The row a tap stands for (ClickDispatcher kind 1). */
    class Entry(val character: CharacterConfirmData.CharacterInfo)

    /**
     * Positions index this list directly, so an empty list gives zero groups.
     */
    val groups = ArrayList<CharacterConfirmData.Group>()

    override fun getGroupCount(): Int = groups.size

    /**
     * Null slots are counted, so each empty slot still takes a row.
     */
    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].characters.size

    override fun getGroup(groupPosition: Int): Any = groups[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any? =
        groups[groupPosition].characters[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    /**
     * The list does not select children itself, so taps reach only the click listener each row
     * view carries.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = false

    // groups have no title; the header is an empty spacer
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View =
        convertView ?: View(context)

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                              convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView still holds the previous character's text, image and listener,
        // which is why both branches below set or clear every one of them.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false)
        view.findViewById<View>(R.id.checkbox).visibility = View.GONE
        val image = view.findViewById<ImageView>(R.id.img_character)
        val name = view.findViewById<TextView>(R.id.txt_name)
        val world = view.findViewById<TextView>(R.id.txt_world_name)
        val character = groups[groupPosition].characters[childPosition]
        // An empty slot clears what the recycled row showed and drops its listener, so a tap on it
        // does nothing.
        if (character == null) {
            name.text = ""
            world.text = ""
            image.setImageDrawable(null)
            view.setOnClickListener(null)
            view.isClickable = false
            return view
        }
        name.text = character.name
        // For example, world "Alpha" with data center "Beta" shows "Alpha [Beta]"; a null or empty
        // data center shows "Alpha" alone.
        world.text = if (character.dataCenter.isNullOrEmpty()) character.world
            else "${character.world} [${character.dataCenter}]"
        if (character.imageUrl.isNotEmpty()) {
            Picasso.get().load(character.imageUrl).into(image)
        } else {
            // This clears the image so a recycled row does not keep another character's portrait.
            image.setImageDrawable(null)
        }
        view.setOnClickListener(ClickDispatcher(1, this, Entry(character)))
        return view
    }
}
