/*
 * Places one home-menu button: its id, type, grouping, an untyped option and its grid spans.
 */
package param

import app.ui.HomeSubCategory
import app.ui.MenuCategory
import app.ui.MenuType

data class HomeMenuButtonLayoutParam(
    val id: String,
    val menuType: MenuType,
    var category: MenuCategory,
    var subCategory: HomeSubCategory,
    var option: Any?,
    var columnSpanSize: Int,
    var rowSpanSize: Int
)
