package app.db.repo

/** The key-frame reader of one animation, under the name the start screen uses. */
typealias AnimationParamReader = ErrorInfo
