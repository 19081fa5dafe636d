package app.ui

/**
 * Entry of the home grid. The name is what Room stores (HomeGridMenuDaoImpl), so constants must
 * not be renamed. Spans are in grid cells of the four-column home grid.
 */
enum class MenuType(
    val category: MenuCategory,
    val subCategory: HomeSubCategory,
    val columnSpanSize: Int = 1,
    val rowSpanSize: Int = 1
) {
    UNKNOWN(MenuCategory.UNKNOWN, HomeSubCategory.UNKNOWN),
    SPACER_ROW_1(MenuCategory.SPACER, HomeSubCategory.SPACER, 4, 1),
    SPACER_ROW_2(MenuCategory.SPACER, HomeSubCategory.SPACER, 4, 2),
    SPACER_ROW_3(MenuCategory.SPACER, HomeSubCategory.SPACER, 4, 3),
    CLOCK(MenuCategory.WIDGET, HomeSubCategory.GAME, 2, 1),
    ALARM(MenuCategory.WIDGET, HomeSubCategory.GAME, 2, 1),
    CHAT(MenuCategory.MENU, HomeSubCategory.COMMUNITY),
    SCHEDULE(MenuCategory.MENU, HomeSubCategory.COMMUNITY),
    FELLOWSHIP(MenuCategory.MENU, HomeSubCategory.COMMUNITY),
    ADDRESS(MenuCategory.MENU, HomeSubCategory.COMMUNITY),
    ITEM(MenuCategory.MENU, HomeSubCategory.MARKET),
    EXHIBIT(MenuCategory.MENU, HomeSubCategory.MARKET),
    PURCHASE(MenuCategory.MENU, HomeSubCategory.MARKET),
    VENTURE(MenuCategory.MENU, HomeSubCategory.MARKET),
    LINK_LODESTONE(MenuCategory.MENU, HomeSubCategory.LINK),
    LINK_EORZEA_DB(MenuCategory.MENU, HomeSubCategory.LINK),
    LINK_COMMUNITY_FINDER(MenuCategory.MENU, HomeSubCategory.LINK),
    LINK_PLAY_GUIDE(MenuCategory.MENU, HomeSubCategory.LINK),
    LINK_RANKING(MenuCategory.MENU, HomeSubCategory.LINK),
    LINK_FORUM(MenuCategory.MENU, HomeSubCategory.LINK),
    LINK_ONLINE_STORE(MenuCategory.MENU, HomeSubCategory.LINK),
    LINK_MOG_STATION(MenuCategory.MENU, HomeSubCategory.LINK);

    companion object {
        /** All types by ordinal, so a view type made from an ordinal maps back. */
        @JvmField
        val types: Array<MenuType> = values()

        // The menu buttons name the feature screens by their event names.
        @JvmField val EV_FCHAT = CHAT
        @JvmField val EV_SCHEDULE = SCHEDULE
        @JvmField val EV_FELLOWSHIP = FELLOWSHIP
        @JvmField val EV_ADDRESS = ADDRESS
        @JvmField val EV_ITEM_SEARCH = ITEM
        @JvmField val EV_MARKET_LISTING = EXHIBIT
        @JvmField val EV_MARKET_SEARCH = PURCHASE
        @JvmField val EV_VENTURE = VENTURE
    }
}
