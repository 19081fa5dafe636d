package app.dto

import app.ui.MenuType
import com.quanefen.sight.SightApplication
import java.util.UUID

/**
 * Defaults are evaluated on each construction: a new random id, and whatever getMyCharacterId
 * returns at that moment.
 */
data class HomeGridMenuDto (
    var id: String = UUID.randomUUID().toString(),
    var cid: String = SightApplication.instance.getMyCharacterId(),
    var type: MenuType = MenuType.UNKNOWN,
    var order: Int = 0,
    var page: Int = 0,
    var timezone: Int? = null
) {
    // The home editor builds a new item from its type, position and page.
    constructor(menuType: MenuType, gridCount: Int, pageIndex: Int) : this(type = menuType, order = gridCount, page = pageIndex)
}
