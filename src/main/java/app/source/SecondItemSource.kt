/*
 * Reads every scrip widget row from the database and turns each row's character into an
 * AccountInfo.
 */
package app.source

import app.db.SightDatabaseProvider
import app.dto2.AppSettings

/** Characters shown by scrip widgets. */
class SecondItemSource : CharacterSource {
    override fun getAccounts(): List<AppSettings.AccountInfo> =
        SightDatabaseProvider.getInstance().getDatabase().scripWidgetDao().getAll().map { it.character.toAccountInfo() }
}
