package app.ui.adapter

/** The repeat list of a schedule, under the name its screen and click listener use. */
typealias RepeatScheduleAdapter = RepetitionScheduleAdapter
