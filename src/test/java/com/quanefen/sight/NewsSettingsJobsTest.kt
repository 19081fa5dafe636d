package com.quanefen.sight

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.addressbook.sync.AppDbUtils
import app.menu.ConfirmDialog
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.util.SettingUtil
import app.db.repo.NewsNotificationSettings
import app.db.repo.NewsNotifications
import app.dto2.NewsNotification
import android.content.Intent
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.market.category.LodestoneNewsFragment
import app.webbridge.NewsBridge
import com.quanefen.sight.view.DeleteAppDataConfirmationActivity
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

    private fun openSettings(): SettingsActivity {
        storeSignedInCharacter()
        val home = launchHome()
        home.binding.btnSettings.performClick()
        val open = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(SettingsActivity::class.java.name, open.component!!.className)
        return Robolectric.buildActivity(SettingsActivity::class.java, open).setup().visible().get()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The dialog shown last. */
    private fun shownDialog(): Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getShownDialogs().last { it is ConfirmDialog && it.isShowing }
    }

    /** A notice has one button (OK); a question two (cancel, OK). */
    private fun buttons(dialog: Dialog) = views(dialog.window!!.decorView, Button::class.java).size

    private fun confirm(dialog: Dialog) = views(dialog.window!!.decorView, Button::class.java).last().performClick()

    /** The 24-hour clock and the time base are stored and shown again when settings open anew. */
    @Test
    fun settingsButtonOnHomeOpensSettingsThatAreStoredAndReadBack() {
        val settings = openSettings()
        val clock = settings.findViewById<SightSwitch>(R.id.switch_24_hour_format)
        assertTrue(clock.isChecked)
        clock.performClick()
        assertFalse(SettingUtil.getBoolean2("time_format_24_hour", true))
        val base = text(settings, R.id.txt_eorzea_time)
        settings.findViewById<View>(R.id.selector_eorzea_time).performClick()
        val stored = SettingUtil.getEorzeaBaseTime()
        assertTrue(text(settings, R.id.txt_eorzea_time) != base)

        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertFalse(again.findViewById<SightSwitch>(R.id.switch_24_hour_format).isChecked)
        assertEquals(stored, SettingUtil.getEorzeaBaseTime())
        assertEquals(text(settings, R.id.txt_eorzea_time), text(again, R.id.txt_eorzea_time))
    }

    /** Link previews: turning one off is asked first; turning it on again is not. */
    @Test
    fun linkPreviewOffIsAskedOnIsNot() {
        val settings = openSettings()
        val internal = settings.internalLinkSwitch!!
        assertTrue(internal.isChecked)
        internal.performClick()
        assertTrue(internal.isChecked)
        confirm(shownDialog())
        assertFalse(internal.isChecked)
        assertFalse(SettingUtil.getBoolean2("internal_link_setting", true))
        internal.performClick()
        assertTrue(internal.isChecked)
        assertTrue(SettingUtil.getBoolean2("internal_link_setting", false))
    }

    /** Online status: confirmed, it is posted, stored and shown. */
    @Test
    fun onlineStatusIsPostedStoredAndShown() {
        val settings = openSettings()
        val on = settings.getString(R.string.online_status_set_on)
        assertEquals(settings.getString(R.string.online_status_set_off), text(settings, R.id.txt_online_status))
        settings.findViewById<View>(R.id.selector_online_status).performClick()
        confirm(shownDialog())
        TestHost.waitFor { text(settings, R.id.txt_online_status).takeIf { it == on } }
        assertEquals(1, SettingUtil.getInt2(-1, "visible_online_status"))
    }

    /** The character data refresh waits out its limit after the last sign-in; then it signs in anew. */
    @Test
    fun characterRefreshHasACooldown() {
        openSettings()
        AppDbUtils.updateTimestamp(System.currentTimeMillis(), "token")
        val fresh = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        fresh.findViewById<View>(R.id.layout_refresh_character_data).performClick()
        assertEquals(1, buttons(shownDialog()))
        shownDialog().dismiss()

        AppDbUtils.updateTimestamp(System.currentTimeMillis() - (fresh.refreshLimitMinutes + 1) * 60_000L, "token")
        val later = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        later.findViewById<View>(R.id.layout_refresh_character_data).performClick()
        val ask = shownDialog()
        assertEquals(2, buttons(ask))
        confirm(ask)
        val restart = shadowOf(later).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertNull(SettingUtil.getPreferences().getString("app_token", null))
    }

    /** Delete data: only with the agreement ticked; the character's settings go and the app restarts. */
    @Test
    fun deleteDataNeedsTheAgreementThenClearsAndRestarts() {
        val settings = openSettings()
        SettingUtil.saveBoolean("time_format_24_hour", false)
        settings.findViewById<View>(R.id.layout_delete_app_data).performClick()
        val open = shadowOf(settings).nextStartedActivityForResult.intent
        val delete = build(open) as DeleteAppDataConfirmationActivity
        assertEquals("Alys Vane", text(delete, R.id.txt_character_name))
        // the lines of what goes, by their texts
        assertEquals(listOf(R.string.appdata_delete_settings, R.string.appdata_delete_alarms).map { delete.getString(it) },
            views(delete.findViewById<View>(R.id.layout_delete_list), TextView::class.java).map { it.text.toString() })

        delete.findViewById<View>(R.id.btn_delete).performClick()
        assertEquals(1, buttons(shownDialog()))
        shownDialog().dismiss()

        delete.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        delete.findViewById<View>(R.id.btn_delete).performClick()
        val ask = shownDialog()
        assertEquals(2, buttons(ask))
        confirm(ask)
        started(SplashActivity::class.java)
        assertNull(SettingUtil.getAppCharacter())
        assertNull(SettingUtil.getPreferences().getString("is_delete_app_data", null))
    }

    /** J43: from settings; the server's choice shows, a switched category is saved and shown as on. */
    @Test
    fun newsNotificationSettingsFromSettingsAreSaved() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.layout_news_notification).performClick()
        val news = build(shadowOf(settings).nextStartedActivityForResult.intent) as NewsNotificationSettingActivity
        // the stand-in's account has topics and notices on
        TestHost.waitFor { news.settings?.takeIf { news.topicsSwitch.isChecked } }
        assertTrue(news.noticesSwitch.isChecked)
        assertFalse(news.maintenanceSwitch.isChecked)
        news.maintenanceSwitch.performClick()
        news.findViewById<View>(R.id.btn_confirm).performClick()
        TestHost.waitFor { news.isFinishing.takeIf { it } }
        assertEquals(listOf(1, 2, 3), NewsNotificationSettings.loadSettings()!!.items)
        settings.updateNewsNotificationText()
        assertEquals(settings.getString(R.string.h224_setting_notification_on), text(settings, R.id.txt_news_notification))
    }

    /** J42: Home's news button shows the new arrivals, newest first, and steps to the older one. */
    @Test
    fun newsButtonOnHomeShowsTheNewArrivals() {
        storeSignedInCharacter()
        val home = launchHome()
        // as the push (J20) stores them
        NewsNotifications.saveNotification(NewsNotification(1000, "topics", "https://127.0.0.1:18080/news/1", 0, "Older"))
        NewsNotifications.saveNotification(NewsNotification(2000, "topics", "https://127.0.0.1:18080/news/2", 0, "Newer"))
        home.binding.btnNews.performClick()
        val list = build(shadowOf(home).nextStartedActivityForResult.intent) as NewArrivalNewsArticleListActivity
        assertEquals("https://127.0.0.1:18080/news/2", list.pendingText)
        assertEquals("2", text(list, R.id.txt_news_stack_total))
        // opening the list clears the stored ones
        assertTrue(NewsNotifications.readNewsNotifications().isEmpty())
        list.prevBtn.performClick()
        assertEquals("https://127.0.0.1:18080/news/1", list.pendingText)
        assertEquals(View.VISIBLE, list.endButton!!.visibility)
        list.endButton!!.performClick()
        assertTrue(list.isFinishing)
    }

    /**
     * J41: the news page, over Home (no control of the app's code starts it yet): the page reports
     * whether it failed; a failed page is hidden, a loaded one stores when it was viewed.
     */
    @Test
    fun newsPageStoresWhenItWasViewed() {
        storeSignedInCharacter()
        val home = launchHome()
        val news = build(Intent(home, NewsActivity::class.java)) as NewsActivity
        assertTrue(shadowOf(news.webView).lastLoadedUrl.startsWith("https://127.0.0.1:18080/lodestone/"))
        NewsBridge(news).evaluate("true")
        assertEquals(View.GONE, news.webView!!.visibility)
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
    }

    /** J41: the Lodestone sheet over Home shows the server's topic banners. */
    @Test
    fun lodestoneSheetShowsTheTopicBanners() {
        storeSignedInCharacter()
        val home = launchHome()
        val sheet = LodestoneNewsFragment()
        sheet.show(home.supportFragmentManager, "lodestone")
        val banners = TestHost.waitFor { sheet.binding?.pager?.adapter?.takeIf { it.itemCount == 2 } }
        assertEquals(2, banners.itemCount)
    }
}
