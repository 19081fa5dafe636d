/*
 * Reads the wallet through PaymentProvider and checks what it publishes to AddressBookState and
 * SightApplication, then takes a login bonus and reads the wallet again. The await helper turns
 * each callback-style request into a direct result by idling the main looper until one of the two
 * callbacks fires. The class has no setUp, so the server starts in the state that StandInUpFirst
 * leaves.
 */
package standin

import android.os.Looper
import app.request.PaymentProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StandInUpFirst
import com.quanefen.sight.TestHost
import com.quanefen.sight.dto.response.LoginBonusResponse
import com.quanefen.sight.dto.response.WalletResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import param.AddressBookState

/** J6/J28: the wallet as PaymentProvider publishes it, and a login bonus showing in the next read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class PeopleRoutesTest {


    @After
    fun tearDown() = TestHost.clear()

    /**
     * Hands start a success and a failure callback, each of which sets done. The main looper is
     * idled every 20 ms so that answers posted to it are delivered, for up to 10 s.
     */
    private fun <T> await(start: ((T?) -> Unit, (Exception) -> Unit) -> Unit): T? {
        var done = false
        var result: T? = null
        var error: Exception? = null
        start({ result = it; done = true }, { error = it; done = true })
        val end = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("no answer", done)
        // A failure's exception is rethrown, so the test reports the request's own error rather
        // than a null result.
        error?.let { throw it }
        return result
    }

    @Test
    fun walletPublishesNutsCoinsAndRoleAndTakesTheLoginBonus() {
        val payment = PaymentProvider.getInstance()
        val wallet = await<WalletResponse> { done, fail -> payment.getWallet(onSuccess = done, onFailure = fail) }!!
        val state = AddressBookState.instance!!
        // The rank is the number of kupo nuts held; the coins are shown as one total.
        assertEquals(wallet.kupoNuts.size, state.rankField.get())
        assertEquals(wallet.mogCoins.free + wallet.mogCoins.paid, state.statusField.get())
        assertEquals(wallet.accountRole, SightApplication.instance.loginRoleId)

        val bonus = await<LoginBonusResponse> { done, fail -> payment.acquireLoginBonus(onSuccess = done, onFailure = fail) }
        assertNotNull(bonus)
        assertEquals(wallet.kupoNuts.size, bonus!!.beforeKupoNutsCount)
        await<WalletResponse> { done, fail -> payment.getWallet(onSuccess = done, onFailure = fail) }
        // The read above refreshes the published rank. For example, 3 nuts held at the start and 1
        // received gives a rank of 4.
        assertEquals(wallet.kupoNuts.size + bonus.receivedKupoNutsNum, state.rankField.get())
    }
}
