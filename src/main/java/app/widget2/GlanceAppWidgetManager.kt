/*
 * Holds the AppWidgetManager for a context and lazily opens a data store named
 * "GlanceAppWidgetManager" that all instances share through the companion. The companion also
 * defines the key under which provider names are stored.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.content.Context
import f3.h_2
import i3.d_2
import v4.CollectionUtil

class GlanceAppWidgetManager(private val context: Context) {

    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    private val lazyDataStore =
        lazy {
            // Locking on the companion stops two instances from creating the store at once; the
            // first store created is cached and reused.
            synchronized(DataStoreProperties) {
                dataStoreInstance
                    ?: context.appManagerDataStore.also { dataStoreInstance = it }
            }
        }

    companion object DataStoreProperties {

        private var dataStoreInstance: h_2<d_2>? = null
        private val Context.appManagerDataStore
            by CollectionUtil.dataStoreDelegate("GlanceAppWidgetManager")
        val providersKey = d_2.a_2<Set<String>>("list::Providers")
    }
}
