/*
 * Picks one ILocaleProvider when the object is first used: ReactionCategoryReader on API level 24
 * (N) or above, QuestQuery below that.
 */
package locale

import android.os.Build
import app.dao.ReactionCategoryReader
import query.QuestQuery

object LocaleProvider {
    val provider: ILocaleProvider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ReactionCategoryReader() else QuestQuery()
}
