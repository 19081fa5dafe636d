/*
 * Shows the icons a group room can take in an expandable list, one section per IconGroup in
 * [items]. Section headers come from a layout and are hidden when a section has no title, while
 * icon rows are built in code as a horizontal layout holding an image and a label. Each row draws
 * either a character's face with its name, or a messenger icon with no label. A row's settings are
 * compared with [settings] for the bold label, and the same settings go to the listener on a tap.
 * Callers fill [items] and set [settings], then ask the list to redraw.
 */
package adapter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import animation.ChatIconBinder
import app.dto.AddressBookCharacterDto
import app.dto2.GroupSettings
import chatlog.ChatCharacter
import chatlog.IconEntry
import chatlog.IconGroup
import chatlog.IconItem
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The icons a group room can take, by section: one row per icon, the room's current icon
 * ([settings]) in bold. A tap reports the icon to the [listener].
 */
class IconGroupListAdapter(private val context: Context, private val listener: Listener) : BaseExpandableListAdapter() {

    interface Listener {
        fun onIconSelected(iconData: GroupSettings?, iconSetting: IconItem?)
    }

    /**
     * Compared with each row's toSettings() by equality on every bind, so a change shows only
     * after the list redraws.
     */
    var settings: GroupSettings? = null

    /**
     * Filled directly by the owning screen, with no notification of its own.
     */
    val items = ArrayList<IconGroup>()

    override fun getGroupCount(): Int = items.size

    override fun getChildrenCount(groupPosition: Int): Int = items[groupPosition].items.size

    override fun getGroup(groupPosition: Int): IconGroup = items[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): IconItem = items[groupPosition].items[childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    /**
     * Child ids are only positions within a section and repeat across sections, so the ids are not
     * declared stable.
     */
    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.header_group_section, parent, false)
        val title = getGroup(groupPosition).title
        view.findViewById<TextView>(R.id.txt_header).text = title.orEmpty()
        view.findViewById<View>(R.id.group_indicator).visibility = View.GONE
        // The characters' section has no title, so it shows no header.
        view.findViewById<View>(R.id.view_header).visibility = if (title == null) View.GONE else View.VISIBLE
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused only if it is a LinearLayout. Padding is 8 dp and the image 48
        // dp square; at density 3 that is 24 px and 144 px.
        val row = convertView as? LinearLayout ?: LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val padding = (8 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            val size = (48 * resources.displayMetrics.density).toInt()
            addView(ImageView(context), LinearLayout.LayoutParams(size, size))
            addView(TextView(context).apply { setPadding(padding, 0, 0, 0) })
        }
        // The image is child 0 and the label child 1, the order in which the row was built above.
        val image = row.getChildAt(0) as ImageView
        val text = row.getChildAt(1) as TextView
        val item = getChild(groupPosition, childPosition)
        when (item) {
            is ChatCharacter -> {
                ChatIconBinder.bindCharacterFace(context, image, AddressBookCharacterDto(cid = item.cid, characterName = item.name, portrait = item.portrait))
                text.text = item.name
            }
            is IconEntry -> {
                ChatIconBinder.bindMessengerIcon(context, image, item.icon.id)
                // The label is cleared so a recycled row does not keep a character's name.
                text.text = ""
            }
        }
        // The typeface is set on every bind, so a recycled row never keeps a bold label.
        text.setTypeface(null, if (item.toSettings() == settings) Typeface.BOLD else Typeface.NORMAL)
        // The listener is set again on every bind so that it captures this row's item.
        row.setOnClickListener { listener.onIconSelected(item.toSettings(), item) }
        return row
    }
}
