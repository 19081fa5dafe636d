/*
 * Picks the widget class that draws each home menu type's tile, and sizes tiles through
 * GridSizing.
 */
package app.alarm

import android.view.ViewGroup
import app.ui.MenuCategory
import app.ui.MenuType
import com.quanefen.sight.common.ui.app.homeMenuButton.BaseCustomHomeWidget
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaAlarm
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeEorzeaClock
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeLayoutSpacer
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import param.HomeMenuButtonLayoutParam

/**
 * Tile widget of each home menu type on the home editor's pages, and the tile's size.
 */
class BlockBuilder {
    private val gridSizing = GridSizing()

    /**
     * Cases run in order, so CLOCK and ALARM get their own widgets before the category tests, and
     * types matching no case are left out of the map.
     */
    val widgetClasses: Map<MenuType, Class<out BaseCustomHomeWidget>> = MenuType.values().mapNotNull { type ->
        when {
            type == MenuType.CLOCK -> HomeEorzeaClock::class.java
            type == MenuType.ALARM -> HomeEorzeaAlarm::class.java
            type.category == MenuCategory.SPACER -> HomeLayoutSpacer::class.java
            type.category == MenuCategory.MENU -> HomeMenuButton::class.java
            else -> null
        }?.let { type to it }
    }.toMap()

    /**
     * A 1080-pixel-wide screen gives 270-pixel cells, so a two-by-one tile is 540 by 270.
     */
    fun layoutParamsFor(item: HomeMenuButtonLayoutParam): ViewGroup.LayoutParams = gridSizing.layoutParams(item)
}
