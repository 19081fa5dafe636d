package app.stamp

/** A chat stamp of sight.sqlite, under the names the stamp picker uses. */
typealias Stamp = app.model.Quest
typealias Quest = app.model.Quest
