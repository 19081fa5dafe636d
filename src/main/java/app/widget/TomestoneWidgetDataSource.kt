/*
 * Serves tomestone widgets from the local database. A relation table ties each widget id, held as
 * a string, to a character id and its display config, and a data table holds one cached row per
 * character id. Lookups run from widget id to relation, then from cid to data row, which
 * loadWidgetData maps into CommonWidgetData. Maintenance and warning text are written onto that
 * row by cid.
 */
package app.widget

import android.content.Context
import app.db.SightDatabaseProvider
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class TomestoneWidgetDataSource : WidgetRepository() {
    override fun enqueueWidgetUpdate(context: Context, ids: IntArray?) {
        super.enqueueWidgetUpdate(context, ids)

        // Reads the cid before deleting the widget's relation, since the row cannot be found
        // afterwards; null ids skip the loop.
        ids?.forEach {
            with(SightDatabaseProvider.getInstance().getDatabase()) {
                val relation = tomestoneWidgetRelationDao().findByWid(it.toString())
                val cid = relation?.cid
                tomestoneWidgetRelationDao().deleteByWid(it.toString())

                // The character's cached row is removed only once no other widget's relation still
                // points at it.
                if (
                    cid != null &&
                    tomestoneWidgetRelationDao().findByCid(cid).isEmpty()
                ) {
                    tomestoneWidgetDao().deleteByCid(cid)
                }
            }
        }
    }

    override fun resolveString(widgetId: Int): String {
        return SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetRelationDao().findByWid(widgetId.toString())?.config?.showCharacterName ?: ""
    }

    override fun loadWidgetData(key:SatisfactionWidgetKey): CommonWidgetData? {
        // Keys other than WidgetDataParameter, or a cid with no cached row, give null.
        if (key !is WidgetDataParameter) return null

        val dto = SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetDao().getByCid(key.characterId)
            ?: return null
        return CommonWidgetData(dto.data.character, dto.warning, dto.maintenance, dto.data.lastUpdatedAt)
    }

    override fun getCharacterId(widgetId: String): String? {
        val relation = SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetRelationDao().findByWid(widgetId)
        return relation?.cid
    }

    override fun getIdForName(name: String): Int {
        // "wide" maps to the same layout as the fallback used for any unrecognised name.
        return when (name) {
            "large" -> R.layout.widget_tomestone_layout_horizontal_m
            "wide" -> R.layout.widget_tomestone_layout_horizontal_s

            "slim" -> R.layout.widget_tomestone_layout_vertical_s
            "tall" -> R.layout.widget_tomestone_layout_vertical_m


            else -> R.layout.widget_tomestone_layout_horizontal_s
        }
    }

    override fun showMaintenanceNotice(cid: String, maintenance: String) {
        SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetDao().updateMaintenance(cid, maintenance)
    }

    override fun showErrorMessage(cid: String, message: String) {
        SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetDao().updateWarning(cid, message)
    }

    /**
     * Returns the face-image flag, false when the widget has no relation or config.
     */
    override fun isEnabledFor(widgetId: Int): Boolean {
        return SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetRelationDao().findByWid(widgetId.toString())?.config?.showFaceImage ?: false
    }

    override fun isVisibleFor(widgetId: Int): Boolean {
        return SightDatabaseProvider.getInstance().getDatabase().tomestoneWidgetRelationDao().findByWid(widgetId.toString())?.config?.showHomeWorld ?: false
    }
}
