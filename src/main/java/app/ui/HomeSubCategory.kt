package app.ui

/**
 * Group of a home grid entry inside its category. GAME entries are the clock and alarm tiles.
 */
enum class HomeSubCategory {
    UNKNOWN,
    COMMUNITY,
    GAME,
    MARKET,
    LINK,
    SPACER
}
