package app.key

/** A class or job row, under the name the market category page keeps it by. */
typealias ClassJobInfo = ClassJobEntry
