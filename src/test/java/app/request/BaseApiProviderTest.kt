package app.request

import android.os.Looper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.StandInUpFirst
import com.quanefen.sight.TestHost
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.LoginRegionResponse
import app.dto2.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** BaseApiProvider's rules, through LoginProvider against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class BaseApiProviderTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()

    /** Runs the main looper (advancing its clock for delayed retries) until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        // A real-time limit; looper time is advanced separately by idleFor.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // The short real sleep gives work on other threads time between looper steps.
            Thread.sleep(20)
        }
    }

    @Test
    fun answerIsParsedIntoTheDto() {
        var region: LoginRegionResponse? = null
        LoginProvider.getInstance().loginWithCredentials({ region = it })
        waitFor { region != null }
        assertEquals("na", region!!.region)
    }

    @Test
    fun errorStatusBecomesApiExceptionWithItsCode() {
        var failure: Exception? = null
        LoginProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = LoginRequest("", "r1", "u1"),
            onFailure = { failure = it },
            disablePresetErrorDialog = true
        ))
        waitFor { failure != null }
        val e = failure as ApiException
        assertEquals(400, e.status)
        assertEquals(1001, e.error.code)
        assertEquals("SERVER_ERROR_COMMON_INTERNAL", e.error.name)
    }

    @Test
    fun acceptedIsPolledUntilTheAnswerIsReady() {
        // Choosing a character starts the gathering of its data; its read answers 202 meanwhile.
        var chosen = false
        // Selecting c001 first starts the gathering that the read below polls for.
        LoginProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = { headers -> SightApplication.instance.loginService.selectCharacter(headers, "c001") },
            onSuccess = { _: Void? -> chosen = true }
        ))
        waitFor { chosen }
        var character: AppSettings? = null
        var failure: Exception? = null
        LoginProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            requestApi = GetCharacterRequest(),
            onSuccess = { character = it },
            onFailure = { failure = it },
            disablePresetErrorDialog = true
        ))
        waitFor { character != null || failure != null }
        // Rethrows the failure so its own message shows, rather than a null-pointer on character.
        failure?.let { throw it }
        assertEquals("c001", character!!.character!!.characterId)
    }
}
