/*
 * Display options for a menu button. Every property has a default, and badge count and operation
 * status are observable, both starting at 0.
 */
package param

import androidx.databinding.ObservableField
import app.ui.HomeSubCategory
import app.ui.MenuCategory

data class MenuButtonOptionParam(
    val displayName: String = "",
    val icon: Int? = null,
    val badgeCount: ObservableField<Int> = ObservableField(0),
    val operationStatus: ObservableField<Int> = ObservableField(0),
    val url: String = "",
    val category: MenuCategory = MenuCategory.MENU,
    val subCategory: HomeSubCategory = HomeSubCategory.UNKNOWN
)
