package app.alarm

import android.view.ViewGroup
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.RecyclerView
import app.db.SightDatabaseProvider
import app.dto.HomeGridMenuDto
import app.ui.EorzeaTimeZone
import app.ui.HomeSubCategory
import app.ui.MenuCategory
import app.ui.MenuType
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeLayoutSpacer
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeSelectionButton
import param.EorzeaClockOptionParam
import param.HomeMenuButtonLayoutParam
import param.MenuButtonOptionParam
import param.SpacerOptionParam

/**
 * Size of the home grid (columns and rows of a page) and the home pages of the signed-in
 * character as stored in Room.
 */
class GridSizing {
    val spanCount = 4
    // The home editor names the column count so.
    val columnCount get() = spanCount
    val rowCount = 6

    /** Selection-list widget for each group; GAME entries pick the clock or alarm tile instead. */
    val widgetClasses: Map<HomeSubCategory, Class<out BaseCustomHomeWidget>> = mapOf(
        HomeSubCategory.COMMUNITY to HomeSelectionButton::class.java,
        HomeSubCategory.MARKET to HomeSelectionButton::class.java,
        HomeSubCategory.LINK to HomeSelectionButton::class.java,
        HomeSubCategory.SPACER to HomeLayoutSpacer::class.java
    )

    /** Pages of the signed-in character by page number, each in stored order. */
    fun loadAll(): Map<Int, MutableList<HomeMenuButtonLayoutParam>> = buildSections()

    /**
     * Reads the character's home items from Room. A character with none gets the default page,
     * which is stored so later edits start from it.
     */
    fun buildSections(): Map<Int, MutableList<HomeMenuButtonLayoutParam>> {
        val cid = SightApplication.instance.getMyCharacterId()
        val dao = SightDatabaseProvider.getInstance().getDatabase().homeGridMenuDao()
        var rows = dao.getItemsByCid(cid)
        if (rows.isEmpty()) {
            rows = ArrayList(DEFAULT_PAGE.mapIndexed { i, type -> HomeGridMenuDto(cid = cid, type = type, order = i, page = 0) })
            dao.insertAll(rows)
        }
        return rows.groupBy { it.page }.toSortedMap()
            .mapValues { (_, items) -> items.map { toLayoutParam(it.id, it.type, it.timezone) }.toMutableList() }
    }

    /**
     * Every type the home editor offers, by section: the category's key, in menu, widget, spacer
     * order. Each entry's id is its type name.
     */
    fun selectionSections(): LinkedHashMap<String, List<HomeMenuButtonLayoutParam>> {
        val sections = LinkedHashMap<String, List<HomeMenuButtonLayoutParam>>()
        for (category in listOf(MenuCategory.MENU, MenuCategory.WIDGET, MenuCategory.SPACER)) {
            sections[category.key] = MenuType.values().filter { it.category == category }
                .map { toLayoutParam(it.name, it, null) }
        }
        return sections
    }

    /** Size of one tile: a column is a quarter of the screen width, a row as tall as wide. */
    fun layoutParams(item: HomeMenuButtonLayoutParam): ViewGroup.LayoutParams {
        val cell = SightApplication.instance.resources.displayMetrics.widthPixels / spanCount
        return RecyclerView.LayoutParams(cell * item.columnSpanSize, cell * item.rowSpanSize)
    }

    private fun toLayoutParam(id: String, type: MenuType, timezone: Int?): HomeMenuButtonLayoutParam {
        val option: Any? = when (type.category) {
            MenuCategory.MENU -> MenuButtonOptionParam(
                displayName = "HOME_MENU_${type.name}",
                url = if (type.subCategory == HomeSubCategory.LINK) type.name else "",
                category = type.category,
                subCategory = type.subCategory
            )
            MenuCategory.WIDGET -> if (type == MenuType.CLOCK) {
                EorzeaClockOptionParam(ObservableField<EorzeaTimeZone>(EorzeaTimeZone.values().getOrNull(timezone ?: -1)))
            } else null
            MenuCategory.SPACER -> SpacerOptionParam("HOME_MENU_${type.name}")
            MenuCategory.UNKNOWN -> null
        }
        return HomeMenuButtonLayoutParam(id, type, type.category, type.subCategory, option,
            type.columnSpanSize, type.rowSpanSize)
    }

    companion object {
        private val DEFAULT_PAGE = listOf(
            MenuType.CLOCK, MenuType.ALARM,
            MenuType.CHAT, MenuType.SCHEDULE, MenuType.FELLOWSHIP, MenuType.ADDRESS,
            MenuType.ITEM, MenuType.EXHIBIT, MenuType.PURCHASE, MenuType.VENTURE
        )
    }
}
