package messenger

/** A messenger icon category. */
typealias CategoryInfo = app.model.CategoryInfo
