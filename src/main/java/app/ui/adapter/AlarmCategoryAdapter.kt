/*
 * Feeds a list view with the alarm categories loaded once at construction, inflating or reusing
 * one row per category and reporting a tap on a row to the listener.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.common.data.SightRepository
import app.model.AlarmCategory
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/** The alarm category icons, each with its name, to pick from on the alarm setting screen. */
class AlarmCategoryAdapter(
    val context: Context,
    val listener: CategorySelectionListener
) : BaseAdapter() {

    interface CategorySelectionListener {
        fun showCategory(category: AlarmCategory)
    }

    /** Every alarm category of the master data. */
    val items: List<AlarmCategory> = SightRepository.getSights() ?: emptyList()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * The category's id serves as the row id.
     */
    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is; its image, label and click listener are all
        // overwritten below, so nothing from the category it showed before remains.
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.row_eorzea_alarm_category_filter, parent, false)
        val category = items[position]
        view.findViewById<ImageView>(R.id.img_category)
            .setImageResource(ResourceHelper.ResourceLookup.getAttrId(context, category.image))
        view.findViewById<TextView>(R.id.txt_category).text =
            ResourceHelper.ResourceLookup.resolveString(context, category.labelKey, null)
        // The listener is replaced on every bind, so a reused row reports the category it now
        // shows.
        view.setOnClickListener { listener.showCategory(category) }
        return view
    }
}
