package app.presenter

/** The recycle box load's name for the buyback presenter. */
typealias CurrencyPresenter = presenter.RecyclePresenter
