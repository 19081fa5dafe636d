package activity

/** The search history's delete-all button (0 asks, 1 deletes), under the name the screen uses. */
typealias HistoryClickListener = app.ui.handlers.MarketSearchHistoryDeleteClickListener
