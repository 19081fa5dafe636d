package app.ui

/**
 * Kind of a home grid entry. key names the section of the edit screen's selection list.
 */
enum class MenuCategory(val key: String) {
    MENU("home_custom_tab_menu"),
    WIDGET("home_custom_tab_widget"),
    SPACER("home_custom_tab_space"),
    UNKNOWN("")
}
