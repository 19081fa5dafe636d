package com.quanefen.sight

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.Spinner
import android.widget.TextView
import app.dto2.AppSettings
import app.dto2.CharacterConfirmData
import app.menu.ConfirmDialog
import com.quanefen.sight.common.util.KeyStoreRsaUtil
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
        SettingUtil.getPreferences().edit().putString("app_token", KeyStoreRsaUtil.encryptRsa("device-token")).commit()
        val selection = build(startFromLauncher()) as CharacterSelectionActivity

        // the data centre spinner lists the server's data centres; the user picks the second one
        val spinner = selection.findViewById<Spinner>(R.id.spinner_dc)
        val dataCentres = waitFor { spinner.adapter?.takeIf { it.count == 2 } }
        assertEquals("Europe", dataCentres.getItem(1).toString())
        // as on a device: the spinner tells its listener of the row view it shows
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        spinner.setSelection(1)
        val list = selection.findViewById<ExpandableListView>(R.id.expandable_character_list)
        val row = waitFor { rowNamed(list, "Bram Kettle") }
        row.performClick()

        val confirmIntent = shadowOf(selection).nextStartedActivity
        val confirm = Robolectric.buildActivity(CharacterConfirmationActivity::class.java, confirmIntent).setup().visible().get()
        assertEquals("Bram Kettle", confirm.findViewById<TextView>(R.id.txt_character_name).text.toString())
        // the information panel is blurred in after the portrait
        waitFor { confirm.findViewById<View>(R.id.view_info).background as? BitmapDrawable }
        confirm.findViewById<View>(R.id.btn_confirm).performClick()

        val acquisition = waitFor { shadowOf(confirm).nextStartedActivity }
        assertEquals(CharacterDataAcquisitionActivity::class.java.name, acquisition.component!!.className)
        Robolectric.buildActivity(CharacterDataAcquisitionActivity::class.java, acquisition).setup().visible()
        val home = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("c002", SettingUtil.getAppCharacter()!!.character.characterId)
    }

    @Test
    fun anotherStoredCharacterIsOverwrittenOnlyAfterAsking() {
        SettingUtil.getPreferences().edit().putString("app_token", KeyStoreRsaUtil.encryptRsa("device-token")).commit()
        SettingUtil.saveObject(AppSettings(2, AppSettings.EnvUrls(), AppSettings.AccountInfo("c001", "Alys Vane", "Ragnarok",
            "Chaos", "", "c001", "s-c001", "", "")), "app_character")
        val confirm = confirmationOf(CharacterConfirmData.CharacterInfo("Bram Kettle", "Tonberry", "Elemental", "", "c002", "c002"))
        confirm.findViewById<View>(R.id.btn_confirm).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ConfirmDialog && dialog.isShowing)
        assertNull(shadowOf(confirm).nextStartedActivity)
        waitFor { lastButton(dialog.window!!.decorView) }.performClick()
        val acquisition = waitFor { shadowOf(confirm).nextStartedActivity }
        assertEquals(CharacterDataAcquisitionActivity::class.java.name, acquisition.component!!.className)
    }

    @Test
    fun aCharacterTheServerRefusesStaysOnTheConfirmation() {
        SettingUtil.getPreferences().edit().putString("app_token", KeyStoreRsaUtil.encryptRsa("device-token")).commit()
        val confirm = confirmationOf(CharacterConfirmData.CharacterInfo("Gone Away", "Tonberry", "Elemental", "", "c009", "c009"))
        val loading = ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.btn_confirm).performClick()
        // the server's error is shown, and the user stays on the confirmation
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it is ConfirmDialog && it.isShowing && it !== loading } }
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

    /** Runs the main looper, its clock too (the 202 answers are asked again after a delay), until [value] gives something. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The list's row showing [name], laid out at a phone's size as the user scrolls to it. */
    private fun rowNamed(list: ExpandableListView, name: String): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.txt_name)?.text?.toString() == name }
    }

    /** From the launcher through the startup screen (agreeing to the download) to the next screen. */
    private fun startFromLauncher(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(type(launch), launch).setup().windowFocusChanged(true)
        val startup = TestHost.waitFor {
            // this device has no Play services: the user closes their notice
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            shadowOf(app).nextStartedActivity
        }
        build(startup)
        var clicked: Dialog? = null
        return TestHost.waitFor {
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog is ConfirmDialog && dialog.isShowing && dialog !== clicked) {
                clicked = dialog
                lastButton(dialog.window!!.decorView)!!.performClick()
            }
            shadowOf(app).nextStartedActivity
        }
    }

    private fun build(intent: Intent): Activity = Robolectric.buildActivity(type(intent), intent).setup().visible().get()

    @Suppress("UNCHECKED_CAST")
    private fun type(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>

    private fun lastButton(view: View): Button? {
        if (view is Button) return view
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) lastButton(view.getChildAt(i))?.let { return it }
        return null
    }
}
