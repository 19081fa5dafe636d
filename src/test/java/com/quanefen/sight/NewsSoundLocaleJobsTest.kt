package com.quanefen.sight

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.alarm.GridSizing
import app.market.category.LodestoneNewsFragment
import app.ui.MenuType
import app.ui.adapter.SoundAdapter
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SoundEffectSelectActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.quanefen.sight.view.SplashActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** J41: the Lodestone tile, added to Home in its editor, opens the news with the server's topic banners. */
    @Test
    fun lodestoneTileOnHomeOpensTheNews() {
        val home = launchHome()
        home.binding.btnEditHome.performClick()
        val editor = build(shadowOf(home).nextStartedActivityForResult.intent) as EditHomeMenuActivity
        idle()
        editor.onAddItemClick(GridSizing().selectionSections().values.flatten().first { it.menuType == MenuType.LINK_LODESTONE })
        editor.finish()
        shadowOf(home).receiveResult(Intent(home, EditHomeMenuActivity::class.java), shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()
        val tile = views(home.binding.viewPager, HomeMenuButton::class.java)
            .first { button -> views(button, TextView::class.java).any { it.text.toString() == "The Lodestone" } }
        tile.performClick()
        idle()
        val sheet = home.supportFragmentManager.findFragmentByTag("lodestone_news") as LodestoneNewsFragment
        val banners = TestHost.waitFor { sheet.binding?.pager?.adapter?.takeIf { it.itemCount == 2 } }
        assertEquals(2, banners.itemCount)
        assertTrue(sheet.isVisible)
    }

    /** J45: settings -> sound effects -> the login bonus row; a sound is previewed, chosen, stored and shown. */
    @Test
    fun soundChosenForAnEffectPlaysIsStoredAndShown() {
        val home = launchHome()
        home.binding.btnSettings.performClick()
        val settings = build(shadowOf(home).nextStartedActivityForResult.intent)
        settings.findViewById<View>(R.id.layout_sound_customize).performClick()
        val sounds = build(shadowOf(settings).nextStartedActivityForResult.intent) as SoundEffectSettingActivity
        assertEquals("Moogle 2", sounds.loginBonusText!!.text.toString())

        sounds.findViewById<View>(R.id.layout_login_bonus).performClick()
        val open = shadowOf(sounds).nextStartedActivityForResult
        val select = build(open.intent) as SoundEffectSelectActivity
        idle()
        val list = select.soundList!!
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txt_label).text.toString() }
        assertEquals(listOf("None", "Moogle 1", "Moogle 2"), rows.take(3))

        val raw = Uri.parse("android.resource://${app.packageName}/${R.raw.a02_se_notification_01}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, raw), ShadowMediaPlayer.MediaInfo(1000, 0))
        val mog = list.findViewHolderForAdapterPosition(1) as SoundAdapter.SoundViewHolder
        mog.playButton.performClick()
        idle()
        assertTrue(mog.mediaPlayer!!.isPlaying)

        mog.itemView.performClick()
        assertTrue(select.isFinishing)
        assertEquals("select_se_mog_01", SettingUtil.getStringOrDefault("sound_effect_login_bonus", ""))
        shadowOf(sounds).receiveResult(open.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("Moogle 1", sounds.loginBonusText!!.text.toString())
        assertEquals("Moogle 2", sounds.chatRoomReceiveText!!.text.toString())
        // the chat room row chooses its own sound
        sounds.findViewById<View>(R.id.layout_chat_room_receive).performClick()
        assertEquals("sound_effect_chat_room_receive", shadowOf(sounds).nextStartedActivityForResult.intent.getStringExtra("TARGET"))
    }

    /** J46: the device's language changes; the app's own language is put back and the app restarts at the launcher. */
    @Test
    fun localeChangeKeepsTheAppLanguageAndRestartsAtTheLauncher() {
        launchHome()
        SettingUtil.saveString("app_language", "fr")
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        idle()
        val restart = started(SplashActivity::class.java)
        assertEquals(Intent.ACTION_MAIN, restart.action)
        assertEquals(Locale.FRENCH.language, app.resources.configuration.locales[0].language)
        assertEquals(Locale.FRENCH.language, Locale.getDefault().language)
    }
}
