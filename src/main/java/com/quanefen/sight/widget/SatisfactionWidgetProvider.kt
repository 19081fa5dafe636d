package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.compat.BaseAppWidgetProvider
import app.db.SightDatabaseProvider
import app.db.repo.GameDataRepository
import app.widget.SatisfactionWidgetDataParameter
import app.widget.SatisfactionWidgetManager
import app.widget.WidgetRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper.ResourceLookup
import com.quanefen.sight.dto.response.SatisfactionResponse
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * The satisfaction widget: the character's standing with the NPC its setting chooses, as last
 * fetched (kept in Room), fetched anew when forced; a cache restore error asks the server to
 * restore once (SatisfactionErrorHandler).
 */
class SatisfactionWidgetProvider : BaseAppWidgetProvider() {
    override fun getRepository(): WidgetRepository = SatisfactionWidgetManager()

    override fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, forceUpdate: Boolean) {
        val repository = getRepository()
        val key = repository.createWidgetRef(appWidgetId.toString()) as? SatisfactionWidgetDataParameter ?: return
        val views = WidgetViews.create(context, repository, appWidgetManager, appWidgetId)
        val data = repository.loadWidgetData(key)
        if (data != null) {
            WidgetViews.bindCharacter(context, views, repository, appWidgetManager, appWidgetId, data)
            val row = SightDatabaseProvider.getInstance().getDatabase().widgetDao().findByCidAndNpc(key.npcId, key.cid)!!
            bind(context, views, key, row.data)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        if (forceUpdate || data == null) {
            refreshWidget(appWidgetId, appWidgetManager, context, views, key.cid, WidgetViews.versionName(context))
        }
    }

    /** The NPC's name, rank, points towards the next rank, title, and the week's allowances left. */
    private fun bind(context: Context, views: RemoteViews, key: SatisfactionWidgetDataParameter, data: SatisfactionResponse) {
        val npc = GameDataRepository.loadSatisfactionNpcs().firstOrNull { it.key == key.npcId }
        views.setTextViewText(R.id.txt_npc_name, npc?.getLocalizedName() ?: "")
        val satisfaction = data.npc?.satisfaction
        views.setTextViewText(
            R.id.txt_rank,
            satisfaction?.let { ResourceLookup.resolveString(context, "widget_satisfaction_rank", listOf(it.rank.toString())) } ?: ""
        )
        views.setTextViewText(R.id.txt_count, satisfaction?.let { WidgetViews.countText(context, it.point) } ?: "")
        views.setTextViewText(R.id.txt_max, satisfaction?.let { WidgetViews.countText(context, it.pointMax) } ?: "")
        val title = data.npc?.achievement?.let { SatisfactionWidgetManager.getMasterpieceTitle(data.character.sex ?: 0, it.title) } ?: ""
        views.setTextViewText(R.id.txt_title, title)
        views.setViewVisibility(R.id.txt_title, if (title.isEmpty()) View.GONE else View.VISIBLE)
        val weekly = data.total.weekly
        views.setTextViewText(
            R.id.txt_weekly,
            ResourceLookup.resolveString(context, "widget_satisfaction_weekly", listOf(weekly.remaining.toString(), weekly.max.toString()))
        )
    }

    companion object {
        /** Restore requests made since the last error shown (SatisfactionErrorHandler). */
        var restoreCount = 0

        /** Keeps a failed load's error with the widget's data. */
        val errorStore = SatisfactionWidgetManager()

        /** Draws one widget from what is stored, as after its settings are saved. */
        fun updateWidget(context: Context, manager: AppWidgetManager, widgetId: Int) =
            SatisfactionWidgetProvider().updateWidget(context, manager, widgetId, false)

        /** The satisfaction settings screen's restore: the widget is drawn anew, fetched when forced. */
        fun refreshWidget(context: Context, manager: AppWidgetManager, widgetId: Int, force: Boolean) =
            SatisfactionWidgetProvider().updateWidget(context, manager, widgetId, force)

        /** Fetches the widget's NPC standing for [characterId]; stored, it is drawn. */
        fun refreshWidget(
            widgetId: Int, manager: AppWidgetManager, context: Context, views: RemoteViews, characterId: String,
            versionName: String
        ) {
            val key = errorStore.createWidgetRef(widgetId.toString()) as? SatisfactionWidgetDataParameter ?: return
            WidgetViews.request("satisfaction", versionName, { headers ->
                SightApplication.instance.widgetApiService.getSatisfaction(headers, characterId, key.npcId)
            }, { response: SatisfactionResponse ->
                // a widget removed while it loaded keeps no data
                if (errorStore.getCharacterId(widgetId.toString()) == null) return@request
                SightDatabaseProvider.getInstance().getDatabase().widgetDao().insertAll(response.toDto(characterId, key.npcId))
                updateWidget(context, manager, widgetId)
            }, SatisfactionErrorHandler(key, context, manager, widgetId, views, versionName, characterId))
        }

        fun showError(
            context: Context, manager: AppWidgetManager, widgetId: Int, key: SatisfactionWidgetDataParameter,
            views: RemoteViews, versionName: String, error: String
        ) = WidgetViews.showError(context, manager, widgetId, views, error)
    }
}
