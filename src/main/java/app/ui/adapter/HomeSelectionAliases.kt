package app.ui.adapter

// The home editor's selection list names its per-section adapter and span lookup so.
typealias SectionAdapter = HomeGridSectionAdapter
typealias RowSpanLookup = HomeGridSpanSizeLookup
