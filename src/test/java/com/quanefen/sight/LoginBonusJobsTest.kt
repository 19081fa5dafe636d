package com.quanefen.sight

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * J6: Home's login bonus plate, in a process of its own: Compose's main-thread dispatcher outlives a test in
 * one process, and a frame it asked for when an earlier test ended is dropped with that test's looper, after
 * which it asks for none (the plate would never move on).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class LoginBonusJobsTest {

    @After
    fun tearDown() = TestHost.clear()

    /** The day's login bonus: Home asks for it, and a plate counts the nuts held up by the one acquired, then slides away. */
    @Test
    fun loginBonusPlateCountsTheDaysNutUp() {
        val wallet = TestHost.start().wallet.apply { bonusDay = null }
        val before = wallet.kupoNuts.size
        storeSignedInCharacter()
        val home = launchHome()
        // Frames come as the clock moves on (an unpaused choreographer moves it itself, and one pass of the
        // looper could play the plate's whole sequence before the test reads it)
        ShadowChoreographer.setPaused(true)
        val plate = TestHost.waitFor { views(home.window.decorView, ComposeView::class.java).firstOrNull() }
        fun texts() = (plate.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        val shown = TestHost.waitFor(Duration.ofMillis(50)) { texts().takeIf { "+1" in it } }
        assertTrue(shown.toString(), shown.containsAll(listOf("$before", "+1", "/${wallet.maxKupoNutsNum}")))
        TestHost.waitFor(Duration.ofMillis(100)) { texts().takeIf { "${before + 1}" in it } }
        TestHost.waitFor(Duration.ofMillis(500)) { plate.takeIf { it.parent == null } }
    }
}
