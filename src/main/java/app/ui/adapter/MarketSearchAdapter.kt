/*
 * Lists market item search results held in ItemListAdapter's items, which start as an empty list.
 * Each bound row gets a gradient from its item's search category theme, an icon string looked up
 * from the category's icon name, and the item name. The row also gets a ClickDispatcher carrying
 * code 26, this adapter and the item. The divider is hidden only on the last row; with five items,
 * position 4 has none. Binding stops early when the entry is not an ItemInfo or has no category.
 */
package app.ui.adapter

import app.db.repo.GameDataRepository
import app.db.repo.findSearchCategory
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.key.ItemInfo
import app.menu.ClickDispatcher
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * 市场物品搜索结果列表适配器
 * 用于显示匹配的物品行
 */
class MarketSearchAdapter(
    val context: Context,
    val listener: OnItemClickListener
) : ItemListAdapter(arrayListOf()) {

    interface OnItemClickListener {
        /**
         * Receives the ItemInfo of the selected row; the adapter stores the listener and hands
         * itself to ClickDispatcher.
         */
        fun onItemSelected(item: ItemInfo)
    }

    /** Gets the items a keyword search found, for this adapter to show. */
    interface ResultListener {
        fun onItemsLoaded(items: List<ItemInfo>)
    }

    /**
     * 返回物品列表的总行数
     */
    override fun getItemCount(): Int = super.getItemCount()

    /**
     * 创建ViewHolder，显示物品图标和名称
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's context, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_market_purchase_search_item, parent, false)

        return MarketItemHolder(itemView)
    }

    /**
     * 绑定ViewHolder数据
     * 绑定物品数据，显示物品图标、名称和背景样式
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of another type makes binding return after the item check, leaving the row as
        // it was.
        val marketHolder = holder as? MarketItemHolder

        val item = items[position] as? ItemInfo ?: return
        if (marketHolder == null) return

        // 从物品对象中获取分类主题颜色
        val category = GameDataRepository.findSearchCategory(item.searchCategory) ?: return
        // A null category also returns before any view changes, so a recycled row keeps its
        // earlier content.
        val colorTheme = category.colorTheme
        // Both theme colors are resolved to ints for the gradient.
        val startColorInt: Int = ResourceLookup.getColorValue(context, colorTheme.startColor)
        val endColorInt: Int = ResourceLookup.getColorValue(context, colorTheme.endColor)

        // 设置背景渐变样式
        marketHolder.root.applyGradientBackground(startColorInt, endColorInt)

        // 图标显示
        val iconDrawable = ResourceLookup.resolveString(context, "ICON_" + category.iconName, null)
        // The icon is set as text, and the looked-up string uses null as its fallback.
        marketHolder.icon.setText(iconDrawable)

        // 名称显示
        marketHolder.nameText.setText(item.name)

        // 设置点击事件
        marketHolder.itemView.setOnClickListener(
            ClickDispatcher(26, this, item)
        )

        // 控制分隔线显示
        marketHolder.divider.visibility = if (position != items.size - 1) View.VISIBLE else View.GONE
    }

    /**
     * 市场物品ViewHolder
     */
    inner class MarketItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These properties are non-null Kotlin types, so a row layout missing any of these ids
         * throws when the holder is created.
         */
        val root: RoundedCornersRelativeLayout = view.findViewById(R.id.view_category)
        val icon: QUANEFENAppIcon = view.findViewById(R.id.icon_category)
        val nameText: QUANEFENTextView = view.findViewById(R.id.txt_item)
        val divider: View = view.findViewById(R.id.divider)
    }
}
