/*
 * Supplies an AdapterView with one vertical cell per schedule category, built in code rather than
 * inflated. The categories are read once from SightRepository when the adapter is built, so the
 * count, the item and the id all index that fixed list. Each id is the category's own id widened
 * to Long. getView reuses convertView only when it is a LinearLayout. It relies on child 0 being
 * the ImageView and child 1 the TextView, the order in which a new cell adds them.
 */
package app.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.data.SightRepository
import app.model.ScheduleCategory
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup

/**
 * The schedule categories as a grid of icon and name; a tap hands the category to the listener.
 */
class CategoryGridAdapter(private val context: Context, val listener: Listener) : BaseAdapter() {

    interface Listener {
        fun showCategory(input: ScheduleCategory)

        fun onCategorySelected(input: ScheduleCategory) = showCategory(input)
    }

    private val categories: List<ScheduleCategory> = SightRepository.getScheduleCategories()

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): ScheduleCategory = categories[position]

    override fun getItemId(position: Int): Long = categories[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val cell = convertView as? LinearLayout ?: LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(ImageView(context))
            addView(TextView(context).apply { gravity = Gravity.CENTER })
        }
        val category = getItem(position)
        (cell.getChildAt(0) as ImageView).setImageResource(ResourceLookup.getAttrId(context, category.iconKey))
        (cell.getChildAt(1) as TextView).text = ResourceLookup.resolveString(context, category.nameKey, null)
        // The listener is set on every call because a reused cell may have held another category.
        cell.setOnClickListener { listener.onCategorySelected(category) }
        return cell
    }
}
