package fellowship

/** A fellowship of the joined list, as the list screen shows and passes it on. */
typealias ErrorCallback = app.dto2.FellowshipSummary
