package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RowHomeBackgroundCategoryBinding
import app.ui.handlers.WallpaperCategoryData

/** Rows of the home style screen: one per background category. */
class HomeBackgroundCategoryAdapter(
    var items: List<WallpaperCategoryData>
) : RecyclerView.Adapter<HomeBackgroundCategoryAdapter.CategoryHolder>() {

    class CategoryHolder(val binding: RowHomeBackgroundCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder =
        CategoryHolder(RowHomeBackgroundCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        holder.binding.categoryName.text = items[position].category
    }
}
