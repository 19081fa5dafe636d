package app.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import app.stamp.Quest
import com.quanefen.sight.common.util.ResourceHelper

/**
 * The stamps of one category of the chat stamp picker, one image per cell; a tap hands the stamp
 * to [listener] (ClickDispatcher kind 4). A null entry is an empty cell.
 */
class StampGridAdapter(
    val context: Context,
    val listener: StampCategoryAdapter.StampSelectionListener
) : BaseAdapter() {

    val items = ArrayList<Quest?>()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any? = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val image = convertView as? ImageView ?: ImageView(context).apply {
            val size = (72 * context.resources.displayMetrics.density).toInt()
            layoutParams = AbsListView.LayoutParams(size, size)
        }
        val stamp = items[position]
        if (stamp == null) {
            image.setImageDrawable(null)
            image.setOnClickListener(null)
            image.isClickable = false
            return image
        }
        image.setImageResource(ResourceHelper.getAttrId(context, stamp.image))
        image.setOnClickListener(ClickDispatcher(4, this, stamp))
        return image
    }
}
