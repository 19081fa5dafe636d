package app.source

import app.dto2.AppSettings
import com.quanefen.sight.dto.response.Character

/**
 * A place that keeps characters apart from the login history; the widget settings screen offers
 * them too.
 */
interface CharacterSource {
    fun getAccounts(): List<AppSettings.AccountInfo>
}

/** The widget data keeps only id, name, world and portrait of a character. */
internal fun Character.toAccountInfo(): AppSettings.AccountInfo =
    AppSettings.AccountInfo(cid, name, world, null, null, icon, null, null, null)
