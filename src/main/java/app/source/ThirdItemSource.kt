/*
 * Reads all satisfaction widget responses and maps each one's character to an AccountInfo; with no
 * rows the list is empty.
 */
package app.source

import app.db.SightDatabaseProvider
import app.dto2.AppSettings

/** Characters shown by satisfaction widgets. */
class ThirdItemSource : CharacterSource {
    override fun getAccounts(): List<AppSettings.AccountInfo> =
        SightDatabaseProvider.getInstance().getDatabase().widgetDao().getAllResponses().map { it.character.toAccountInfo() }
}
