package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RowHomeBackgroundCategoryBinding
import app.market.category.WallpaperSelectionDialog
import app.ui.handlers.WallpaperCategoryData
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.view.HomeStyleSettingActivity

/** Rows of the home style screen: one per background category. */
class HomeBackgroundCategoryAdapter(
    var items: List<WallpaperCategoryData>
) : RecyclerView.Adapter<HomeBackgroundCategoryAdapter.PaymentPanelHolder>() {

    class PaymentPanelHolder(val binding: RowHomeBackgroundCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    /** The list's context, which a row's label (PriceTextUpdater) resolves its text with. */
    var context: Context? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentPanelHolder {
        context = parent.context
        return PaymentPanelHolder(RowHomeBackgroundCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: PaymentPanelHolder, position: Int) {
        val category = items[position]
        val context = holder.itemView.context
        holder.binding.categoryName.text = ResourceHelper.ResourceLookup.resolveString(context, category.categoryStringTag, null)
        // A tapped category opens its wallpapers; the style screen takes the pick.
        holder.itemView.setOnClickListener {
            val screen = context as HomeStyleSettingActivity
            WallpaperSelectionDialog(category, screen).show(screen.supportFragmentManager, "WallpaperSelectionDialog")
        }
    }
}
