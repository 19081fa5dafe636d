package app.ui.adapter

/** The adapters of this package name their list base so. */
typealias FavoriteComparatorBase = ItemListAdapter
