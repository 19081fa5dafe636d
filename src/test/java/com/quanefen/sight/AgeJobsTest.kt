package com.quanefen.sight

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.dto2.AgeVerification
import com.quanefen.sight.view.AgeVerificationActivity
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.ServiceUsageActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.StandInServer
import util001.framework.init.SharedConstants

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
        // The month stays "4", not "04", both in the shop's extra and in the server's map.
        assertEquals(AgeVerification.BirthDate("1990", "4"), shopBirthDate())
        assertEquals(mapOf("year" to "1990", "month" to "4"), server.wallet.birth)
    }

    @Test
    fun aBirthDateAlreadyRegisteredIsReadBack() {
        val age = openAgeVerification()
        // registered meanwhile on another device: the server refuses a second one
        server.wallet.birth = mapOf("year" to "1985", "month" to "12")
        // The typed 2001/1 is refused, so only the server's 1985/12 is expected to reach the shop.
        register(age, "2001", "1")
        assertEquals(AgeVerification.BirthDate("1985", "12"), shopBirthDate())
    }

    /** Launcher → Home (stored character) → service usage → currency shop button, with no birth date registered. */
    private fun openAgeVerification(): AgeVerificationActivity {
        storeSignedInCharacter()
        val home = launchHome()
        openDrawer(home)
        tap(home.binding.btnServiceUsage)
        val usage = build(started(ServiceUsageActivity::class.java))
        tap(usage.findViewById<View>(R.id.btn_currency_shop))
        // The cast fails the test if the started screen is not the age check.
        return build(started(AgeVerificationActivity::class.java)) as AgeVerificationActivity
    }

    private fun register(age: AgeVerificationActivity, year: String, month: String) {
        age.yearInput!!.setText(year)
        age.monthInput!!.setText(month)
        tap(age.findViewById<Button>(R.id.btn_register))
        // OK on the confirmation of the entered date
        tap(TestHost.waitFor { views(ShadowDialog.getLatestDialog().window!!.decorView, Button::class.java).lastOrNull() })
    }

    private fun shopBirthDate(): AgeVerification.BirthDate? {
        // Reads the BIRTH_DATE extra from the intent found for CurrencyShopActivity.
        val shop = started(CurrencyShopActivity::class.java)
        // The untyped getSerializableExtra is deprecated; the cast keeps a null result as null.
        @Suppress("DEPRECATION")
        return shop.getSerializableExtra(SharedConstants.EXTRA_BIRTH_DATE) as AgeVerification.BirthDate?
    }

}
