/*
 * Robolectric tests that drive the app from Home through three journeys: adding the Lodestone tile
 * in Home's editor and opening its news sheet, choosing a login bonus sound and then resetting it,
 * and broadcasting a device language change. Each screen is built from the intent that the shadows
 * record as started, and a finished screen's result is handed back to its caller with
 * receiveResult. The main looper is idled between steps so that posted work lands before the
 * asserts. Each test starts with the host running and a signed-in character stored, and the JVM
 * default locale is put back afterwards.
 */
package com.quanefen.sight

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.alarm.GridSizing
import app.market.category.LodestoneNewsFragment
import app.ui.MenuType
import app.ui.adapter.SoundAdapter
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SoundEffectSelectActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** J41 news from Home, J45 sound effects from settings, J46 the device's language change. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class NewsSoundLocaleJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Captured when the class is constructed, before any test runs; the locale test changes the
     * JVM-wide default, so tearDown restores this value to keep it from leaking into later tests.
     */
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        TestHost.start()
        storeSignedInCharacter()
    }

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        TestHost.clear()
    }

    /**
     * Runs every task queued on the main looper, so that work posted by the activities completes
     * before the next assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * J41: the Lodestone tile, added to Home in its editor, opens the news: the server's topic banners
     * drawn, the news kinds as tabs (a tab loads its page), and the site's link.
     */
    @Test
    fun lodestoneTileOnHomeOpensTheNews() {
        val home = launchHome()
        openDrawer(home)
        tap(home.binding.btnEditHome)
        val editor = build(shadowOf(home).nextStartedActivityForResult.intent) as EditHomeMenuActivity
        idle()
        // Picks the first selectable entry of type LINK_LODESTONE from all the editor's sections,
        // flattened into one list; the editor's finish then sets the result that Home receives.
        editor.onAddItemClick(GridSizing().selectionSections().values.flatten().first { it.menuType == MenuType.LINK_LODESTONE })
        editor.finish()
        // Delivers the editor's result code and intent to Home as if it had returned; Home only
        // shows the new tile after this and the idle that follows.
        shadowOf(home).receiveResult(Intent(home, EditHomeMenuActivity::class.java), shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()
        val tile = views(home.binding.viewPager, HomeMenuButton::class.java)
            .first { button -> views(button, TextView::class.java).any { it.text.toString() == "The Lodestone" } }
        tap(tile)
        val sheet = home.supportFragmentManager.findFragmentByTag("lodestone_news") as LodestoneNewsFragment
        // Waits until the sheet's banner pager holds exactly two items before checking that the
        // sheet is visible.
        val pager = TestHost.waitFor { sheet.binding?.pager?.takeIf { it.adapter?.itemCount == 2 } }
        assertTrue(sheet.isVisible)
        // the first banner's image, drawn in the pager
        val banner = TestHost.waitFor(Duration.ofMillis(16)) {
            // A banner only counts as drawn once it is shown, has a loaded drawable and has a
            // non-zero size.
            views(pager, ImageView::class.java).firstOrNull { it.isShown && it.drawable != null && it.width > 0 && it.height > 0 }
        }
        // getGlobalVisibleRect returns true only when some part of the view is visible on screen.
        assertTrue(banner.getGlobalVisibleRect(Rect()))

        val tabs = sheet.binding!!.lodestoneTabs
        assertEquals(listOf("News", "Notices", "Maintenance", "Updates", "Status"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Index 1 is the Notices tab, so the web view must load the notices page.
        tap(views(tabs, TabLayout.TabView::class.java)[1])
        val page = views(sheet.binding!!.webView, WebView::class.java).single()
        assertEquals("https://127.0.0.1:18080/lodestone/en/news/app/notices/", shadowOf(page).lastLoadedUrl)

        tap(sheet.binding!!.btnLodestone)
        // nextStartedActivity returns the next recorded start and removes it from the queue.
        val site = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals("https://127.0.0.1:18080/lodestone/en/news/", site.dataString)
    }

    /**
     * J45: settings -> sound effects -> the login bonus row; a sound is previewed, chosen, stored and
     * shown; the menu's Reset puts both sounds back.
     */
    @Test
    fun soundChosenForAnEffectPlaysIsStoredAndShown() {
        val home = launchHome()
        openDrawer(home)
        tap(home.binding.btnSettings)
        val settings = build(shadowOf(home).nextStartedActivityForResult.intent)
        val row = settings.findViewById<View>(R.id.layout_sound_customize)
        tap(scrolledTo(row))
        val sounds = build(shadowOf(settings).nextStartedActivityForResult.intent) as SoundEffectSettingActivity
        // Moogle 2 is the login bonus sound before any choice; Reset returns to it, stored as
        // select_se_mog_02.
        assertEquals("Moogle 2", sounds.loginBonusText!!.text.toString())

        tap(sounds.findViewById<View>(R.id.layout_login_bonus))
        val open = shadowOf(sounds).nextStartedActivityForResult
        val select = build(open.intent) as SoundEffectSelectActivity
        idle()
        val list = select.soundList!!
        // Reads labels only from the rows currently attached to the list, so only the first three
        // are compared.
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_label).text.toString() }
        assertEquals(listOf("None", "Moogle 1", "Moogle 2"), rows.take(3))

        val raw = Uri.parse("android.resource://${app.packageName}/${R.raw.a02_se_notification_01}")
        // Registers a duration of 1000 ms and a preparation delay of 0 for the notification sound,
        // so that the shadow player can play it as soon as play is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, raw), ShadowMediaPlayer.MediaInfo(1000, 0))
        // Position 1 is Moogle 1, which is why the stored value becomes select_se_mog_01.
        val mog = list.findViewHolderForAdapterPosition(1) as SoundAdapter.SoundViewHolder
        tap(mog.playButton)
        assertTrue(mog.mediaPlayer!!.isPlaying)

        tap(mog.itemView)
        assertTrue(select.isFinishing)
        assertEquals("select_se_mog_01", SettingUtil.getStringOrDefault("sound_effect_login_bonus", ""))
        // The stored setting is already checked above; this returns the select screen's result so
        // that the settings screen updates its label.
        shadowOf(sounds).receiveResult(open.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("Moogle 1", sounds.loginBonusText!!.text.toString())
        assertEquals("Moogle 2", sounds.chatRoomReceiveText!!.text.toString())
        // the chat room row chooses its own sound
        tap(sounds.findViewById<View>(R.id.layout_chat_room_receive))
        // The TARGET extra carries the setting key of the tapped row, so each row opens the picker
        // for its own sound.
        assertEquals("sound_effect_chat_room_receive", shadowOf(sounds).nextStartedActivityForResult.intent.getStringExtra("TARGET"))

        // the menu's Reset: both sounds back to their default, as shown
        tap(sounds.settingIcon!!)
        pickPopupItem("Reset")
        assertEquals("Moogle 2", sounds.loginBonusText!!.text.toString())
        assertEquals("select_se_mog_02", SettingUtil.getStringOrDefault("sound_effect_login_bonus", ""))
    }

    /** J46: the device's language changes; the app's own language is put back and the app restarts at the launcher. */
    @Test
    fun localeChangeKeepsTheAppLanguageAndRestartsAtTheLauncher() {
        launchHome()
        // Saved after Home launches and before the broadcast, so the broadcast's handler finds
        // French as the app's language.
        SettingUtil.saveString("app_language", "fr")
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        idle()
        val restart = started(SplashActivity::class.java)
        assertEquals(Intent.ACTION_MAIN, restart.action)
        assertEquals(Locale.FRENCH.language, app.resources.configuration.locales[0].language)
        // Both the resource configuration and the JVM default are now French; the second is why
        // tearDown restores the locale.
        assertEquals(Locale.FRENCH.language, Locale.getDefault().language)
    }
}
