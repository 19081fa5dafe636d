package app.presenter

import app.model.ApiError
import app.model.MenuEntry

/** The error define a message belongs to, as the error handling saves it. */
internal val MenuEntry?.code: ApiError? get() = this?.world
