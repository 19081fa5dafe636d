package app.chatlog

import app.key.ItemInfo

/** The item's id (its catalog id), as the agenda matches entries by it. */
internal val ItemInfo.id: Int? get() = catalogId
