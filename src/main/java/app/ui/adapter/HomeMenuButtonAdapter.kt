package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.BlockBuilder
import app.blocklist.HomeViewModel
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import param.HomeMenuButtonLayoutParam

/**
 * The tiles of one home page: menu buttons, the clock and alarm tiles and spacers.
 */
class HomeMenuButtonAdapter(
    val context: Context,
    val items: List<HomeMenuButtonLayoutParam>,
    val listener: BaseCustomHomeWidget.OnHomeMenuButtonClickListener,
    val viewModel: HomeViewModel
) : RecyclerView.Adapter<HomeMenuButtonAdapter.TileViewHolder>() {

    private val blockBuilder = BlockBuilder()

    override fun getItemCount(): Int = items.size

    // The type's ordinal is the view type; tiles of one type share a size.
    override fun getItemViewType(position: Int): Int = items[position].menuType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        val type = MenuType.types[viewType]
        // Types with no tile widget show as an empty base widget.
        val tileClass = blockBuilder.widgetClasses[type] ?: BaseCustomHomeWidget::class.java
        val tile = tileClass.getConstructor(Context::class.java).newInstance(context)
        tile.setViewModel(viewModel)
        tile.setMenuButtonListener(listener)
        tile.layoutParams = blockBuilder.layoutParamsFor(items.first { it.menuType == type })
        return TileViewHolder(tile)
    }

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        holder.tile.setMenuItem(items[position], false)
    }

    class TileViewHolder(val tile: BaseCustomHomeWidget) : RecyclerView.ViewHolder(tile)
}
