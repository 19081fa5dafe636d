package app.market.category

/** The category page's sort (0) and view mode (1) buttons under the name the page uses. */
typealias CategoryClickListener = CategoryModeClickListener
