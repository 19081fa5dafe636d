package app.ui.handlers

/** The tabbed screen base under the name the market screens use. */
typealias TabbedItemListFragment = TabFadeBase
