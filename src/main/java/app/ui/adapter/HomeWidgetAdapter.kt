/*
 * Shows one page of home-screen widgets, taking that page's layout parameters from the view
 * model's cache. Each item's menu type ordinal is its view type. onCreateViewHolder maps that
 * ordinal back to a widget class through BlockBuilder, builds the widget reflectively through its
 * Context constructor and sizes it from the first item of that type. onBindViewHolder then only
 * hands the item to the widget.
 */
package app.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.alarm.BlockBuilder
import app.blocklist.CharacterDetailViewModel
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import param.HomeMenuButtonLayoutParam

/**
 * ホーム画面ウィジェットのアダプター
 */
class HomeWidgetAdapter(
    val context: android.content.Context,
    var pageIndex: Int,
    val editListener: BaseCustomHomeWidget.OnEditMenuButtonClickListener,
    val viewModel: CharacterDetailViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val widgetFactory = BlockBuilder()

    /**
     * Read once at construction, so a later change to pageIndex does not reload it, and a page
     * missing from the cache shows no widgets.
     */
    var items: List<HomeMenuButtonLayoutParam> =
        viewModel.cache[pageIndex] ?: ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.menuType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as WidgetViewHolder
        val item = items[position]
        viewHolder.widget.setMenuItem(item, true)
    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Menu types with no registered class fall back to the base widget.
        val widgetClass = widgetFactory.widgetClasses[MenuType.types[viewType]]
            ?: BaseCustomHomeWidget::class.java
        val widget = widgetClass.getConstructor(Context::class.java).newInstance(context) as BaseCustomHomeWidget
        widget.setViewModel(viewModel)
        widget.setDeleteButtonListener(editListener)
        val layoutParam = items.first { it.menuType.ordinal == viewType }
        widget.setLayoutParams(widgetFactory.layoutParamsFor(layoutParam))
        return WidgetViewHolder(widget)
    }

    /**
     * ウィジェット用のビューホルダー
     *
     */
    class WidgetViewHolder(val widget: BaseCustomHomeWidget) : RecyclerView.ViewHolder(widget)
}
