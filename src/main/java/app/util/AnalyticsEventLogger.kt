package app.util

import android.content.Context
import android.os.Bundle
import app.chat.message.AppDatabase
import app.model.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics
import com.quanefen.sight.db.dao.app.ContentDao

/**
 * Sends the analytics event defined under a tag in sight.sqlite (SightAnalytics): its event name
 * and its parameters, each with the caller's value in the same place or else the defined one. A
 * tag with no definition sends nothing.
 */
object AnalyticsEventLogger {
    private var events: List<AnalyticsEvent>? = null

    @JvmStatic
    fun logEvent(context: Context, tag: String, values: List<String>?) {
        val event = loadEvents(context)?.firstOrNull { it.tag == tag } ?: return
        val eventName = event.event ?: return
        val names = listOf(event.parameter01, event.parameter02, event.parameter03, event.parameter04, event.parameter05)
        val defaults = listOf(
            event.value01.toString(), event.value02.toString(), event.value03.toString(), event.value04, event.value05
        )
        val params = Bundle()
        names.forEachIndexed { index, name ->
            if (name != null) {
                params.putString(name, values?.getOrNull(index) ?: defaults[index])
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadEvents(context: Context): List<AnalyticsEvent>? {
        events?.let { return it }
        val helper = AppDatabase.getInstance(context.applicationContext, AppDatabase.SIGHT_DB) ?: return null
        return (ContentDao(1, helper.getReadableDatabase(helper.passphrase)).loadItems() as List<AnalyticsEvent>)
            .also { events = it }
    }
}
