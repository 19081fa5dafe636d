/*
 * Lists the characters saved with tomestone widgets by reading every widget row and reducing each
 * row's character to an AccountInfo.
 */
package app.source

import app.db.SightDatabaseProvider
import app.dto2.AppSettings

/** Characters shown by tomestone widgets. */
class DefaultItemSource : CharacterSource {
    override fun getAccounts(): List<AppSettings.AccountInfo> =
        SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetDao().getAll().map { it.character.toAccountInfo() }
}
