/*
 * Robolectric tests that start at the home screen and check two jobs against shared test state,
 * which TestHost starts before each test and clears after it. The chat refresh test holds a write
 * transaction on the Room database while it confirms the refresh, so it can check that the
 * completion dialog is not yet showing before the members table is cleared. It then waits for that
 * dialog and checks that the seeded row is gone. The version test polls until home has stored the
 * item database version.
 */
package com.quanefen.sight

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.db.SightDatabaseProvider
import app.menu.ConfirmDialog
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** First-commit steps joined to their jobs: J44's chat data refresh, J6's item database version. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInUpFirst::class)
class PresenterJoinsJobsTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() = TestHost.clear()

    private fun dialogShowing(): ConfirmDialog {
        // Idling the main looper first runs pending posts, so a dialog that a tap requested is
        // showing; last throws NoSuchElementException if no ConfirmDialog is showing.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getShownDialogs().last { it is ConfirmDialog && it.isShowing } as ConfirmDialog
    }

    /** Confirmed, the stored chat members are cleared, the rooms read again, and the end is told. */
    @Test
    fun chatDataRefreshClearsTheStoredMembersAndSaysWhenDone() {
        storeSignedInCharacter()
        val home = launchHome()
        openDrawer(home)
        tap(home.binding.btnSettings)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent)
            .setup().visible().get()
        val db = SightDatabaseProvider.getInstance().getDatabase().openHelper.writableDatabase
        // Seeds a member row for room 'r-old' that the refresh must delete; INSERT OR REPLACE
        // leaves one row even if the key already exists.
        db.execSQL("INSERT OR REPLACE INTO t_firestorechat_members (rid, relation_id, my_cid, cid) VALUES ('r-old', 'x', 'c001', 'c999')")
        tap(scrolledTo(settings.findViewById<View>(R.id.layout_refresh_chat_data)))
        // A slow clear: the table is held until the screen has had its say.
        db.beginTransaction()
        // The dialog's last button is taken as the confirm action.
        tap(views(dialogShowing().window!!.decorView, Button::class.java).last())
        // This runs while the open transaction still blocks other writers, so a completion text
        // found here means completion was reported before the clear finished.
        val early = ShadowDialog.getShownDialogs().any { it is ConfirmDialog && it.isShowing &&
            views(it.window!!.decorView, TextView::class.java).any { t -> t.text == settings.getString(R.string.dialog_config_datarefresh_chat_complete_main) } }
        // Nothing was written inside the transaction, so ending it only releases the lock and lets
        // the clear go ahead.
        db.endTransaction()
        assertFalse("done told before the members were cleared", early)
        // waitFor retries until the block returns non-null; each pass idles the main looper and
        // yields the dialog texts only once they include the completion message.
        val done = TestHost.waitFor {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getShownDialogs().lastOrNull { it is ConfirmDialog && it.isShowing }
                ?.let { d -> views(d.window!!.decorView, TextView::class.java).map { it.text.toString() } }
                ?.takeIf { settings.getString(R.string.dialog_config_datarefresh_chat_complete_main) in it }
        }
        assertEquals(true, done.isNotEmpty())
        // A count of 0 shows that the seeded 'r-old' row was removed.
        db.query("SELECT count(*) FROM t_firestorechat_members WHERE rid = 'r-old'").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
    }

    /** Home fetches the item database's version, which item icons then load by. */
    @Test
    fun homeStoresTheItemDatabaseVersion() {
        storeSignedInCharacter()
        launchHome()
        // Retries until a stored version is readable.
        val version = TestHost.waitFor { SettingUtil.getLodestoneVersion() }
        assertEquals(20240101L, version.code)
    }
}
