package com.quanefen.sight

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.util.TypedValue
import android.widget.Button
import androidx.core.graphics.ColorUtils
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import app.addressbook.sync.AppDbUtils
import app.menu.ConfirmDialog
import com.google.firebase.messaging.RemoteMessage
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.SettingUtil
import app.db.repo.NewsNotificationSettings
import app.db.repo.NewsNotifications
import app.dto2.NewsNotification
import android.content.Intent
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.webbridge.NewsBridge
import com.quanefen.sight.service.SightFirebaseMessagingService
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.NewArrivalNewsArticleActivity
import com.quanefen.sight.view.NewsActivity
import com.quanefen.sight.view.NewArrivalNewsArticleListActivity
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.SettingsActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J44 settings, J41 news, J43 news notification settings, J42 new arrivals. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class NewsSettingsJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()

    private fun openSettings(home: HomeActivity = run { storeSignedInCharacter(); launchHome() }): SettingsActivity {
        openDrawer(home)
        tap(home.binding.btnSettings)
        return build(started(SettingsActivity::class.java)) as SettingsActivity
    }

    /** The row [id], scrolled onto the screen as a user scrolls to it. */
    private fun row(activity: Activity, id: Int): View = scrolledTo(activity.findViewById<View>(id))

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The dialog shown last. */
    private fun shownDialog(): Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getShownDialogs().last { it is ConfirmDialog && it.isShowing }
    }

    /** A notice has one button (OK); a question two (cancel, OK). */
    private fun buttons(dialog: Dialog) = views(dialog.window!!.decorView, Button::class.java).size

    /** The texts the dialog draws: title and messages, then its buttons. */
    private fun drawn(dialog: Dialog) = views(dialog.window!!.decorView, TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    private fun confirm(dialog: Dialog) = tap(views(dialog.window!!.decorView, Button::class.java).last())

    /** The 24-hour clock and the time base are stored and shown again when settings open anew. */
    @Test
    fun settingsButtonOnHomeOpensSettingsThatAreStoredAndReadBack() {
        val settings = openSettings()
        val clock = row(settings, R.id.switch_24_hour_format) as SightSwitch
        assertTrue(clock.isChecked)
        tap(clock)
        assertFalse(SettingUtil.getBoolean2("time_format_24_hour", true))
        val base = text(settings, R.id.txt_eorzea_time)
        tap(row(settings, R.id.selector_eorzea_time))
        val stored = SettingUtil.getEorzeaBaseTime()
        assertTrue(text(settings, R.id.txt_eorzea_time) != base)

        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertFalse(again.findViewById<SightSwitch>(R.id.switch_24_hour_format).isChecked)
        assertEquals(stored, SettingUtil.getEorzeaBaseTime())
        assertEquals(text(settings, R.id.txt_eorzea_time), text(again, R.id.txt_eorzea_time))
    }

    /**
     * The light skin, chosen and confirmed: the app restarts at the splash with a fresh task, and Home comes back
     * light; its texts can be read on settings and on the news notification settings.
     */
    @Test
    fun lightSkinRestartsTheAppAndKeepsItsTextsReadable() {
        val settings = openSettings()
        tap(row(settings, R.id.selector_skin))
        val skins = ShadowDialog.getLatestDialog().window!!.decorView
        tap(views(skins, TextView::class.java).first { it.isShown && it.text.toString() == "Light" }.parent as View)
        confirm(shownDialog())
        assertEquals("Param01", SettingUtil.getString2("app_skin"))
        val restart = started(SplashActivity::class.java)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val home = Robolectric.buildActivity(HomeActivity::class.java, startFromLauncher(restart)).setup().visible().get()
        assertEquals(Color.WHITE, (home.window.decorView.background as ColorDrawable).color)
        val light = openSettings(home)
        assertReadable(light.window.decorView)
        tap(row(light, R.id.layout_news_notification))
        val news = build(shadowOf(light).nextStartedActivityForResult.intent) as NewsNotificationSettingActivity
        TestHost.waitFor { news.settings }
        assertReadable(news.window.decorView)
    }

    /** The choosers (theme, reminder) draw their texts on a surface of their own, readably, in both skins. */
    @Test
    fun choosersDrawTheirOwnSurface() {
        for (skin in listOf("Param00", "Param01")) {
            SettingUtil.saveString("app_skin", skin)
            val settings = openSettings()
            for (chooser in listOf(R.id.selector_skin, R.id.layout_owner_schedule_alarm)) {
                tap(row(settings, chooser))
                val dialog = ShadowDialog.getLatestDialog()
                val texts = views(dialog.window!!.decorView, TextView::class.java).filter { it.isShown && it.text.isNotBlank() }
                // an opaque background under each text, by itself or a parent (the window's is transparent)
                assertEquals(emptyList<String>(), texts.filter { text ->
                    generateSequence(text as View) { it.parent as? View }.none { (it.background as? ColorDrawable)?.color?.let(Color::alpha) == 255 }
                }.map { it.text.toString() })
                // (a button draws its own tinted shape, which the check can't read)
                texts.filter { it !is Button }.forEach { assertReadable(it) }
                dialog.dismiss()
            }
        }
    }

    /** The light skin: a question's title and message can be read on its surface, the action bar's title and glyph on its blue. */
    @Test
    fun lightSkinQuestionsAndActionBarCanBeRead() {
        SettingUtil.saveString("app_skin", "Param01")
        val settings = openSettings()
        assertReadable(settings.findViewById(androidx.appcompat.R.id.action_bar_container))
        tap(row(settings, R.id.switch_internal_link))
        assertReadable(shownDialog().window!!.decorView)
        // its buttons' grey (a tint, which assertReadable does not read) is light under their dark words
        val ok = views(shownDialog().window!!.decorView, Button::class.java).last()
        for (attr in intArrayOf(androidx.appcompat.R.attr.colorButtonNormal, android.R.attr.colorButtonNormal)) {
            val grey = TypedValue().also { assertTrue(ok.context.theme.resolveAttribute(attr, it, true)) }
            assertTrue(ColorUtils.calculateContrast(ok.currentTextColor, if (grey.resourceId != 0) ok.context.getColorStateList(grey.resourceId).defaultColor else grey.data) >= 3)
        }
    }

    /** Link previews: turning one off is asked first; turning it on again is not. */
    @Test
    fun linkPreviewOffIsAskedOnIsNot() {
        val settings = openSettings()
        val internal = row(settings, R.id.switch_internal_link) as SightSwitch
        assertTrue(internal.isChecked)
        tap(internal)
        // The question, with its Cancel, which keeps the switch on.
        val asked = shownDialog()
        assertEquals(2, buttons(asked))
        assertTrue(drawn(asked).toString(), drawn(asked).containsAll(listOf("Link", "Open the game's pages in your browser?", "Cancel")))
        tap(views(asked.window!!.decorView, Button::class.java).first())
        assertTrue(internal.isChecked && SettingUtil.getBoolean2("internal_link_setting", true))
        tap(internal)
        assertTrue(internal.isChecked)
        confirm(shownDialog())
        assertFalse(internal.isChecked)
        assertFalse(SettingUtil.getBoolean2("internal_link_setting", true))
        tap(internal)
        assertTrue(internal.isChecked)
        assertTrue(SettingUtil.getBoolean2("internal_link_setting", false))
    }

    /** Online status: confirmed, it is posted, stored and shown. */
    @Test
    fun onlineStatusIsPostedStoredAndShown() {
        val settings = openSettings()
        val on = settings.getString(R.string.online_status_set_on)
        assertEquals(settings.getString(R.string.online_status_set_off), text(settings, R.id.txt_online_status))
        tap(row(settings, R.id.selector_online_status))
        confirm(shownDialog())
        TestHost.waitFor { text(settings, R.id.txt_online_status).takeIf { it == on } }
        assertEquals(1, SettingUtil.getInt2(-1, "visible_online_status"))
    }

    /**
     * The character data refresh waits out its limit (minutes) after the last sign-in, and says so;
     * then it signs in anew.
     */
    @Test
    fun characterRefreshHasACooldown() {
        openSettings()
        AppDbUtils.updateTimestamp(System.currentTimeMillis(), "token")
        val fresh = Robolectric.buildActivity(SettingsActivity::class.java).setup().visible().get()
        assertEquals(3, fresh.refreshLimitMinutes)
        tap(row(fresh, R.id.layout_refresh_character_data))
        val refused = shownDialog()
        assertEquals(listOf("Refresh", "The data was refreshed only a few minutes ago. Try again in a few minutes.", "OK"), drawn(refused))
        refused.dismiss()

        AppDbUtils.updateTimestamp(System.currentTimeMillis() - (fresh.refreshLimitMinutes + 1) * 60_000L, "token")
        val later = Robolectric.buildActivity(SettingsActivity::class.java).setup().visible().get()
        tap(row(later, R.id.layout_refresh_character_data))
        val ask = shownDialog()
        assertEquals(2, buttons(ask))
        confirm(ask)
        val restart = shadowOf(later).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertNull(SettingUtil.getPreferences().getString("app_token", null))
    }

    /**
     * The startup screen: the start fetched the character's story progress (12 at the stand-in), so
     * every screen up to it is offered; the one chosen is stored for the character.
     */
    @Test
    fun startupScreenOffersTheScreensOfTheStoryProgress() {
        val settings = openSettings()
        assertEquals(12, SettingUtil.getInt2(0, "msq_progress"))
        tap(row(settings, R.id.selector_startup_screen))
        pickPopupItem("Version 4")
        val spinner = settings.findViewById<Spinner>(R.id.spinner_startup_screen)
        assertEquals(7, spinner.adapter.count)
        assertEquals("Version 4", (spinner.selectedView as TextView).text.toString())
        assertEquals(4, SettingUtil.getStartupScreen())
    }

    /** Delete data: only with the agreement ticked; the character's settings go and the app restarts. */
    @Test
    fun deleteDataNeedsTheAgreementThenClearsAndRestarts() {
        val settings = openSettings()
        SettingUtil.saveBoolean("time_format_24_hour", false)
        tap(row(settings, R.id.layout_delete_app_data))
        val open = shadowOf(settings).nextStartedActivityForResult.intent
        val delete = build(open) as DeleteAppDataConfirmationActivity
        assertEquals("Alys Vane", text(delete, R.id.txt_character_name))
        // the lines of what goes, by their texts
        assertEquals(listOf(R.string.appdata_delete_settings, R.string.appdata_delete_alarms).map { delete.getString(it) },
            views(delete.findViewById<View>(R.id.layout_delete_list), TextView::class.java).map { it.text.toString() })

        tap(row(delete, R.id.btn_delete))
        assertEquals(1, buttons(shownDialog()))
        shownDialog().dismiss()

        tap(row(delete, R.id.checkbox) as CheckBox)
        tap(row(delete, R.id.btn_delete))
        val ask = shownDialog()
        assertEquals(2, buttons(ask))
        confirm(ask)
        started(SplashActivity::class.java)
        assertNull(SettingUtil.getAppCharacter())
        assertNull(SettingUtil.getPreferences().getString("is_delete_app_data", null))
    }

    /** J43: from settings; the server's choice shows (its language too), a switched category is saved and shown as on. */
    @Test
    fun newsNotificationSettingsFromSettingsAreSaved() {
        val settings = openSettings()
        tap(row(settings, R.id.layout_news_notification))
        val news = build(shadowOf(settings).nextStartedActivityForResult.intent) as NewsNotificationSettingActivity
        // the stand-in's account has topics and notices on, in North America's English
        TestHost.waitFor { news.settings?.takeIf { news.topicsSwitch.isChecked } }
        assertEquals("English (North America)", text(news, R.id.txt_language))
        assertTrue(news.noticesSwitch.isChecked)
        assertFalse(news.maintenanceSwitch.isChecked)
        // the language, from its dialog's rows
        tap(row(news, R.id.selector_language))
        val languages = ShadowDialog.getLatestDialog().window!!.decorView
        tap(views(languages, TextView::class.java).first { it.text.toString() == "German" }.parent as View)
        assertEquals("German", text(news, R.id.txt_language))
        tap(row(news, R.id.switch_maintenance))
        tap(row(news, R.id.btn_confirm))
        TestHost.waitFor { news.isFinishing.takeIf { it } }
        assertEquals("de", NewsNotificationSettings.loadSettings()!!.key)
        assertEquals(listOf(1, 2, 3), NewsNotificationSettings.loadSettings()!!.items)
        settings.updateNewsNotificationText()
        assertEquals(settings.getString(R.string.h224_setting_notification_on), text(settings, R.id.txt_news_notification))
    }

    /** J42: Home's news item shows the new arrivals, newest first, and steps to the older one. */
    @Test
    fun newsButtonOnHomeShowsTheNewArrivals() {
        storeSignedInCharacter()
        val home = launchHome()
        // as the push (J20) stores them
        NewsNotifications.saveNotification(NewsNotification(1000, "topics", "https://127.0.0.1:18080/news/1", 0, "Older"))
        NewsNotifications.saveNotification(NewsNotification(2000, "topics", "https://127.0.0.1:18080/news/2", 0, "Newer"))
        openDrawer(home)
        tap(home.binding.btnNews)
        val list = build(shadowOf(home).nextStartedActivityForResult.intent) as NewArrivalNewsArticleListActivity
        assertEquals("https://127.0.0.1:18080/news/2", list.pendingText)
        // the counter as drawn between the steps: this one of all
        val steps = list.findViewById<View>(R.id.txt_news_stack).parent as ViewGroup
        assertEquals("1 / 2", (0 until steps.childCount).map { steps.getChildAt(it) }
            .filter { it is TextView && it !is Button && it.isShown }.joinToString("") { (it as TextView).text })
        // opening the list clears the stored ones
        assertTrue(NewsNotifications.readNewsNotifications().isEmpty())
        tap(list.prevBtn)
        assertEquals("https://127.0.0.1:18080/news/1", list.pendingText)
        tap(list.endButton!!)
        assertTrue(list.isFinishing)
    }

    /** J41/J42: a news push's notification, tapped, opens its article, which drops it from the stored news. */
    @Test
    fun newsPushOpensItsArticle() {
        storeSignedInCharacter()
        launchHome()
        val service = Robolectric.buildService(SightFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "news"); putString("title", "Patch notes"); putString("url", "https://127.0.0.1:18080/news/9"); putString("category", "topics")
        }))
        val stored = { NewsNotifications.readNewsNotifications().any { it.url == "https://127.0.0.1:18080/news/9" } }
        assertTrue(stored())
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val open = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        val article = build(open) as NewArrivalNewsArticleActivity
        assertEquals("https://127.0.0.1:18080/news/9", shadowOf(article.webView).lastLoadedUrl)
        assertFalse(stored())
    }

    /**
     * J41: the news page, over Home (no control of the app's code starts it): the page reports
     * whether it failed; a failed page is hidden behind the warning, a loaded one stores when it was viewed.
     */
    @Test
    fun newsPageStoresWhenItWasViewed() {
        storeSignedInCharacter()
        val home = launchHome()
        val news = build(Intent(home, NewsActivity::class.java)) as NewsActivity
        assertTrue(shadowOf(news.webView).lastLoadedUrl.startsWith("https://127.0.0.1:18080/lodestone/"))
        NewsBridge(news).evaluate("true")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, news.webView!!.visibility)
        assertTrue(news.warningView.isShown)
        assertTrue("The page could not be loaded." in views(news.warningView, TextView::class.java).filter { it.isShown }.map { it.text.toString() })
        val before = System.currentTimeMillis()
        NewsBridge(news).evaluate("false")
        val db = AppDatabase.getInstance(news, "app.db")!!
        val viewedAt = UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL").run {
            try {
                rawQuery("SELECT viewedAt FROM t_lodestone_news WHERE language = ?", arrayOf(SettingUtil.getAppLanguage()))
                    .use { if (it.moveToFirst()) it.getLong(0) else 0L }
            } finally {
                endTransaction()
            }
        }
        assertTrue(viewedAt >= before)
        assertEquals(View.VISIBLE, news.webView!!.visibility)
        assertFalse(news.warningView.isShown)
    }
}
