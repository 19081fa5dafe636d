package app.master

/** A dialog text of the master data, as the schedule detail screen imports it. */
typealias DialogMessage = app.model.DialogMessage
