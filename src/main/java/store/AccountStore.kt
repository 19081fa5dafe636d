package store

import app.db.repo.readAccountInfo
import app.dto2.AccountInfo

/** The signed-in character's account as the market screens read it. */
object AccountStore {
    fun loadAccount(): AccountInfo = readAccountInfo()
}
