package com.quanefen.sight

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.dto2.AgeVerification
import app.dto2.AppSettings
import app.menu.ConfirmDialog
import com.quanefen.sight.common.util.KeyStoreRsaUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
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
import util001.framework.init.BA

/** J5: the age check and spending limits (AgeVerificationActivity), opened from Home's service usage. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class AgeJobsTest {

    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestHost.start()
        server.wallet.birth = null
    }

    @After
    fun tearDown() {
        server.wallet.birth = null
        TestHost.clear()
    }

    @Test
    fun enteredBirthDateIsRegisteredAndOpensTheShop() {
        val age = openAgeVerification()
        // the spending limits by age, from the server
        val limits = age.findViewById<RecyclerView>(R.id.recycler_billing_limits)
        assertEquals(2, TestHost.waitFor { limits.adapter?.itemCount?.takeIf { it > 0 } })
        register(age, "1990", "4")
        assertEquals(AgeVerification.BirthDate("1990", "4"), shopBirthDate())
        assertEquals(mapOf("year" to "1990", "month" to "4"), server.wallet.birth)
    }

    @Test
    fun aBirthDateAlreadyRegisteredIsReadBack() {
        val age = openAgeVerification()
        // registered meanwhile on another device: the server refuses a second one
        server.wallet.birth = mapOf("year" to "1985", "month" to "12")
        register(age, "2001", "1")
        assertEquals(AgeVerification.BirthDate("1985", "12"), shopBirthDate())
    }

    /** Launcher → Home (stored character) → service usage → currency shop button, with no birth date registered. */
    private fun openAgeVerification(): AgeVerificationActivity {
        SettingUtil.getPreferences().edit().putString("app_token", KeyStoreRsaUtil.encryptRsa("device-token")).commit()
        val character = AppSettings.AccountInfo("c001", "Alys Vane", "Ragnarok", "Chaos", "", "c001", "s-c001", "", "")
        SettingUtil.saveObject(AppSettings(2, AppSettings.EnvUrls(), character), "app_character")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(type(launch), launch).setup().windowFocusChanged(true)
        val startup = TestHost.waitFor {
            // this device has no Play services: the user closes their notice
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
            shadowOf(app).nextStartedActivity
        }
        build(startup)
        var clicked: Dialog? = null
        val home = build(TestHost.waitFor {
            // OK on the download dialog
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog is ConfirmDialog && dialog.isShowing && dialog !== clicked) {
                clicked = dialog
                buttons(dialog.window!!.decorView).last().performClick()
            }
            shadowOf(app).nextStartedActivity
        }) as HomeActivity
        home.binding.btnServiceUsage.performClick()
        val usage = build(started(ServiceUsageActivity::class.java))
        usage.findViewById<View>(R.id.btn_currency_shop).performClick()
        return build(started(AgeVerificationActivity::class.java)) as AgeVerificationActivity
    }

    private fun register(age: AgeVerificationActivity, year: String, month: String) {
        age.yearInput!!.setText(year)
        age.monthInput!!.setText(month)
        age.findViewById<Button>(R.id.btn_register).performClick()
        // OK on the confirmation of the entered date
        TestHost.waitFor { buttons(ShadowDialog.getLatestDialog().window!!.decorView).lastOrNull() }.performClick()
    }

    private fun shopBirthDate(): AgeVerification.BirthDate? {
        val shop = started(CurrencyShopActivity::class.java)
        @Suppress("DEPRECATION")
        return shop.getSerializableExtra(BA.EXTRA_BIRTH_DATE) as AgeVerification.BirthDate?
    }

    private fun started(type: Class<out Activity>): Intent = TestHost.waitFor {
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
    }

    @Suppress("UNCHECKED_CAST")
    private fun type(intent: Intent) = Class.forName(intent.component!!.className) as Class<Activity>

    private fun build(intent: Intent): Activity = Robolectric.buildActivity(type(intent), intent).setup().visible().get()

    private fun buttons(root: View): List<Button> =
        if (root is Button) listOf(root)
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { buttons(g.getChildAt(it)) } } ?: emptyList()
}
