package presenter

/** Reloads the recycle box: its items, the gil held and the bag count. */
internal typealias RecycleBoxReloadAction = app.presenter.SortedCurrencyLoadTask
