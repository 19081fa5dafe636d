package app.ui.adapter

/** The name the end-time click of a notification time row uses for its list. */
typealias TimeRangeFragment = TimeRangeAdapter
