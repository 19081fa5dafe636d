/*
 * Builds the widgets of the home editor's selection list, one per HomeMenuButtonLayoutParam. GAME
 * items become the alarm widget for MenuType.ALARM and the clock widget otherwise. Other
 * subcategories are looked up in GridSizing's widgetClasses, falling back to
 * EditHomeSelectionHeader. A widget gets its view model, listener and layout params once, when it
 * is made, and binding only hands it its item.
 */
package app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.alarm.GridSizing
import app.blocklist.CharacterDetailViewModel
import param.HomeMenuButtonLayoutParam
import app.ui.HomeSubCategory
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.EditHomeSelectionHeader
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaAlarm
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock

/**
 * ホーム画面 RecyclerView
 */
class HomeGridSectionAdapter(val context: Context,
                         val items: List<HomeMenuButtonLayoutParam>,
                         val viewModel: CharacterDetailViewModel,
                         val listener: BaseCustomHomeWidget.OnSelectionItemClickListener
) : RecyclerView.Adapter<HomeGridSectionAdapter.WidgetViewHolder>() {

    val widgetFactory = GridSizing()

    override fun getItemCount() = items.size

    /**
     * Because the view type is the position, onCreateViewHolder's i indexes items directly, and a
     * holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int) = position

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): WidgetViewHolder {
        val gameInHomePosition = items[i]
        val widgetClass: Class<out BaseCustomHomeWidget> = when (items[i].subCategory) {
            HomeSubCategory.GAME -> when {
                gameInHomePosition.menuType == MenuType.ALARM -> HomeEorzeaAlarm::class.java
                else -> HomeEorzeaClock::class.java
            }
            else -> widgetFactory.widgetClasses[items[i].subCategory] ?: EditHomeSelectionHeader::class.java
        }
        // Every chosen class needs a public constructor that takes a Context alone, or
        // getConstructor throws.
        val widgetInstance = widgetClass
                .getConstructor(Context::class.java)
                .newInstance(context)
        widgetInstance.setViewModel(viewModel)
        widgetInstance.setSelectionItemListener(listener)
        widgetInstance.layoutParams = widgetFactory.layoutParams(items[i])
        return WidgetViewHolder(widgetInstance)
    }

    override fun onBindViewHolder(vh: WidgetViewHolder, i: Int) {
        vh.widget.setSelectionItem(items[i])
    }

    class WidgetViewHolder (itemView: BaseCustomHomeWidget) : RecyclerView.ViewHolder(itemView) {
        val widget: BaseCustomHomeWidget = itemView
    }

}
