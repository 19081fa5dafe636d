package com.quanefen.sight

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.Spinner
import android.widget.TextView
import app.dto2.CharacterConfirmData
import app.menu.ConfirmDialog
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterConfirmationActivity
import com.quanefen.sight.view.CharacterDataAcquisitionActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.HomeActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** J4: character choice, from the launcher through selection, confirmation and data acquisition to Home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class CharacterJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection")
        TestHost.clear()
    }

    @Test
    fun chosenCharacterIsAcquiredAndOpensHome() {
        // a registered device whose account has no character chosen yet
        storeToken()
        val selection = build(startFromLauncher()) as CharacterSelectionActivity

        // the data centre spinner lists the server's data centres; the user picks the second one
        val spinner = selection.findViewById<Spinner>(R.id.spinner_dc)
        val dataCentres = TestHost.waitFor(Duration.ofMillis(100)) { spinner.adapter?.takeIf { it.count == 2 } }
        assertEquals("Europe", dataCentres.getItem(1).toString())
        // as on a device: the spinner tells its listener of the row view it shows
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        spinner.setSelection(1)
        val list = selection.findViewById<ExpandableListView>(R.id.expandable_character_list)
        val row = TestHost.waitFor(Duration.ofMillis(100)) { rowNamed(list, "Bram Kettle") }
        tap(row)

        val confirmIntent = shadowOf(selection).nextStartedActivity
        val confirm = Robolectric.buildActivity(CharacterConfirmationActivity::class.java, confirmIntent).setup().visible().get()
        assertEquals("Bram Kettle", confirm.findViewById<TextView>(R.id.txt_character_name).text.toString())
        // the information panel is blurred in after the portrait
        TestHost.waitFor(Duration.ofMillis(100)) { confirm.findViewById<View>(R.id.view_info).background as? BitmapDrawable }
        tap(confirm.findViewById<View>(R.id.btn_confirm))

        val acquisition = TestHost.waitFor(Duration.ofMillis(100)) { shadowOf(confirm).nextStartedActivity }
        assertEquals(CharacterDataAcquisitionActivity::class.java.name, acquisition.component!!.className)
        Robolectric.buildActivity(CharacterDataAcquisitionActivity::class.java, acquisition).setup().visible()
        val home = TestHost.waitFor(Duration.ofMillis(100)) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("c002", SettingUtil.getAppCharacter()!!.character.characterId)
        // the screens key the signed-in character's data (alarms, a schedule's host) by its id
        assertEquals("c002", SightApplication.instance.sessionKey)
        // Home's header names the chosen character and its world
        val homeScreen = build(home) as HomeActivity
        assertEquals("Bram Kettle", TestHost.waitFor { homeScreen.binding.txtCharacterName.text.toString().ifEmpty { null } })
        assertEquals("Tonberry", homeScreen.binding.txtWorldName.text.toString())
    }

    @Test
    fun anotherStoredCharacterIsOverwrittenOnlyAfterAsking() {
        storeSignedInCharacter()
        val confirm = confirmationOf(CharacterConfirmData.CharacterInfo("Bram Kettle", "Tonberry", "Elemental", "", "c002", "c002"))
        tap(confirm.findViewById<View>(R.id.btn_confirm))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ConfirmDialog && dialog.isShowing)
        assertNull(shadowOf(confirm).nextStartedActivity)
        tap(TestHost.waitFor(Duration.ofMillis(100)) { views(dialog.window!!.decorView, Button::class.java).lastOrNull() })
        val acquisition = TestHost.waitFor(Duration.ofMillis(100)) { shadowOf(confirm).nextStartedActivity }
        assertEquals(CharacterDataAcquisitionActivity::class.java.name, acquisition.component!!.className)
    }

    @Test
    fun aCharacterTheServerRefusesStaysOnTheConfirmation() {
        storeToken()
        val confirm = confirmationOf(CharacterConfirmData.CharacterInfo("Gone Away", "Tonberry", "Elemental", "", "c009", "c009"))
        val loading = ShadowDialog.getLatestDialog()
        tap(confirm.findViewById<View>(R.id.btn_confirm))
        // the server's error is shown, and the user stays on the confirmation
        TestHost.waitFor(Duration.ofMillis(100)) { ShadowDialog.getLatestDialog()?.takeIf { it is ConfirmDialog && it.isShowing && it !== loading } }
        assertNull(shadowOf(confirm).nextStartedActivity)
        assertNull(SettingUtil.getAppCharacter())
    }

    /** The confirmation as the selection opens it for [character], in an app started from the launcher. */
    private fun confirmationOf(character: CharacterConfirmData.CharacterInfo): CharacterConfirmationActivity {
        (RuntimeEnvironment.getApplication() as SightApplication).ready = true
        val intent = Intent(RuntimeEnvironment.getApplication(), CharacterConfirmationActivity::class.java)
            .putExtra("CHARACTER_DATA", character).putExtra("DATA_CENTER", "eu")
        return Robolectric.buildActivity(CharacterConfirmationActivity::class.java, intent).setup().visible().get()
    }

    /** The list's row showing [name], as the screen lays it out. */
    private fun rowNamed(list: ExpandableListView, name: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.height > 0 && it.findViewById<TextView>(R.id.txt_name)?.text?.toString() == name }

}
