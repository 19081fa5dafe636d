package app.db.repo

import app.dto2.AccountInfo

/** The signed-in character's stored world status. */
fun getAccountInfo(): AccountInfo = AppServiceLocator.currentAccount()
