/*
 * Binds alarm category icons into a RecyclerView and draws every category whose id is not in
 * categoryIds at half alpha. The category list is read from SightRepository once, when the adapter
 * is built, and becomes empty if that read gives null. items starts as that same list until a
 * caller replaces it. Taps go through ClickDispatcher with kind 16, this adapter and the category.
 * Changing items or categoryIds does not redraw any row, so the caller must notify the adapter.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.data.SightRepository
import app.menu.ClickDispatcher
import app.model.AlarmCategory
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The alarm category filter: one icon per category in [items] (the categories in use, taken
 * from [categories]); the selected ones ([categoryIds]) are drawn opaque.
 */
class CategoryFilterAdapter(
    val context: Context,
    val listener: ErrorCallback?
) : RecyclerView.Adapter<CategoryFilterAdapter.CategoryViewHolder>() {

    interface ErrorCallback {
        fun onCategorySelected(category: AlarmCategory)

        /**
         * By default this forwards to onCategorySelected, so an implementer only needs that one
         * method.
         */
        fun onCategoryClicked(category: AlarmCategory) = onCategorySelected(category)
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.img_category)
    }

    /** Every alarm category of the master data. */
    val categories: List<AlarmCategory> = SightRepository.getSights() ?: emptyList()

    var items: List<AlarmCategory> = categories

    val categoryIds = ArrayList<Int>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.row_eorzea_alarm_category_filter, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = items[position]
        holder.icon.setImageResource(ResourceHelper.ResourceLookup.getAttrId(context, category.image))
        // Example: a category with id 4 is drawn at 1.0 only while 4 is in categoryIds. Once 4 is
        // removed, the row dims only after it is rebound.
        holder.icon.alpha = if (categoryIds.contains(category.id)) 1.0f else 0.5f
        holder.itemView.setOnClickListener(ClickDispatcher(16, this, category))
    }
}
