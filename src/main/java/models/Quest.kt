package models

/** A chat stamp of sight.sqlite. */
typealias Quest = app.model.Quest
