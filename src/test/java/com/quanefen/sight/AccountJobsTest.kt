package com.quanefen.sight

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.CharacterDataAcquisitionActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.LoginActivity
import com.quanefen.sight.view.TermsOfServiceActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import standin.StandInServer
import webbridge.WebAppInterface

/** J3 sign-in and sign-out, from the screens the app itself opens; the test does the sign-in page's part. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = TestHost.start()
    }

    /** What the start (J1) and the device registration (J2) leave: a ready process and the device's token. */
    private fun registered() {
        (app as SightApplication).ready = true
        SettingUtil.saveString("app_uuid", "device-1")
        SettingUtil.saveString("app_salt", "salt-1")
        storeToken("token-1")
    }

    @After
    fun tearDown() = TestHost.clear()

    /** The sign-in page reports its result through the "jsInterface" bridge; it comes back as a new intent. */
    private fun pageReports(login: org.robolectric.android.controller.ActivityController<LoginActivity>, json: String) {
        (login.get().webView!!.webAppSettings as WebAppInterface).evaluate(json)
        login.newIntent(started(LoginActivity::class.java))
    }

    @Test
    fun signInStoresTheRegionAndOpensTheNextScreen() {
        // a fresh install: the title, the terms and the device's registration lead to the sign-in page
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
        tap(build(startFromLauncher()).findViewById<View>(R.id.btn_start))
        tap(build(started(TermsOfServiceActivity::class.java)).findViewById<View>(R.id.btn_accept))
        val login = Robolectric.buildActivity(LoginActivity::class.java, started(LoginActivity::class.java)).setup()
        assertTrue(shadowOf(login.get().webView).lastLoadedUrl.contains("token%3D" + SettingUtil.decryptString("app_token")))
        pageReports(login, "{\"status\":202}")
        // the session is signed in with the page's token, the region stored, and a stored region skips the choice
        started(CharacterDataAcquisitionActivity::class.java)
        assertTrue(server.account.signedIn)
        assertEquals("na", SettingUtil.getString("app_region"))
    }

    @Test
    fun failedSignInResultAsksToRetry() {
        registered()
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup()
        pageReports(login, "{\"status\":400,\"error\":{\"code\":1001}}")
        val dialog = TestHost.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // the retry dialog found by its name shows its title, message and both answers
        assertEquals(listOf("Login", "Login failed. Try again?", "Cancel", "OK"),
            views(dialog.window!!.decorView, TextView::class.java).map { it.text.toString() })
        assertEquals("", SettingUtil.getString("app_region"))
    }

    @Test
    fun signingOutFromCharacterSelectionRegistersAgainAndReloadsTheSignInPage() {
        registered()
        server.account.signedIn = true
        val selection = Robolectric.buildActivity(CharacterSelectionActivity::class.java).setup().get()
        assertEquals("Sign out", tap(selection.findViewById<Button>(R.id.btn_logout)).text.toString())
        val intent = started(LoginActivity::class.java)
        assertTrue(intent.getBooleanExtra("LOGGED_OUT", false))
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        // signed out on the server, the device registered again, and (a salt is stored) the sign-in page loaded anew
        val url = TestHost.waitFor { shadowOf(login.get().webView).lastLoadedUrl }
        assertFalse(server.account.signedIn)
        val token = SettingUtil.decryptString("app_token")
        assertNotEquals("token-1", token)
        assertTrue(url.contains("token%3D$token"))
    }
}
