/*
 * Robolectric tests of the launcher start and its routing through title, terms and registration.
 * Before each test, setUp starts TestHost and keeps the StandInServer it returns. Tests set flags
 * on server.account before acting, so the app's next request gets the chosen answer. Results are
 * read from the class name of the next started intent, from the latest dialog in ShadowDialog, and
 * from whether game.sqlite exists. tearDown clears TestHost after each test.
 */
package com.quanefen.sight

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.dto2.AppSettings
import app.menu.ConfirmDialog
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterDataAcquisitionActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.StartActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** J1 (the start from the launcher and its routing) and J2 (title, terms, device registration). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class StartJobsTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()

    @Test
    fun freshInstallReachesTheTitleScreen() {
        val next = startFromLauncher()
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        // game.sqlite came from resources.zip
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("game.sqlite").exists())
    }

    @Test
    fun storedLoginRoutesTheStart() {
        // With a stored token but no saved character, the start goes to character selection.
        storeToken()
        assertEquals(CharacterSelectionActivity::class.java.name, startFromLauncher().component!!.className)
        // The character is saved under "app_character" before the second launch, so that launch
        // reads it and routes to home instead.
        SettingUtil.saveObject(AppSettings(2, null, AppSettings.AccountInfo("c001", "Alys Vane", "Ragnarok", "Chaos",
            "", "c001", "c001", "", "")), "app_character")
        assertEquals(HomeActivity::class.java.name, startFromLauncher().component!!.className)
    }

    @Test
    fun anOldAppVersionStopsTheStartAtTheUpdateDialog() {
        // The version is set before launch so the start's version check receives it.
        server.account.appVersion = "1.10.0"
        val splash = launch()
        waitUntil {
            val dialog = ShadowDialog.getLatestDialog()
            // Other dialogs that show first are dismissed so they do not cover the wait; the loop
            // ends only on a showing ConfirmDialog.
            if (dialog != null && dialog !is ConfirmDialog && dialog.isShowing) dialog.dismiss()
            dialog is ConfirmDialog && dialog.isShowing
        }
        // No activity was started, so the start stopped at the update dialog.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aFailedDownloadShowsTheErrorAndGoesNoFurther() {
        server.account.downloadFails = true
        val startup = launchToStartup()
        var agreed: Dialog? = null
        val error = TestHost.waitFor {
            val dialog = ShadowDialog.getLatestDialog()
            // The first showing ConfirmDialog is accepted with its last button and kept in agreed,
            // so the error dialog that follows is not mistaken for it.
            if (agreed == null && dialog is ConfirmDialog && dialog.isShowing) {
                agreed = dialog
                tap(views(dialog.window!!.decorView, Button::class.java).last())
            }
            dialog?.takeIf { it is ConfirmDialog && it !== agreed && it.isShowing }
        }
        // the error dialog, with its error number
        val number = error.findViewById<TextView>(R.id.txt_error).text.toString()
        // The whole text must match, for example "Error code: 404"; on failure the text itself is
        // the message.
        assertTrue(number, number.matches(Regex("Error code: \\d+")))
        assertNull(shadowOf(startup).nextStartedActivity)
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("game.sqlite").exists())
    }

    @Test
    fun titleTermsAndRegistrationLeadOnByTheServersAnswer() {
        // notifications allowed already, so the terms screen asks for nothing first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // The title activity is kept so its start button can be tapped again later with new server
        // flags.
        val title = build(startFromLauncher())
        tap(title.findViewById<View>(R.id.btn_start))
        val terms = build(nextStarted())
        assertTrue(terms is TermsOfServiceActivity)
        tap(terms.findViewById<View>(R.id.btn_accept))
        // not signed in yet: the server asks for the account sign-in
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(SettingUtil.decryptString("app_token").isNotEmpty())

        // accepted terms go straight to registration; a signed-in account chooses its character
        server.account.signedIn = true
        tap(title.findViewById<View>(R.id.btn_start))
        assertEquals(CharacterSelectionActivity::class.java.name, nextStarted().component!!.className)

        // back on the terms screen with a character chosen on the account: on to gather its data
        server.account.characterChosen = true
        tap(terms.findViewById<View>(R.id.btn_accept))
        assertEquals(CharacterDataAcquisitionActivity::class.java.name, nextStarted().component!!.className)
    }

    /**
     * Robolectric removes each intent from the queue as it is read, so every call returns the next
     * unread start.
     */
    private fun nextStarted(): Intent = TestHost.waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }


    /**
     * False maps to null, the same value the other waitFor lambdas here give while they are not
     * ready.
     */
    private fun waitUntil(condition: () -> Boolean) {
        TestHost.waitFor { if (condition()) true else null }
    }

}
