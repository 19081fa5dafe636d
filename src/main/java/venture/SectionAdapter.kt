package venture

/**
 * A venture task list row, under the name the task list screen uses.
 */
typealias SectionAdapter = app.blocklist.RequestTask
