package com.quanefen.sight

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.SpinnerLabel
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.db.SightDatabaseProvider
import app.ui.handlers.BaseWidgetConfigActivity
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SatisfactionWidgetConfigureActivity
import com.quanefen.sight.view.ScripWidgetConfigureActivity
import com.quanefen.sight.view.TomestoneWidgetConfigureActivity
import com.quanefen.sight.widget.SatisfactionWidgetProvider
import com.quanefen.sight.widget.ScreenStateService
import com.quanefen.sight.widget.ScripWidgetProvider
import com.quanefen.sight.widget.TomestoneWidgetProvider
import com.quanefen.sight.widget.worker.AppWidgetWorker
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ScheduleState

/** J37-J40: the home screen widgets, added and set up as a launcher does, and their refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class WidgetJobsTest {
    private lateinit var server: ScheduleState
    private val app get() = RuntimeEnvironment.getApplication()
    private val host get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() {
        server = TestHost.start().schedules.apply {
            widgetGain = 0
            widgetError = null
        }
        // WorkManager as the library's start-up provider sets it up in each new process
        val work = androidx.work.Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, work, WorkManagerTaskExecutor(work.taskExecutor)))
        // a new install: no widget has been set up yet
        SightDatabaseProvider.getInstance().getDatabase().clearAllTables()
        storeSignedInCharacter()
        // what J4 leaves stored: the character among those signed in with
        SettingUtil.addLoginCharacter(SettingUtil.getAppCharacter())
        launchHome()
    }

    @After
    fun tearDown() = TestHost.clear()

    /** As a launcher adds a widget: an id bound to the provider (the first enables it), then its settings open. */
    private fun add(id: Int, provider: Class<out AppWidgetProvider>, configure: Class<out Activity>): BaseWidgetConfigActivity<*> {
        val info = AppWidgetProviderInfo().apply {
            this.provider = ComponentName(app, provider)
            this.configure = ComponentName(app, configure)
        }
        host.addInstalledProvider(info)
        host.bindAppWidgetId(id, info.provider)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(info.provider))
        val open = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
        return build(open.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)) as BaseWidgetConfigActivity<*>
    }

    /** The user saves the settings: the screen hands the widget back as set up. */
    private fun save(config: BaseWidgetConfigActivity<*>) {
        // every button on the screen carries its word; one of them saves
        val buttons = views(config.window.decorView, Button::class.java).filter { it.isShown && it !is CompoundButton }
        assertEquals(listOf("Save"), buttons.map { it.text.toString() }.filter { it.isBlank() || it == "Save" })
        tap(scrolledTo(config.binding.chooseButton))
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)
    }

    private fun shown(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The widget's texts as the home screen shows them, once [text] is among them. */
    private fun widget(id: Int, text: String) = TestHost.waitFor { host.getViewFor(id)?.let(::shown)?.takeIf { text in it } }

    @Test
    fun tomestoneWidgetShowsTheCharactersTomestones() {
        val config = add(37, TomestoneWidgetProvider::class.java, TomestoneWidgetConfigureActivity::class.java)
        // the ticks say what they show, readably; the scrip's Change is not on this screen
        val ticks = listOf(config.binding.highlightCheck, config.binding.compactCheck).onEach { assertReadable(scrolledTo(it)) }
        assertEquals(listOf("Show the character's face", "Show the home world"), ticks.map { it.text.toString() })
        assertEquals(false, config.binding.changeButton.isShown)
        // the highlight tick, taken off: the widget leaves the character's face out
        assertEquals(false, tap(scrolledTo(config.binding.highlightCheck)).isChecked)
        save(config)
        assertEquals(listOf("Alys Vane", "Ragnarok", "1,200", "2,000", "310", "2,000"), widget(37, "1,200"))
        assertEquals(View.GONE, host.getViewFor(37).findViewById<View>(R.id.img_face).visibility)
    }

    @Test
    fun scripWidgetShowsTheChosenScrips() {
        val config = add(38, ScripWidgetProvider::class.java, ScripWidgetConfigureActivity::class.java)
        assertEquals("Crafters' scrips", config.binding.scripName.text.toString())
        tap(scrolledTo(config.binding.changeButton))
        // the settings screen's own dialog (Home, below it, may open one of its own late)
        val choices = shownDialogs(config).last().window!!.decorView
        val rows = TestHost.waitFor { views(choices, TextView::class.java).filter { it.isShown && it.text.isNotEmpty() }.takeIf { it.size == 2 } }
        assertEquals(listOf("Crafters' scrips", "Gatherers' scrips"), rows.map { it.text.toString() })
        val gatherers = rows.last()
        val row = generateSequence(gatherers as View) { it.parent as? View }.first { it.parent is RecyclerView }
        tap(views(row, View::class.java).first { it.hasOnClickListeners() })
        // the choice shows on its row; the description stays
        assertEquals("Gatherers' scrips", config.binding.scripName.text.toString())
        assertEquals("Shows the scrips your character holds.", config.binding.descriptionView.text.toString())
        save(config)
        assertEquals(listOf("Alys Vane", "Ragnarok", "750", "4,000"), widget(38, "750"))
    }

    @Test
    fun satisfactionWidgetShowsTheChosenClient() {
        val config = add(39, SatisfactionWidgetProvider::class.java, SatisfactionWidgetConfigureActivity::class.java)
        // the character's clients come from the server; those the game data names are offered
        val clients = TestHost.waitFor { config.binding.sizeSpinner.adapter?.takeIf { it.count > 0 } }
        assertEquals(listOf("Fisher", "Smith"), (0 until clients.count).map { (clients.getItem(it) as SpinnerLabel).label })
        tap(scrolledTo(config.binding.sizeSpinner))
        pickPopupItem("Smith")
        save(config)
        assertEquals(
            listOf("Alys Vane", "Ragnarok", "Smith", "Rank 2", "80", "540", "Master", "Allowances 9/12"),
            widget(39, "Smith")
        )
    }

    /** J40: the periodic work, run as WorkManager runs it, brings what the server has now. */
    @Test
    fun periodicWorkRefreshesTheWidgets() {
        save(add(40, TomestoneWidgetProvider::class.java, TomestoneWidgetConfigureActivity::class.java))
        widget(40, "1,200")
        val manager = WorkManagerImpl.getInstance(app)
        val work = manager.getWorkInfosForUniqueWork("AppWidgetUpdateWork").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        server.widgetGain = 100
        val parameters = WorkerParameters(
            work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, manager.configuration.executor,
            manager.workTaskExecutor, manager.configuration.workerFactory, { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }
        )
        val worker = manager.configuration.workerFactory
            .createWorkerWithDefaultFallback(app, AppWidgetWorker::class.java.name, parameters) as Worker
        worker.doWork()
        assertEquals(listOf("Alys Vane", "Ragnarok", "1,300", "2,000", "410", "2,000"), widget(40, "1,300"))
    }

    /** J40: unlocking the screen refreshes; a failed load shows its error over what was shown. */
    @Test
    fun unlockRefreshShowsAFailedLoadsError() {
        save(add(41, TomestoneWidgetProvider::class.java, TomestoneWidgetConfigureActivity::class.java))
        widget(41, "1,200")
        Robolectric.buildService(ScreenStateService::class.java).create()
        server.widgetError = 1015
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        val texts = widget(41, "Set the widget up again.")
        assertEquals(listOf("Alys Vane", "Ragnarok", "Set the widget up again.", "1,200", "2,000", "310", "2,000"), texts)
    }

    /** Removing a widget drops its settings and its character's data with the last widget showing them. */
    @Test
    fun removedWidgetTakesItsDataAlong() {
        save(add(42, ScripWidgetProvider::class.java, ScripWidgetConfigureActivity::class.java))
        widget(42, "500")
        val db = SightDatabaseProvider.getInstance().getDatabase()
        val deleted = Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42)
        app.sendBroadcast(deleted.setComponent(ComponentName(app, ScripWidgetProvider::class.java)))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(db.scripWidgetRelationDao().getByWidgetId("42"))
        assertNull(db.scripWidgetDao().getByCid("c001"))
    }
}
