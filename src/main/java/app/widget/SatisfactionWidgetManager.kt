/*
 * Widget state is kept in a Sight database, in two kinds of rows. Relation rows are keyed by
 * widget id as a string and hold a character id plus display config. Data rows are keyed by
 * character id and NPC id and hold character data, warning and maintenance text. createWidgetRef
 * builds a key from a relation, and loadWidgetData uses that key to fetch the data row; the
 * warning and maintenance methods write into data rows. The companion reads masterpiece title text
 * from game.sqlite, chosen by app language and gender.
 */
package app.widget

import android.content.Context
import app.chat.message.AppDatabase
import app.db.SightDatabaseProvider
import app.dto.SatisfactionWidgetRelationDto
import app.key.MasterpieceTitle
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.AppQueryDao
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class SatisfactionWidgetManager : WidgetRepository() {

    override fun isEnabledFor(wid: Int): Boolean {
        // The relation DAO is keyed by string, so the int id is converted; a missing relation
        // yields false.
        val relation = SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao().getRelationByWid(wid.toString())
        return relation?.config?.showFaceImage ?: false
    }

    override fun isVisibleFor(wid: Int): Boolean {
        val relation = SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao().getRelationByWid(wid.toString())
        return relation?.config?.showHomeWorld ?: false
    }

    override fun getCharacterId(wid: String): String? {
        return SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao().getRelationByWid(wid)?.cid
    }

    override fun createWidgetRef(wid: String): SatisfactionWidgetKey? {
        val relation = SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao().getRelationByWid(wid)
        // isNullOrEmpty is true both when the relation is missing and when its cid is null or
        // empty, so relation!! below is reached only with a non-null relation.
        if (relation?.cid.isNullOrEmpty()) return null
        return SatisfactionWidgetDataParameter(
            cid = relation!!.cid,
            npcId = relation.config.displayNpcId
        )
    }

    override fun loadWidgetData(key: SatisfactionWidgetKey): CommonWidgetData? {
        // A key of any other SatisfactionWidgetKey type returns null instead of throwing.
        val params = key as? SatisfactionWidgetDataParameter ?: return null
        // The DAO takes the NPC id first and the character id second, the reverse of the data
        // class order.
        val row = SightDatabaseProvider.getInstance().getDatabase().widgetDao().findByCidAndNpc(
            params.npcId,
            params.cid
        ) ?: return null
        // Warning and maintenance come from the row itself, while character and timestamp come
        // from its nested data.
        return CommonWidgetData(
            character = row.data.character,
            warning = row.warning,
            maintenance = row.maintenance,
            lastUpdatedAt = row.data.lastUpdatedAt
        )
    }

    override fun resolveString(wid: Int): String {
        val relation = SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao().getRelationByWid(wid.toString())
        // With no relation the result is the empty string.
        return relation?.config?.showCharacterName ?: ""
    }

    /**
     * Targets rows by character id alone. showParameterErrorMessage also narrows to one NPC.
     */
    override fun showErrorMessage(cid: String, warning: String) {
        SightDatabaseProvider.getInstance().getDatabase().widgetDao().updateWarning(
            cid,
            warning
        )
    }

    override fun showParameterErrorMessage(parameter: WidgetParameter, warning: String) {
        // The plain cast throws ClassCastException for any other parameter type, unlike the as? in
        // loadWidgetData.
        parameter as SatisfactionWidgetDataParameter
        SightDatabaseProvider.getInstance().getDatabase().widgetDao().updateWarningFor(
            parameter.npcId,
            parameter.cid,
            warning
        )
    }

    override fun showMaintenanceNotice(cid: String, maintenance: String) {
        // Only the character id is passed, so every NPC row of that character gets the notice.
        SightDatabaseProvider.getInstance().getDatabase().widgetDao().updateMaintenance(
            cid,
            maintenance
        )
    }

    override fun showParameterMaintenanceNotice(parameter: WidgetParameter, maintenance: String) {
        parameter as SatisfactionWidgetDataParameter
        SightDatabaseProvider.getInstance().getDatabase().widgetDao().updateMaintenanceFor(
            parameter.npcId,
            parameter.cid,
            maintenance
        )
    }

    override fun enqueueWidgetUpdate(context: Context, ids: IntArray?) {
        // The base update runs before any relation rows are removed.
        super.enqueueWidgetUpdate(context, ids)
        if (ids == null) return
        for (wid in ids) {
            // The relation is read before it is deleted, so its cid and NPC id stay available for
            // the cleanup below.
            val wRelation = SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao().getRelationByWid(wid.toString())
            SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao().deleteByWid(wid.toString())
            if (wRelation == null || wRelation.cid == null) {
                continue
            }
            // Matching is by NPC id among the remaining relations of the same character; this
            // widget's own relation is already gone and is not counted.
            val npcId = wRelation.config.displayNpcId
            val others: MutableList<SatisfactionWidgetRelationDto> = ArrayList()
            val relations = SightDatabaseProvider.getInstance().getDatabase().widgetRelationDao()
                .getRelationsByCid(wRelation.cid)
            // For example, widgets 5 and 7 both show character A with NPC 3. Removing 5 leaves 7
            // in the list, so the data is kept; removing 7 later finds nothing and deletes the
            // row.
            for (target in relations) {
                if (target.config.displayNpcId == npcId)
                    others.add(target)

            }
            // Drop the cached data once no other widget of this character shows the same NPC
            if (others.isEmpty()) {
                SightDatabaseProvider.getInstance().getDatabase().widgetDao().deleteByCidAndNpc(npcId, wRelation.cid)
            }
        }
    }

    override fun getIdForName(key: String): Int {
        return when (key) {
            "slim", "tall", "large" -> R.layout.widget_satisfaction_layout_vertical_s
            else -> R.layout.widget_satisfaction_layout_horizontal_s
        }
    }

    companion object {
        @JvmStatic
        fun getMasterpieceTitle(gender: Int, key: Long): String {
            // If the database cannot be opened, the result is the empty string.
            val db = AppDatabase.getInstance(SightApplication.instance.applicationContext, "game.sqlite") ?: return ""
            val readableDatabase = db.getReadableDatabase(db.passphrase)
            var result: MasterpieceTitle? = null
            try {
                // Any exception while querying or reading returns the empty string.
                readableDatabase.query("MasterpieceTitle",
                    null,
                    "Key = ?",
                    arrayOf(key.toString()),
                    null,
                    null,
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        // If several rows share the key, the last one read wins.
                        result = AppQueryDao.readGenderedName(cursor)
                    }
                }
            } catch (ignored: Exception) {
                return ""
            }
            val title = result ?: return ""
            // Unlisted languages fall back to the English names. A gender other than 0 or 1, or a
            // null name, ends as the empty string through the trailing elvis operator.
            return when (SettingUtil.getAppLanguage()) {
                "en" -> {
                    when (gender) {
                        0 -> title.maleEn
                        1 -> title.femaleEn
                        else -> null
                    }
                }
                "de" -> {
                    when (gender) {
                        0 -> title.maleDe
                        1 -> title.femaleDe
                        else -> null
                    }
                }
                "fr" -> {
                    when (gender) {
                        0 -> title.maleFr
                        1 -> title.femaleFr
                        else -> null
                    }
                }
                "ja" -> {
                    when (gender) {
                        0 -> title.maleJa
                        1 -> title.femaleJa
                        else -> null
                    }
                }
                else -> {
                    when (gender) {
                        0 -> title.maleEn
                        1 -> title.femaleEn
                        else -> null
                    }
                }
            } ?: ""
        }
    }
}
