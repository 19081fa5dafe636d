package com.quanefen.sight

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.quanefen.sight.common.util.KeyStoreRsaUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.LoginActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import webbridge.WebAppInterface

/** J3 sign-in (error path), from the screens the app itself opens. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestHost.start()
        // The process came up through the splash screen (J1).
        (app as SightApplication).ready = true
        // What the device registration (J2) leaves stored.
        SettingUtil.saveString("app_uuid", "device-1")
        SettingUtil.saveString("app_salt", "salt-1")
        SettingUtil.getPreferences().edit().putString("app_token", KeyStoreRsaUtil.encryptRsa("token-1")).commit()
    }

    @After
    fun tearDown() = TestHost.clear()

    private fun <T> waitFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The next activity the app starts of [type] (others started on the way are passed over). */
    private fun started(type: Class<out Activity>): Intent = waitFor(type.simpleName) {
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
    }

    @Test
    fun failedSignInResultAsksToRetry() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup()
        (controller.get().webView!!.webAppSettings as WebAppInterface).evaluate("{\"status\":400,\"error\":{\"code\":1001}}")
        controller.newIntent(waitFor("result intent") { shadowOf(app).nextStartedActivity })
        assertTrue(waitFor("retry dialog") { ShadowDialog.getLatestDialog() }.isShowing)
        assertEquals("", SettingUtil.getString("app_region"))
    }
}
