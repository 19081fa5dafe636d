/*
 * Backs the scrip widget with local database rows reached through SightDatabaseProvider. Relation
 * rows tie each widget id, stored as a string, to a character id and a display config. Scrip rows
 * hold one cached record per character id. Reads go from widget id to relation, then from its cid
 * to the scrip row, which loadWidgetData turns into CommonWidgetData. Maintenance and warning text
 * are written back onto that row by cid.
 */
package app.widget

import android.content.Context
import app.db.SightDatabaseProvider
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class ScripWidgetDataSource : WidgetRepository() {
    override fun enqueueWidgetUpdate(context: Context, ids: IntArray?) {
        super.enqueueWidgetUpdate(context, ids)

        // For each widget id, the cid is read before the relation row is deleted, because the row
        // can no longer be found afterwards; a null ids array does nothing beyond the super call.
        ids?.forEach {
            with(SightDatabaseProvider.getInstance().getDatabase()) {
                val relation = scripWidgetRelationDao().getByWidgetId(it.toString())
                val cid = relation?.cid
                scripWidgetRelationDao().deleteByWidgetId(it.toString())

                // Cached scrip data is deleted only when no remaining relation uses the cid, so
                // two widgets for one character keep it until both are gone.
                if (
                    cid != null &&
                    scripWidgetRelationDao().getByCid(cid).isEmpty()
                ) {
                    scripWidgetDao().deleteByCid(cid)
                }
            }
        }
    }

    override fun resolveString(widgetId: Int): String {
        // Falls back to an empty string when the widget has no relation or no config.
        return SightDatabaseProvider.getInstance().getDatabase().scripWidgetRelationDao().getByWidgetId(widgetId.toString())?.config?.showCharacterName ?: ""
    }

    override fun loadWidgetData(key: SatisfactionWidgetKey): CommonWidgetData? {
        // Any other key type yields null, as does a cid with no cached row.
        if (key !is WidgetDataParameter) return null

        val dto = SightDatabaseProvider.getInstance().getDatabase().scripWidgetDao().getByCid(key.characterId)
            ?: return null

        return CommonWidgetData(
            character = dto.data.character,
            warning = dto.warning,
            maintenance = dto.maintenance,
            lastUpdatedAt = dto.data.lastUpdatedAt
        )
    }

    override fun getCharacterId(widgetId: String): String? {
        val relation = SightDatabaseProvider.getInstance().getDatabase().scripWidgetRelationDao().getByWidgetId(widgetId)
        return relation?.cid
    }

    override fun getIdForName(name: String): Int {
        // Unrecognised names, such as "wide", fall to the small horizontal layout.
        return when (name) {
            "large" -> R.layout.widget_scrip_layout_horizontal_m

            "slim" -> R.layout.widget_scrip_layout_vertical_s
            "tall" -> R.layout.widget_scrip_layout_vertical_m

            else -> R.layout.widget_scrip_layout_horizontal_s
        }
    }

    override fun showMaintenanceNotice(cid: String, maintenance: String) {
        SightDatabaseProvider.getInstance().getDatabase().scripWidgetDao().updateMaintenance(cid, maintenance)
    }

    override fun showErrorMessage(cid: String, message: String) {
        SightDatabaseProvider.getInstance().getDatabase().scripWidgetDao().updateWarning(cid, message)
    }

    /**
     * Reads the face-image flag, false when the widget has no relation or config.
     */
    override fun isEnabledFor(widgetId: Int): Boolean {
        return SightDatabaseProvider.getInstance().getDatabase().scripWidgetRelationDao().getByWidgetId(widgetId.toString())?.config?.showFaceImage ?: false
    }

    override fun isVisibleFor(widgetId: Int): Boolean {
        return SightDatabaseProvider.getInstance().getDatabase().scripWidgetRelationDao().getByWidgetId(widgetId.toString())?.config?.showHomeWorld ?: false
    }
}
