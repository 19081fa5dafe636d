package app.ui.list

/** The fellowship detail tab whose leader button ClickDispatcher kind 7 handles. */
typealias CommunityListAdapter = app.market.category.FellowshipDetailFragment
