package com.quanefen.sight

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ListView
import android.provider.MediaStore
import android.net.Uri
import java.io.ByteArrayOutputStream
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue
import util001.framework.init.SharedConstants
import java.time.Duration
import app.menu.ConfirmDialog
import app.ui.adapter.SkillGridAdapter
import com.quanefen.sight.view.CharacterActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J8: the character profile (CharacterActivity), opened from Home's character frame. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class CharacterProfileJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The skill cells as the grid lays them: the shown class/job label and its level. */
    private fun cells(profile: CharacterActivity) = profile.skillAdapter!!.items.map {
        (it as SkillGridAdapter.SkillCell).let { c -> c.skill?.label to c.level }
    }

    @Test
    fun characterFrameOnHomeOpensTheProfile() {
        storeSignedInCharacter()
        val home = launchHome()
        TestHost.waitFor { home.binding.txtCharacterName.text.takeIf { it.isNotEmpty() } }
        tap(home.binding.frameCharacter)
        val open = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(CharacterActivity::class.java.name, open.component!!.className)
        val profile = Robolectric.buildActivity(CharacterActivity::class.java, open).setup().visible().get()

        TestHost.waitFor { text(profile, R.id.txt_character_name).ifEmpty { null } }
        assertEquals("Alys Vane", text(profile, R.id.txt_character_name))
        assertEquals("Ragnarok (Chaos)", text(profile, R.id.txt_world_name))
        // The knight (19) is unlocked, so it takes its class's cell, at the class's level.
        assertEquals(listOf("KNT" to 50, "ARC" to 0, "MIN" to 0), cells(profile))
        // The portrait comes through the image loader.
        val portrait = profile.findViewById<ImageView>(R.id.img_character)
        // The image loader batches its results on a timer of the device's clock, which moves on
        // only when time passes.
        TestHost.waitFor(Duration.ofMillis(100)) {
            portrait.drawable?.takeIf { portrait.visibility == View.VISIBLE }
        }
        assertEquals(View.GONE, profile.findViewById<View>(R.id.img_character_unknown).visibility)
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.view_lodestone_link_enabled).visibility)

        // The Lodestone link: its preview shows the page's title (the stand-in's page), OK opens the page in the app.
        tap(profile.findViewById<View>(R.id.view_lodestone_link_enabled))
        val preview = ShadowDialog.getLatestDialog() as ConfirmDialog
        fun shown() = views(preview.window!!.decorView, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
        TestHost.waitFor(Duration.ofMillis(100)) { shown().takeIf { "Alys Vane | Ragnarok (Chaos)" in it } }
        assertTrue(shown().toString(), shown().containsAll(listOf("Link", "Open this outside page?", "Cancel")))
        tap(views(preview.window!!.decorView, Button::class.java).last())
        val page = profile.getWebHelper()
        val url = TestHost.waitFor(Duration.ofMillis(100)) { shadowOf(page.webView).lastLoadedUrl }
        assertEquals("https://127.0.0.1:18080/lodestone/character/c001/", url)
        assertEquals(View.GONE, page.warningView!!.visibility)
        // The page's browser button hands it to the browser the device has; its close button closes it.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(profile.packageManager).addResolveInfoForIntent(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(url)), null), browser)
        tap(page.dialog.findViewById<View>(R.id.btn_external))
        val chooser = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        tap(page.dialog.findViewById<View>(R.id.btn_close))
        assertFalse(page.dialog.isShowing)
    }

    @Test
    fun anotherCharactersPortraitIsSavedFromTheMenu() {
        storeSignedInCharacter()
        launchHome()
        // A talk room's member icon opens the profile of that character (BlockCaptureClickListener).
        val open = Intent(RuntimeEnvironment.getApplication(), CharacterActivity::class.java).putExtra(SharedConstants.CHARACTER_ID, "c002")
        val profile = Robolectric.buildActivity(CharacterActivity::class.java, open).setup().visible().get()
        TestHost.waitFor { text(profile, R.id.txt_character_name).ifEmpty { null } }
        assertEquals("Bram Kettle", text(profile, R.id.txt_character_name))
        // Its knight is not unlocked: the class keeps its cell, with no level of its own.
        assertEquals("SWD" to 0, cells(profile)[0])

        // The device's picture storage (MediaStore), which the host lacks: the next picture is row 1.
        val picture = ByteArrayOutputStream()
        shadowOf(profile.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(profile.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), picture)

        tap(profile.findViewById<View>(R.id.btn_menu))
        val item = windowViews().flatMap { views(it, TextView::class.java) }.first { it.text == "Save image" }
        val list = generateSequence(item.parent) { it.parent }.filterIsInstance<ListView>().first()
        val row = generateSequence(item as View) { it.parent as? View }.first { it.parent === list }
        list.performItemClick(assertUncovered(row), list.getPositionForView(row), 0)

        val toast = TestHost.waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals("Image saved.", toast)
        val saved = shadowOf(profile.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertTrue(saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("c002_\\d+\\.jpg")))
        assertTrue(picture.size() > 0)
    }

    @Test
    fun failedLoadShowsTheKeptProfileElseTheWarning() {
        storeSignedInCharacter()
        launchHome()
        val app = RuntimeEnvironment.getApplication()
        fun open(id: String) = Robolectric.buildActivity(CharacterActivity::class.java,
            Intent(app, CharacterActivity::class.java).putExtra(SharedConstants.CHARACTER_ID, id)).setup().visible().get()
        val first = open("c002")
        TestHost.waitFor { text(first, R.id.txt_character_name).ifEmpty { null } }

        // The server no longer knows the character: the profile kept from the last load is shown.
        val account = TestHost.start().account
        val gone = account.characters.first { it["characterId"] == "c002" }
        account.characters.remove(gone)
        try {
            val kept = open("c002")
            assertEquals("Bram Kettle", TestHost.waitFor { text(kept, R.id.txt_character_name).ifEmpty { null } })
            assertEquals(View.GONE, kept.findViewById<View>(R.id.warning).visibility)
        } finally {
            account.characters.add(gone)
        }

        // Nothing kept for a character the server does not know: the warning, without details.
        val unknown = open("c999")
        val details = unknown.findViewById<View>(R.id.view_details)
        TestHost.waitFor { details.takeIf { it.visibility == View.GONE } }
        assertEquals(View.VISIBLE, unknown.findViewById<View>(R.id.warning).visibility)
        assertEquals(View.VISIBLE, unknown.findViewById<View>(R.id.img_character_unknown).visibility)
        assertEquals("", text(unknown, R.id.txt_character_name))
        // the warning's text, and its retry word on the button that closes the profile
        assertEquals(unknown.getString(R.string.warning_character_detail_ng_main), text(unknown, R.id.txt_main_message))
        val retry = unknown.findViewById<TextView>(R.id.txt_action)
        assertEquals(unknown.getString(R.string.button_retry_connect), retry.text.toString())
        tap(retry.parent as View)
        assertTrue(unknown.isFinishing)
    }
}
