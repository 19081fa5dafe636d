package app.market.category

/** A row of the market category screen's level spinner. */
typealias LevelItem = MarketCategoryFragment.LevelItem
