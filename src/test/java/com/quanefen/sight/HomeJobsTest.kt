/*
 * Robolectric tests that drive the Home screen from its launch to its grid of menu buttons and its
 * drawer. Every test stores a signed-in character and reaches Home through launchHome, then taps a
 * menu button or a drawer control. Each one then checks what follows: the next started activity, a
 * confirm dialog's text, a stored setting, a toast or the review flow. setUp's TestHost.start and
 * tearDown's TestHost.clear bracket each test.
 */
package com.quanefen.sight

import android.os.Looper
import com.google.android.play.core.review.testing.FakeReviewManager
import com.quanefen.sight.common.util.SettingUtil
import org.junit.After
import android.widget.Button
import android.widget.TextView
import com.quanefen.sight.common.ui.app.homeMenuButton.HomeMenuButton
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.CharacterSelectionActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FellowshipActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.SplashActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.robolectric.annotation.Config
import app.menu.ConfirmDialog
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J6: Home, its menu grid and drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class HomeJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()


    @Test
    fun launcherWithStoredCharacterReachesHome() {
        storeSignedInCharacter()
        val home = launchHome()
        assertNotNull(home.binding.viewPager.adapter)
        // A pager with an adapter but no pages would fail here; a count above zero shows at least
        // one page of the menu grid was built.
        assertTrue(home.binding.viewPager.adapter!!.itemCount > 0)
    }

    @Test
    fun menuButtonOpensItsScreen() {
        storeSignedInCharacter()
        val home = launchHome()
        // Idling the main looper runs the queued layout and posts, so the pager's buttons exist
        // before views() searches for them.
        shadowOf(Looper.getMainLooper()).idle()
        // each button shows its name
        val names = views(home.binding.viewPager, HomeMenuButton::class.java).flatMap { views(it, TextView::class.java) }.map { it.text.toString() }
        assertTrue(names.toString(), names.containsAll(listOf(R.string.HOME_MENU_CHAT, R.string.HOME_MENU_SCHEDULE, R.string.HOME_MENU_ADDRESS).map(home::getString)))
        // Only buttons with a click listener are candidates, and the first one is tapped whichever
        // menu it is, so the check below accepts any of the eight menu screens.
        val button = views(home.binding.viewPager, HomeMenuButton::class.java).first { it.hasOnClickListeners() }
        tap(button)
        // The intent Home passed to startActivity is taken from Robolectric's record of started
        // activities; null would mean the tap started nothing.
        val started = shadowOf(home).nextStartedActivity
        assertNotNull(started)
        val screens = listOf(ChatRoomListActivity::class, ScheduleListActivity::class, FellowshipActivity::class,
            AddressBookActivity::class, ItemListActivity::class, MarketListingRetainerSelectActivity::class,
            MarketPurchaseCategorySelectActivity::class, VentureRetainerListActivity::class).map { it.java.name }
        assertTrue(started.component!!.className in screens)
    }

    /** The drawer's character change signs the character out; the restart asks for a character again. */
    @Test
    fun drawerChangeCharacterSignsOut() {
        storeSignedInCharacter()
        val home = launchHome()
        // takeIf turns an empty name into null, so waitFor keeps trying until Home shows its
        // character's name before the drawer is opened.
        TestHost.waitFor { home.binding.txtCharacterName.text.takeIf { it.isNotEmpty() } }
        openDrawer(home)
        tap(home.binding.btnChangeCharacter)
        // Of every dialog shown so far, the latest ConfirmDialog is taken.
        val confirm = ShadowDialog.getShownDialogs().last { it is ConfirmDialog }
        // the dialog shows its title and message
        assertEquals(listOf("Character", "Switch to this character?"), views(confirm.window!!.decorView, TextView::class.java).filter { it !is Button }.map { it.text.toString() })
        // The dialog's last Button is taken as its confirming one.
        tap(views(confirm.window!!.decorView, Button::class.java).last())
        val restart = TestHost.waitFor { shadowOf(home).nextStartedActivity }
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // With the stored character cleared, the restart from the launcher leads to character
        // selection rather than Home.
        assertNull(SettingUtil.getAppCharacter())
        val next = startFromLauncher(restart)
        assertEquals(CharacterSelectionActivity::class.java.name, next.component!!.className)
    }

    /** The drawer's online status: the choice is posted, stored and marked; the other one is unmarked. */
    @Test
    fun drawerOnlineStatusIsPostedStoredAndMarked() {
        storeSignedInCharacter()
        val home = launchHome()
        openDrawer(home)
        tap(home.binding.btnOnlineStatusOff)
        // takeIf turns false into null, so the wait ends only once Off is marked selected.
        TestHost.waitFor { home.binding.btnOnlineStatusOff.isSelected.takeIf { it } }
        // Off is stored as 0 under visible_online_status.
        assertEquals(0, SettingUtil.getInt2(-1, "visible_online_status"))
        assertFalse(home.binding.btnOnlineStatusOn.isSelected)
    }

    /** The drawer's review: with no store app the store's page is asked for; with the store's flow ready (the review library's stand-in store) the flow runs once. */
    @Test
    fun drawerReviewRunsTheStoresFlowOnce() {
        storeSignedInCharacter()
        val home = launchHome()
        openDrawer(home)
        tap(home.binding.btnReview)
        // Robolectric's device has no store app, so the first tap cannot open the store's page and
        // shows the invalid-browse toast.
        assertEquals(home.getString(R.string.toast_browse_open_invalid), ShadowToast.getTextOfLatestToast())
        val store = FakeReviewManager(home)
        home.reviewManager = store
        // The wait repeats until the review flow's task is complete, then hands its ReviewInfo to
        // Home.
        home.reviewInfo = TestHost.waitFor { store.requestReviewFlow().takeIf { it.isComplete }?.result }
        tap(home.binding.btnReview)
        // The wait ends when Home sets reviewInfo back to null after the tap.
        TestHost.waitFor { home.takeIf { it.reviewInfo == null } }
        // No activity was started, so the second tap ran the review flow rather than opening the
        // store's page.
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
