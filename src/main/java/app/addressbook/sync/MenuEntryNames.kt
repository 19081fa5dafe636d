package app.addressbook.sync

import app.model.ApiError
import app.model.MenuEntry

// The error a repository entry stands for, as a failed room creation reports it.
val MenuEntry?.message: ApiError?
    get() = this?.world
